/*
 * Lists Eposition records as rows showing position name, work address, number of people needed and
 * publish date. getView inflates rows from the constructor's layout id, caches their TextViews in
 * a ViewHolder tag and rebinds them when a row is recycled. The adapter also keeps a selected
 * index and a flag. check sets both and refreshes the list, and getCheckRecordSchoolPosition reads
 * the index back.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.student.mobile.R;
import com.alrivik.model.Eposition;

import java.text.DateFormat;
import java.util.List;

public class AllCompanyPositionAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Eposition> mList;
	private boolean mIsCheck;
	private int mResId;

	/**
	 * Stays -1 until check is first called, so the getter reports -1 as "no selection" until then.
	 */
	private int mCheckPosition = -1;
	
	public AllCompanyPositionAdapter(Context context, int resourceId,
			List<Eposition> regiontList) {
		mResId = resourceId;
		mList = regiontList;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mList.size();
	}
	
	public Object getItem(int position) {
		return mList.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		AllCompanyPositionAdapter.ViewHolder holder;
		if (convertView == null) {
			holder = new AllCompanyPositionAdapter.ViewHolder();
			convertView = mInflater.inflate(mResId, null);
			holder.contactName = (TextView) convertView.findViewById(R.id.position_name);		
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.release_time = (TextView) convertView.findViewById(R.id.release_time);
			
			convertView.setTag(holder);
		} else {
			holder = (AllCompanyPositionAdapter.ViewHolder) convertView.getTag();
		}
		
		Eposition eposition = (Eposition) mList.get(position);
		holder.contactName.setText(eposition.getPositionName());
		holder.address.setText(eposition.getWorkAddress());
		// A need count of zero is shown as a word meaning "several" instead of the number 0.
		if(eposition.getNeedNum() == 0)
		{
			holder.number.setText("若干");
		}
		else
		{
			// The count is turned into a String so setText shows its digits, e.g. 12 becomes "12".
			String needNum = Long.toString(eposition.getNeedNum());
			holder.number.setText(needNum);
		}
		DateFormat sdf = DateFormat.getDateInstance(DateFormat.MEDIUM);
		
		// Publish date in the locale's medium style; a null date would make format throw.
		holder.release_time.setText(sdf.format(eposition.getPublishDate()));
		convertView.setTag(R.id.message_recipient_select_position, Integer.valueOf(position));
		return convertView;
	}
	/**
	 * Stores the index and flag as given and calls notifyDataSetChanged so the attached view
	 * rebinds its visible rows.
	 */
	public void check(int pos, boolean isCheck) {
		mCheckPosition = pos;
		mIsCheck = isCheck;
		notifyDataSetChanged();
	}
	
	public int getCheckRecordSchoolPosition() {
		return mCheckPosition;
	}
	
	private static class ViewHolder {
		TextView release_time;
		TextView address;
		TextView contactName;
		TextView number;

	}
}

/*
 * Shows SysZdb entries as a radio list with one selectable row, each row labelled with the entry's
 * getZhi value. check records the chosen index and a flag, then refreshes. getView compares each
 * row's position with that index to pick the selected or unselected radio image, and
 * getCheckRecordSchoolPosition hands the index back. Row views are inflated from the layout id
 * given at construction and cached in a ViewHolder tag.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.student.mobile.R;
import com.alrivik.model.SysZdb;

import java.util.List;

public class AllRecordSchoolAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SysZdb> mList;
	private boolean mIsCheck;
	private int mResId;

	/**
	 * -1 means no choice yet; the getter returns it unchanged until check is called.
	 */
	private int mCheckPosition = -1;
	
	public AllRecordSchoolAdapter(Context context, int resourceId,
			List<SysZdb> regiontList) {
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
		AllRecordSchoolAdapter.ViewHolder holder = null;
		if (convertView == null) {
			holder = new AllRecordSchoolAdapter.ViewHolder();
			convertView = mInflater.inflate(mResId, null);
			holder.check = (ImageView) convertView.findViewById(R.id.message_check);
			holder.contactName = (TextView) convertView.findViewById(R.id.message_contact_name);
			convertView.setTag(holder);
		} else {
			holder = (AllRecordSchoolAdapter.ViewHolder) convertView.getTag();
		}
		SysZdb zdb = (SysZdb) mList.get(position);
		holder.contactName.setText(zdb.getZhi());
		// A selected look needs both the flag and a matching index. Every other row, including
		// recycled ones, is reset to radiobutton2; e.g. with index 4 and flag true, only row 4 is
		// marked.
		if (mIsCheck && mCheckPosition == position) {
			holder.check.setBackgroundResource(R.drawable.radiobutton1);
		} else {
			holder.check.setBackgroundResource(R.drawable.radiobutton2);
		}
		convertView.setTag(R.id.message_recipient_select_position,
				Integer.valueOf(position));
		return convertView;
	}

	/**
	 * Repaints through notifyDataSetChanged, which is what clears the previously marked row.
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
		ImageView check;
		TextView contactName;

	}
}

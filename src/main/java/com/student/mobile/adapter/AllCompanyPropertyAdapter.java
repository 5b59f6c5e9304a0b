/*
 * Presents SysZdb entries as a single-choice list, where each row shows the entry's getZhi text
 * beside a radio image. The selection lives in the adapter as an index plus a flag. check sets
 * both and refreshes the list, getView paints the matching row's radio as selected and every other
 * row's as unselected, and getCheckCompanyPropertyPosition reads the index back. Rows come from
 * the constructor's layout id, with their views cached in a ViewHolder tag.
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

public class AllCompanyPropertyAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SysZdb> mList;
	private boolean mIsCheck;
	private int mResId;

	/**
	 * -1 until check runs; the getter returns it as "nothing chosen".
	 */
	private int mCheckPosition = -1;
	
	public AllCompanyPropertyAdapter(Context context, int resourceId,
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
		AllCompanyPropertyAdapter.ViewHolder holder;
		if (convertView == null) {
			holder = new AllCompanyPropertyAdapter.ViewHolder();
			convertView = mInflater.inflate(mResId, null);
			holder.check = (ImageView) convertView.findViewById(R.id.message_check);
			holder.contactName = (TextView) convertView.findViewById(R.id.message_contact_name);
			convertView.setTag(holder);
		} else {
			holder = (AllCompanyPropertyAdapter.ViewHolder) convertView.getTag();
		}
		SysZdb zdb = (SysZdb) mList.get(position);
		holder.contactName.setText(zdb.getZhi());
		// Both branches set the background, so a recycled row that once showed the selection is
		// reset. After check(2, true) only row 2 gets radiobutton1; after check(2, false) no row
		// does.
		if (mIsCheck && mCheckPosition == position) {
			holder.check.setBackgroundResource(R.drawable.radiobutton1);
		} else {
			holder.check.setBackgroundResource(R.drawable.radiobutton2);
		}
		convertView.setTag(R.id.message_recipient_select_position, Integer.valueOf(position));
		return convertView;
	}
	/**
	 * Only one index is kept, so check(5, true) after check(3, true) moves the mark: the refresh
	 * repaints row 3 as unselected.
	 */
	public void check(int pos, boolean isCheck) {
		mCheckPosition = pos;
		mIsCheck = isCheck;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the last index passed to check even if its flag was false.
	 */
	public int getCheckCompanyPropertyPosition() {
		return mCheckPosition;
	}
	
	private static class ViewHolder {
		ImageView check;
		TextView contactName;
	}
}

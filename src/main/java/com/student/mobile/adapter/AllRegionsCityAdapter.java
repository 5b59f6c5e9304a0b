/*
 * Renders SysZdb city entries as a single-choice list, each row showing getZhi text and a radio
 * image. The adapter holds the choice as an index and a boolean. check updates both and triggers a
 * refresh, getView marks only the row whose position equals the index while the boolean is true,
 * and getCheckRegionPosition returns the index. Rows are inflated from the supplied layout id and
 * their views kept in a ViewHolder tag for reuse.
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

public class AllRegionsCityAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SysZdb> mList;
	private boolean mIsCheck;
	private int mResId;
	
	/**
	 * Starts at -1, which no row position equals, so nothing looks selected before check.
	 */
	private int mCheckPosition = -1;
	
	public AllRegionsCityAdapter(Context context, int resourceId,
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
		AllRegionsCityAdapter.ViewHolder holder = null;
		if (convertView == null) {
			holder = new AllRegionsCityAdapter.ViewHolder();
			convertView = mInflater.inflate(mResId, null);
			holder.check = (ImageView) convertView.findViewById(R.id.message_check);
			holder.contactName = (TextView) convertView.findViewById(R.id.message_contact_name);
			convertView.setTag(holder);
		} else {
			holder = (AllRegionsCityAdapter.ViewHolder) convertView.getTag();
		}
		SysZdb region = (SysZdb) mList.get(position);
		holder.contactName.setText(region.getZhi());
		// The unselected image is set explicitly because a reused row keeps its old background;
		// e.g. after check(0, true) then check(1, true), row 0 goes back to radiobutton2.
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
	 * Stores the pair and asks the list to rebind visible rows so the mark moves.
	 */
	public void check(int pos, boolean isCheck) {
		mCheckPosition = pos;
		mIsCheck = isCheck;
		notifyDataSetChanged();
	}
	
	public int getCheckRegionPosition() {
		return mCheckPosition;
	}
	
	private static class ViewHolder {
		ImageView check;
		TextView contactName;
	}
}

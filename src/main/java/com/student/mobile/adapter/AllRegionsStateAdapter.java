/*
 * Shows SysZdb region entries as a single-choice list, where each row has getZhi text, a radio
 * image and an extra image shown for entries whose getIsParent is true. check stores a selected
 * index and flag and refreshes, getView draws the radio for the matching row as selected, and
 * getCheckRegionPosition returns the index. Rows are inflated from the constructor's layout id,
 * and a ViewHolder tag caches the views plus the extra image's visibility as first inflated.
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

public class AllRegionsStateAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SysZdb> mList;
	private boolean mIsCheck;
	private int mResId;

	/**
	 * -1 until check is called; no row matches it.
	 */
	private int mCheckPosition = -1;
	
	public AllRegionsStateAdapter(Context context, int resourceId,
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
		AllRegionsStateAdapter.ViewHolder holder = null;
		if (convertView == null) {
			holder = new AllRegionsStateAdapter.ViewHolder();
			convertView = mInflater.inflate(mResId, null);
			holder.check = (ImageView) convertView.findViewById(R.id.message_check);
			holder.image = (ImageView) convertView.findViewById(R.id.message_image);
			// Captured right after inflation, before any bind changes it, so non-parent rows can
			// be put back to the layout's own visibility.
			holder.imageDefaultVisibility = holder.image.getVisibility();
			holder.contactName = (TextView) convertView.findViewById(R.id.message_contact_name);
			convertView.setTag(holder);
		} else {
			holder = (AllRegionsStateAdapter.ViewHolder) convertView.getTag();
		}
		SysZdb region = (SysZdb) mList.get(position);
		holder.contactName.setText(region.getZhi());
		boolean isParent = region.getIsParent();
		if (isParent) {
			// 0 is View.VISIBLE, so parent entries always show the image.
			holder.image.setVisibility(0);
		} else {
			// Needed because a recycled row may have been made visible for a parent entry;
			// restoring the saved default hides it again if the layout hides it.
			holder.image.setVisibility(holder.imageDefaultVisibility);
		}
		// e.g. with check(3, true), row 3 gets radiobutton1 and every other row radiobutton2.
		if (mIsCheck && mCheckPosition == position) {
			holder.check.setBackgroundResource(R.drawable.radiobutton1);
		} else {
			holder.check.setBackgroundResource(R.drawable.radiobutton2);
		}
		convertView.setTag(R.id.message_recipient_select_position, Integer.valueOf(position));
		return convertView;
	}

	/**
	 * The refresh repaints the old selection as unselected, so at most one row is marked.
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
		ImageView image;
		int imageDefaultVisibility;
		TextView contactName;

	}
}

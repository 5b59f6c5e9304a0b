/*
 * Backs a selectable list of SBasicInfo records, where each row shows the record's class level and
 * a dot image. Selection is an index plus a flag set by check, which then refreshes the list.
 * getView gives the matching row a selected background and restores every other row's dot to the
 * background it had when inflated. getCheckStatePosition returns the stored index. Row views and
 * that original background are cached in a ViewHolder tag.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.student.mobile.R;
import com.alrivik.model.SBasicInfo;

import java.util.List;

public class ClassLevleSpinnerAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SBasicInfo> mList;
	private boolean mIsCheck;
	private int mResId;

	/**
	 * -1 until check runs; the getter returns it as "no selection".
	 */
	private int mCheckPosition = -1;
	
	public ClassLevleSpinnerAdapter(Context context, int resourceId,
			List<SBasicInfo> statetList) {
		mResId = resourceId;
		mList = statetList;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(mResId, null);
			holder.check = (ImageView) convertView.findViewById(R.id.message_dot);
			// The dot's background is saved before any bind so it can be restored later. The
			// layout's message_dot must have a background, or getBackground returns null and the
			// alpha call below fails.
			holder.normalBackground = holder.check.getBackground();
			holder.contactName = (TextView) convertView.findViewById(R.id.message_contact_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SBasicInfo sBasicInfo = (SBasicInfo) mList.get(position);
		holder.contactName.setText(sBasicInfo.getClassLevel());
		// e.g. after check(1, true) row 1 gets munti_data_item_selected; all other rows, including
		// recycled ones that showed it before, get the saved background back.
		if (mIsCheck && mCheckPosition == position) {
			holder.check.setBackgroundResource(R.drawable.munti_data_item_selected);
		} else {
			holder.check.setBackgroundDrawable(holder.normalBackground);
			// Sets the restored background to full opacity (255 of 255) each time it is put back.
			holder.check.getBackground().setAlpha(255);
			
		}
		convertView.setTag(R.id.message_recipient_select_position,
				Integer.valueOf(position));
		return convertView;
	}
	
	/**
	 * Keeps one index only, so each call moves the selection and the refresh repaints the old row.
	 */
	public void check(int pos, boolean isCheck) {
		mCheckPosition = pos;
		mIsCheck = isCheck;
		notifyDataSetChanged();
	}
	
	public int getCheckStatePosition() {
		return mCheckPosition;
	}
	
	private static class ViewHolder {
		ImageView check;
		TextView contactName;
		Drawable normalBackground;
	}
}

/*
 * Single-choice list of ScreenObject names. At most one row shows the selected radio image: the
 * row at mCheckPosition, and only while mIsCheck is true. check() records the position and the
 * flag and redraws the whole list. getCheckRecordSchoolPosition returns the recorded position even
 * when the flag is false.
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
import com.student.mobile.model.ScreenObject;

import java.util.List;

/**
 * 筛选条件单选列表（发布日期、薪资范围、公司规模、工作类型），显示getName()
 */
public class AllReleaseDateAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ScreenObject> mList;
	/**
	 * Starts false, so no row is drawn as selected until check(pos, true) is called.
	 */
	private boolean mIsCheck;
	private int mResId;

	/**
	 * -1 means no selection.
	 */
	private int mCheckPosition = -1;

	public AllReleaseDateAdapter(Context context, int resourceId,
			List<ScreenObject> list) {
		mResId = resourceId;
		mList = list;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(mResId, null);
			holder.check = (ImageView) convertView.findViewById(R.id.message_check);
			holder.contactName = (TextView) convertView.findViewById(R.id.message_contact_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.contactName.setText(mList.get(position).getName());
		// Both conditions are needed, because check(pos, false) keeps pos but clears the mark. For
		// example, after check(2, false) every row, row 2 included, is drawn with radiobutton2.
		if (mIsCheck && mCheckPosition == position) {
			holder.check.setBackgroundResource(R.drawable.radiobutton1);
		} else {
			holder.check.setBackgroundResource(R.drawable.radiobutton2);
		}
		return convertView;
	}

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

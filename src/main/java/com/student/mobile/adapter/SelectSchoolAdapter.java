/*
 * Single-choice school list showing getSchoolName(). The row at mCheckPosition gets the selected
 * radio image only while mIsCheck is true, and every other row gets the unselected one. On a
 * click, callers call check(), which stores the position and flag and redraws all rows; they read
 * the choice back with getCheckSchoolPosition.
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
import com.student.mobile.model.SelectSchool;

import java.util.List;

/**
 * 学校单选列表
 */
public class SelectSchoolAdapter extends BaseAdapter {

	private List<SelectSchool> mList;
	private LayoutInflater mInflater;
	private int mResId;
	private int mCheckPosition = -1; // 默认全部未选中
	/**
	 * False until check(p, true) is called, so up to then the -1 default, or any stored position,
	 * draws as unselected.
	 */
	private boolean mIsCheck;

	public SelectSchoolAdapter(Context context, int resId, List<SelectSchool> schoolList) {
		mResId = resId;
		mList = schoolList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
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
		holder.contactName.setText(mList.get(position).getSchoolName());
		// Each row sets one of the two images explicitly, so a recycled row never keeps the mark
		// of the row it showed before.
		if (mIsCheck && mCheckPosition == position) {
			holder.check.setBackgroundResource(R.drawable.radiobutton1);
		} else {
			holder.check.setBackgroundResource(R.drawable.radiobutton2);
		}
		return convertView;
	}

	/**
	 * 点击的时候记录下点击的位置，并置为选中状态
	 */
	public void check(int position, boolean isCheck) {
		mCheckPosition = position;
		mIsCheck = isCheck;
		notifyDataSetChanged();
	}

	/**
	 * 返回当前选中项的位置
	 */
	public int getCheckSchoolPosition() {
		return mCheckPosition;
	}

	private static class ViewHolder {
		ImageView check;
		TextView contactName;
	}
}

/*
 * Plain list adapter for multi-select rows: each row shows getZhi() and a CheckBox whose state
 * comes from a map owned by the caller, keyed by row position. The adapter never writes to that
 * map, so a new selection shows only after the caller updates the map and the list redraws. The
 * public ViewHolder lets the caller reach a row's CheckBox and name directly.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.student.mobile.R;
import com.alrivik.model.SysZdb;

import java.util.HashMap;
import java.util.List;

/**
 * 多选列表（行业、子职能）。勾选状态存在调用方的isSelected中，以行位置为key
 */
public class AllIndustriesAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SysZdb> mList;
	/**
	 * Shared with the caller, not copied. Keys are positions, so if items are removed or reordered
	 * the marks stay on the old positions.
	 */
	private HashMap<Integer, Boolean> mIsSelected;
	private int mResId;

	public AllIndustriesAdapter(Context context, int resourceId,
			List<SysZdb> list, HashMap<Integer, Boolean> isSelected) {
		mResId = resourceId;
		mList = list;
		mIsSelected = isSelected;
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
			holder.check = (CheckBox) convertView.findViewById(R.id.message_check);
			holder.contactName = (TextView) convertView.findViewById(R.id.message_contact_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.contactName.setText(mList.get(position).getZhi());
		// 没有记录的行按未选显示，复用的行不会保留别的行的勾
		Boolean checked = mIsSelected.get(position);
		holder.check.setChecked(checked != null && checked);
		return convertView;
	}

	/**
	 * 调用方通过行的tag取得，读名称并切换勾选
	 */
	public static class ViewHolder {
		public CheckBox check;
		public TextView contactName;
	}
}

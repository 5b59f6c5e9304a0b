/*
 * Lists the industries already chosen, by name. Each element is cast to Industrie, so the
 * List<Object> must hold nothing else, or getView throws ClassCastException for that row.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.student.mobile.R;
import com.student.mobile.model.Industrie;

import java.util.List;

/**
 * 已选行业列表，元素为Industrie，点击一行即取消该选择
 */
public class Selected_IndustriesAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Object> mList;
	private int mResId;

	public Selected_IndustriesAdapter(Context context, int resourceId, List<Object> list) {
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
		// Reuses a recycled row as it is; its name text is overwritten below, so no old text
		// remains.
		if (convertView == null) {
			convertView = mInflater.inflate(mResId, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(((Industrie) mList
				.get(position)).getName());
		return convertView;
	}
}

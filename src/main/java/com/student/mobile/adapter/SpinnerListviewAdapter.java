/*
 * Drop-down list adapter for SCollegeAndGrade entries: each row inflates R.layout.spinner_item and
 * shows getName() in R.id.itemText. A null list counts as empty, so the list asks for no rows.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.student.mobile.R;
import com.alrivik.model.SCollegeAndGrade;

import java.util.List;

/**
 * AlumniSpinner弹出列表的Adapter，显示getName()
 */
public class SpinnerListviewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SCollegeAndGrade> mList;

	public SpinnerListviewAdapter(Context context, List<SCollegeAndGrade> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// AlumniSpinner passes a null list when there is no data, and then shows its not_date hint.
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		// Called only for positions below getCount(), which is 0 for a null list, so mList is
		// non-null whenever a row is requested.
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.spinner_item, null);
		}
		((TextView) convertView.findViewById(R.id.itemText)).setText(mList.get(position).getName());
		return convertView;
	}
}

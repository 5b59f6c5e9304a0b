/*
 * Shows a list of SApply records as rows with position name, enterprise name, and start and end
 * dates. Rows are inflated from the layout id given to the constructor. A ViewHolder kept in the
 * row's tag caches the four TextViews, so recycled rows are rebound without new lookups. Each bind
 * also stores the row's index under its own tag key next to the holder.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.student.mobile.R;
import com.alrivik.model.SApply;

import java.text.DateFormat;
import java.util.List;

public class AllApplyRecordAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SApply> mList;
	private int mResId;

	private static class ViewHolder {
		TextView positionName;
		TextView enterpriseName;
		TextView startDate;
		TextView endDate;
	}

	public AllApplyRecordAdapter(Context context, int resourceId,
			List<SApply> regiontList) {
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
		AllApplyRecordAdapter.ViewHolder holder;
		// The holder exists only on rows this adapter inflated, so a convertView handed back by
		// the list always carries one.
		if (convertView == null) {
			holder = new AllApplyRecordAdapter.ViewHolder();
			convertView = mInflater.inflate(mResId, null);
			holder.positionName = (TextView) convertView.findViewById(R.id.apply_position_name);
			holder.enterpriseName = (TextView) convertView.findViewById(R.id.apply_enterprise_name);
			holder.startDate = (TextView) convertView.findViewById(R.id.apply_start_date);
			holder.endDate = (TextView) convertView.findViewById(R.id.apply_end_date);
			convertView.setTag(holder);
		} else {
			holder = (AllApplyRecordAdapter.ViewHolder) convertView
					.getTag();
		}
		SApply sApply = mList.get(position);
		holder.positionName.setText(sApply.getPositionName());
		holder.enterpriseName.setText(sApply.getEnterpriseName());
		// Dates use the default locale's medium style, and a new formatter is built on every bind.
		// A null begin or end date would make format throw.
		DateFormat sdf = DateFormat.getDateInstance(DateFormat.MEDIUM);
		holder.startDate.setText(sdf.format(sApply.getBeginDate()));
		holder.endDate.setText(sdf.format(sApply.getEndDate()));

		convertView.setTag(R.id.message_recipient_select_position,
				Integer.valueOf(position));
		return convertView;
	}

}

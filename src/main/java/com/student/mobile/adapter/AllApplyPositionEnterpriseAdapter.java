/*
 * Feeds a list of EPracticeSh records to an AdapterView, one row per record showing position name,
 * enterprise name, city and practice number. Each row is inflated from the layout id passed to the
 * constructor. Its four TextViews are found once and kept in a ViewHolder stored as the row's tag,
 * so a recycled row is rebound without new lookups. The list is held by reference, so a caller
 * that changes it must call notifyDataSetChanged for rows to update.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.student.mobile.R;
import com.alrivik.model.EPracticeSh;

import java.util.List;

public class AllApplyPositionEnterpriseAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<EPracticeSh> mList;
	private int mResId;

	private static class ViewHolder {
		TextView address;
		TextView enterpriseName;
		TextView number;
		TextView positionName;
	}

	public AllApplyPositionEnterpriseAdapter(Context context, int resourceId,
			List<EPracticeSh> regiontList) {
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
		AllApplyPositionEnterpriseAdapter.ViewHolder holder;
		// A null convertView means there is no recycled row, so one is inflated and its views
		// cached. Otherwise the holder saved by an earlier bind is read back from the tag.
		if (convertView == null) {
			holder = new AllApplyPositionEnterpriseAdapter.ViewHolder();
			convertView = mInflater.inflate(mResId, null);
			holder.positionName = (TextView) convertView.findViewById(R.id.apply_position_add_name);
			holder.enterpriseName = (TextView) convertView.findViewById(R.id.apply_enterprise_add_name);
			holder.address = (TextView) convertView.findViewById(R.id.apply_address);
			holder.number = (TextView) convertView.findViewById(R.id.apply_number);
			convertView.setTag(holder);
		} else {
			holder = (AllApplyPositionEnterpriseAdapter.ViewHolder) convertView
					.getTag();
		}
		EPracticeSh sApply = mList.get(position);
		holder.positionName.setText(sApply.getPositionName());
		holder.enterpriseName.setText(sApply.getEnterpriseName());
		holder.address.setText(sApply.getCity());
		holder.number.setText(sApply.getPracticeNum());

		// The item index goes under a separate keyed tag so it does not overwrite the holder tag,
		// and a listener can map a row back to its list position.
		convertView.setTag(R.id.message_recipient_select_position,
				Integer.valueOf(position));
		return convertView;
	}

}

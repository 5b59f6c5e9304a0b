/*
 * Feeds an ExpandableListView from two parallel lists. groupList holds the parent entries and
 * childList.get(i) holds the children shown under group i, so both lists must have the same length
 * and the same order. Group rows show a plain label. Child rows reuse a ViewHolder and show the
 * icon only for entries that have children of their own.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.student.mobile.R;
import com.alrivik.model.SysZdb;

import java.util.List;

/**
 * 职能二级列表Adapter：父职能为组，子职能为组内条目
 */
public class AllFunctionsAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private List<SysZdb> mGroupList;
	/**
	 * Indexed by group position, so childList.get(g).size() gives the child count; if this list is
	 * shorter than groupList, the call throws IndexOutOfBoundsException.
	 */
	private List<List<SysZdb>> mChildList;

	public AllFunctionsAdapter(Context context, List<SysZdb> groupList,
			List<List<SysZdb>> childList) {
		mGroupList = groupList;
		mChildList = childList;
		mInflater = LayoutInflater.from(context);
	}

	public int getGroupCount() {
		return mGroupList.size();
	}

	public int getChildrenCount(int groupPosition) {
		return mChildList.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return mChildList.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, so they change whenever the lists are reordered; returning false
	 * tells the list view not to rely on them.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the root layout params from the XML are dropped and
			// the list applies its own.
			convertView = mInflater.inflate(R.layout.group, null);
		}
		((TextView) convertView.findViewById(R.id.group)).setText(mGroupList
				.get(groupPosition).getZhi());
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.child, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SysZdb child = mChildList.get(groupPosition).get(childPosition);
		holder.name.setText(child.getZhi());
		// 有下级职能的条目显示箭头，点击后进入子职能界面
		holder.icon.setVisibility(child.getIsParent() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private static class ViewHolder {
		TextView name;
		ImageView icon;
	}
}

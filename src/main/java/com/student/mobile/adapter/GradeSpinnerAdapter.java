/*
 * Binds a list of SCollegeAndGrade items to rows that show each item's name beside an indicator
 * image, and tracks at most one checked row. Callers mark or clear that row with check, which
 * stores the position and flag and asks the list to redraw. getView then puts the selected
 * background on the checked row and restores the inflated background on every other row.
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
import com.alrivik.model.SCollegeAndGrade;

import java.util.List;

/**
 * 类功能描述：学校（院系）-年级（届别）绑定Adapter
 */
public class GradeSpinnerAdapter extends BaseAdapter {
	private int mResId;
	private List<SCollegeAndGrade> mList;
	private LayoutInflater mInflater;
	private boolean mIsCheck;
	/**
	 * -1 matches no row, so nothing is drawn as checked until check is called;
	 * getCheckStatePosition returns this value unchanged.
	 */
	private int mCheckPosition = -1;

	public GradeSpinnerAdapter(Context context, int resId,
			List<SCollegeAndGrade> statetList) {
		this.mResId = resId;
		this.mList = statetList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;

		// 如果view为Null，则通过mInflater将布局文件加载进来
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(mResId, null);
			holder.check = (ImageView) view.findViewById(R.id.message_dot);
			// The drawable is saved once, when the row is inflated, so a recycled row that was
			// once checked can get its own background back later.
			holder.defaultBackground = holder.check.getBackground();
			holder.contactName = (TextView) view
					.findViewById(R.id.message_contact_name);
			view.setTag(holder);
		} else {
			// 否则，表明该视图已经存在,直接从tag中获取
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		SCollegeAndGrade state = mList.get(position);

		holder.contactName.setText(state.getName());

		// Rows other than the checked one get back the background drawable they were inflated with,
		// with its alpha set to 255, fully opaque.
		if (mIsCheck && mCheckPosition == position) {
			holder.check
					.setBackgroundResource(R.drawable.munti_data_item_selected);
		} else {
			holder.check.setBackgroundDrawable(holder.defaultBackground);
			if (holder.defaultBackground != null) {
				holder.defaultBackground.setAlpha(255);
			}
		}

		// Keeps the row's position in a keyed tag, which is stored apart from the holder set
		// through setTag(Object).
		view.setTag(R.id.message_recipient_select_position, position);

		return view;
	}

	/**
	 * Passing isCheck false leaves pos stored but draws no row as checked; checking a new position
	 * moves the mark from the old one.
	 */
	public void check(int pos, boolean isCheck) {
		this.mCheckPosition = pos;
		this.mIsCheck = isCheck;
		this.notifyDataSetChanged();
	}

	public int getCheckStatePosition() {
		return mCheckPosition;
	}

	private static class ViewHolder {
		ImageView check;
		TextView contactName;
		android.graphics.drawable.Drawable defaultBackground;
	}
}

/*
 * Lists PracticeVO results by practice name for keyword filtering, with a radio-button image on
 * each row. check stores one chosen position and a flag, then notifyDataSetChanged makes getView
 * redraw every visible row, so the chosen one gets radiobutton1 and the rest get radiobutton2.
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
import com.alrivik.vo.PracticeVO;

import java.util.List;

/**
 * 类功能描述：职位关键词实时筛选
 */
public class KeywordSearchPositionAdapter extends BaseAdapter {

	private int mResId;
	private List<PracticeVO> mList;
	private LayoutInflater mInflater;
	private boolean mIsCheck;
	/**
	 * -1 matches no row, so every row shows radiobutton2 until check is called.
	 */
	private int mCheckPosition = -1;

	public KeywordSearchPositionAdapter(Context context, int resId,
			List<PracticeVO> regiontList) {
		this.mResId = resId;
		this.mList = regiontList;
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
		PostionViewHolder holder;

		// 如果view为Null，则通过mInflater将布局文件加载进来
		if (convertView == null) {
			holder = new PostionViewHolder();
			view = mInflater.inflate(mResId, null);
			holder.check = (ImageView) view.findViewById(R.id.message_check);
			holder.contactName = (TextView) view
					.findViewById(R.id.message_contact_name);
			view.setTag(holder);
		} else {
			// 否则，表明该视图已经存在,直接从tag中获取
			view = convertView;
			holder = (PostionViewHolder) view.getTag();
		}

		PracticeVO pos = mList.get(position);
		holder.contactName.setText(pos.getPracticeName());
		// Both conditions are needed: after check(pos, false) the position stays stored, but no
		// row is drawn as chosen.
		if (mIsCheck && mCheckPosition == position) {
			holder.check.setBackgroundResource(R.drawable.radiobutton1);
		} else {
			holder.check.setBackgroundResource(R.drawable.radiobutton2);
		}
		view.setTag(R.id.message_recipient_select_position, position);
		return view;
	}

	/**
	 * Holds one position only, so checking a second row moves the mark from the first; for
	 * example, check(2, true) then check(5, true) leaves only row 5 on radiobutton1.
	 */
	public void check(int pos, boolean isCheck) {
		this.mCheckPosition = pos;
		this.mIsCheck = isCheck;
		this.notifyDataSetChanged();
	}

	public static class PostionViewHolder {
		public ImageView check;
		public TextView contactName;
	}

}

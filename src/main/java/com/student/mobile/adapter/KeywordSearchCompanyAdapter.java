/*
 * Lists EnterpriseVO results by enterprise name for keyword filtering, each row pairing the name
 * with a radio-button image. getView picks radiobutton1 or radiobutton2 for that image from
 * mIsCheck and mCheckPosition.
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
import com.alrivik.vo.EnterpriseVO;

import java.util.List;

/**
 * 类功能描述：企业关键词实时筛选
 */
public class KeywordSearchCompanyAdapter extends BaseAdapter {
	private int mResId;
	private List<EnterpriseVO> mList;
	private LayoutInflater mInflater;
	private boolean mIsCheck;
	/**
	 * Starts at -1, which matches no row, so while mIsCheck is false every row shows radiobutton2.
	 */
	private int mCheckPosition = -1;

	public KeywordSearchCompanyAdapter(Context context, int resId,
			List<EnterpriseVO> regiontList) {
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
		CompanyViewHolder holder;
		// A fresh row is inflated with a null parent, then its views are found once and cached in
		// a CompanyViewHolder under the plain tag.
		if (convertView == null) {
			holder = new CompanyViewHolder();
			view = mInflater.inflate(mResId, null);
			holder.check = (ImageView) view.findViewById(R.id.message_check);
			holder.contactName = (TextView) view
					.findViewById(R.id.message_contact_name);
			view.setTag(holder);
		} else {
			// 否则，表明该视图已经存在,直接从tag中获取
			view = convertView;
			holder = (CompanyViewHolder) view.getTag();
		}

		EnterpriseVO enter = mList.get(position);
		holder.contactName.setText(enter.getEnterpriseName());
		if (mIsCheck && mCheckPosition == position) {
			holder.check.setBackgroundResource(R.drawable.radiobutton1);
		} else {
			holder.check.setBackgroundResource(R.drawable.radiobutton2);
		}
		// The position goes in a keyed tag, kept apart from the holder held in the plain tag.
		view.setTag(R.id.message_recipient_select_position, position);
		return view;
	}

	public static class CompanyViewHolder {
		public ImageView check;
		public TextView contactName;
	}
}

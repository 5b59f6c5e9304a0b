/*
 * Shows Report entries as category rows, each with a title and a fixed dot image. Rows are
 * recycled: a holder is built when a row is first inflated and is read back from the row's tag on
 * later calls.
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
import com.student.mobile.model.Report;

import java.util.List;

/**
 * 选择分类
 * 
 */
public class ReportAddFirstSelectCateAdapter extends BaseAdapter {

	private Context mContext;

	private List<Report> mList;

	private LayoutInflater mInflater;

	private int mResId;

	private boolean mIsCheck;

	private int mCheckPosition = -1;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            数据源
	 * @param resId
	 *            item控件
	 */
	public ReportAddFirstSelectCateAdapter(Context context, List<Report> list,
			int resId) {
		this.mContext = context;
		this.mList = list;
		this.mResId = resId;
		this.mInflater = LayoutInflater.from(mContext);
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
		ViewHolder holder = null;
		// A row is inflated and its views looked up only when there is nothing to recycle. Every
		// later call reuses the holder stored on the tag, which avoids repeated findViewById
		// lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(mResId, null);
			holder = new ViewHolder();
			holder.dot = (ImageView) convertView
					.findViewById(R.id.message_dot);
			holder.checkbox = (ImageView) convertView
					.findViewById(R.id.message_check);

			holder.title = (TextView) convertView
					.findViewById(R.id.message_contact_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The entry is looked up by adapter position, so the list must not shrink between getCount
		// and this call.
		Report report = mList.get(position);
		// A null entry skips binding, so a recycled row keeps the title and image from its
		// previous bind.
		if (report != null) {
			// Every non-null row gets the same common_dot background on its check view, regardless
			// of its position.
			holder.checkbox.setBackgroundResource(R.drawable.common_dot);
			holder.title.setText(report.getTitle());
		}
		return convertView;
	}

	private static class ViewHolder {
		// 选中状态
		private ImageView dot, checkbox;
		// 分类名
		private TextView title;
	}

}

/*
 * Lists Recipient names, each with a checkbox image, and lets one recipient at a time be marked.
 * check records the position and flag and triggers notifyDataSetChanged. getView then repaints
 * every visible row, using message_checkbox_selected for the marked row and
 * message_checkbox_normal for the rest.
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
import com.student.mobile.model.Recipient;

import java.util.List;

/**
 * 类功能描述：发短消息时点击"添加"出现的联系人Adapter
 */
public class RecipientSelectAdapter extends BaseAdapter {

	private int mResId;
	private List<Recipient> mList;
	private LayoutInflater mInflater;
	private boolean mIsCheck;
	/**
	 * -1 matches no row until check is called.
	 */
	private int mCheckPosition = -1;

	public RecipientSelectAdapter(Context context, int resId,
			List<Recipient> recipientList) {
		this.mResId = resId;
		this.mList = recipientList;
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
			holder.check = (ImageView) view.findViewById(R.id.message_check);
			holder.contactName = (TextView) view
					.findViewById(R.id.message_contact_name);
			view.setTag(holder);
		} else {
			// 否则，表明该视图已经存在,直接从tag中获取
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		Recipient recipient = mList.get(position);

		holder.contactName.setText(recipient.getName());

		if (mIsCheck && mCheckPosition == position) {
			holder.check
					.setBackgroundResource(R.drawable.message_checkbox_selected);
		} else {
			holder.check
					.setBackgroundResource(R.drawable.message_checkbox_normal);
		}

		// The position goes in a keyed tag, separate from the holder kept in the plain tag.
		view.setTag(R.id.message_recipient_select_position, position);

		return view;
	}

	public void check(int pos, boolean isCheck) {
		this.mCheckPosition = pos;
		this.mIsCheck = isCheck;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the last position passed to check even when it came with isCheck false, or -1 if
	 * check was never called; the value alone does not say whether that row is marked.
	 */
	public int getCheckRecipientPosition() {
		return mCheckPosition;
	}

	private static class ViewHolder {
		ImageView check;
		TextView contactName;
	}
}

/*
 * List adapter for message conversations. Each row shows the other party's name, the message text,
 * a send time formatted by DateUtils.showTimeConversion, and an unread badge. The constructor
 * reads the current user's id from settings once, and each row compares it with the message's
 * sender id to decide which name to show.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.model.Message;
import com.student.mobile.util.DateUtils;
import com.student.mobile.util.SettingManagerUtils;

import java.util.List;

/**
 * 类功能描述：站内信会话列表Adapter，每行是与一个联系人的最新消息
 */
public class MessageAdapter extends BaseAdapter {

	private Context mContext;
	private int mResId;
	private List<Message> mList;
	private LayoutInflater mInflater;
	private long mUserId;

	public MessageAdapter(Context context, int resId, List<Message> messageList) {
		this.mContext = context;
		this.mResId = resId;
		this.mList = messageList;
		this.mInflater = LayoutInflater.from(context);
		// Read once, with 0 as the default. If the stored id changes later, the adapter keeps the
		// old one. With no stored id the value is 0, so only messages whose userId is 0 show the
		// receiver's name.
		this.mUserId = new SettingManagerUtils(context).getParam(Constants.KEY_USERID, 0L);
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(mResId, null);
			holder.name = (TextView) convertView.findViewById(R.id.message_recipient_name);
			holder.content = (TextView) convertView.findViewById(R.id.message_content);
			holder.time = (TextView) convertView.findViewById(R.id.message_time);
			holder.unreadCount = (TextView) convertView.findViewById(R.id.message_unread_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Message message = mList.get(position);
		// 显示对方的名字：自己发出的显示收信人，收到的显示发信人
		holder.name.setText(message.getUserId() == mUserId ? message.getReceiveName()
				: message.getUserName());
		holder.content.setText(message.getMsg());
		holder.time.setText(DateUtils.showTimeConversion(mContext, message.getSendTime()));
		// A count of zero or less hides the badge. The badge is hidden explicitly because a
		// recycled row may still show the previous row's badge.
		if (message.getUnreadCount() > 0) {
			holder.unreadCount.setText(String.valueOf(message.getUnreadCount()));
			holder.unreadCount.setVisibility(View.VISIBLE);
		} else {
			holder.unreadCount.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView content;
		TextView time;
		TextView unreadCount;
	}
}

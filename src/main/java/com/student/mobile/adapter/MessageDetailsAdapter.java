/*
 * Renders a message thread as rows that each put the text and its hour-minute time on the left or
 * the right side, depending on the message flag. A centred date header appears only where the
 * calendar day changes. The day check compares each row's send time with the previous row's
 * through isTheSameDay, so headers fall between days only when mList is in send order. Right-side
 * rows also show a sending spinner or a failure icon, chosen from the message status.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.student.mobile.R;
import com.student.mobile.model.Message;
import com.student.mobile.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 类功能描述：显示短消息详细记录的Adapter
 */
public class MessageDetailsAdapter extends BaseAdapter {

	private Context mContext;

	private int mResId;

	private List<Message> mList;

	private LayoutInflater mInflater;

	/**
	 * Shared by isTheSameDay; the pattern keeps only year, month and day, so two times on the same
	 * day format to equal strings.
	 */
	private SimpleDateFormat dateFormat;

	public MessageDetailsAdapter(Context context, int rsId,
			List<Message> messageList) {
		this.mContext = context;
		this.mResId = rsId;
		this.mList = messageList;
		this.mInflater = LayoutInflater.from(context);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;

		// 如果view为Null，则通过mInflater将布局文件加载进来
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(mResId, null);
			holder.centerDate = (TextView) view
					.findViewById(R.id.message_center_date);
			holder.left = (LinearLayout) view.findViewById(R.id.message_left);
			holder.leftContent = (TextView) view
					.findViewById(R.id.message_left_content);
			holder.leftTime = (TextView) view
					.findViewById(R.id.message_left_time);
			holder.right = (LinearLayout) view.findViewById(R.id.message_right);
			holder.rightContent = (TextView) view
					.findViewById(R.id.message_right_content);
			holder.rightTime = (TextView) view
					.findViewById(R.id.message_right_time);
			holder.rightStatus = (ImageView) view
					.findViewById(R.id.message_right_status);
			holder.rightStatusSending = (ProgressBar) view
					.findViewById(R.id.message_right_status_sending);
			view.setTag(holder);
		} else {
			// 否则，表明该视图已经存在,直接从tag中获取
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		Message message = mList.get(position);

		// The first row always gets a header, since there is no previous message to compare it
		// with.
		if (position != 0) {
			boolean isShow = this.isTheSameDay(message.getSendTime(),
					mList.get(position - 1).getSendTime());
			// For example, 23:59 on one day and 00:01 on the next format to different strings, so
			// the later row shows a header.
			if (isShow) {
				holder.centerDate.setVisibility(View.GONE);
			} else {
				String date = DateUtils.millisecond2YMD(message.getSendTime());
				holder.centerDate.setText(date);
				holder.centerDate.setVisibility(View.VISIBLE);
			}
		} else {
			String date = DateUtils.millisecond2YMD(message.getSendTime());
			holder.centerDate.setText(date);
			holder.centerDate.setVisibility(View.VISIBLE);
		}

		// Flag 1 uses the left bubble and any other value uses the right one; both sides are
		// toggled every time because the row may be a recycled one.
		if (message.getMessageFlag() == 1) {
			holder.left.setVisibility(View.VISIBLE);
			holder.right.setVisibility(View.GONE);
			holder.leftContent.setText(message.getMsg());
			holder.leftTime.setText(DateUtils.millisecond2HM(message
					.getSendTime()));
		} else {
			holder.left.setVisibility(View.GONE);
			holder.right.setVisibility(View.VISIBLE);
			holder.rightContent.setText(message.getMsg());
			holder.rightTime.setText(DateUtils.millisecond2HM(message
					.getSendTime()));
			// Status 1 shows the progress bar and hides the image; status 2 shows the failure
			// image and hides the bar; other values hide both.
			if (message.getStatus() == 1) {
				holder.rightStatusSending.setVisibility(View.VISIBLE);
				holder.rightStatus.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.message_sending_status));
				holder.rightStatus.setVisibility(View.GONE);
			} else if (message.getStatus() == 2) {
				holder.rightStatus.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.message_fail_status));
				holder.rightStatus.setVisibility(View.VISIBLE);
				holder.rightStatusSending.setVisibility(View.GONE);
			} else {
				holder.rightStatus.setVisibility(View.GONE);
				holder.rightStatusSending.setVisibility(View.GONE);
			}
		}
		return view;
	}

	private boolean isTheSameDay(long dateMs1, long dateMs2) {
		// DateFormat.format(Object) takes the boxed long as milliseconds, and the comparison uses
		// the formatter's default time zone.
		String date1 = dateFormat.format(dateMs1);
		String date2 = dateFormat.format(dateMs2);
		return date1.equals(date2);
	}

	private static class ViewHolder {
		TextView centerDate;
		LinearLayout left;
		TextView leftContent;
		TextView leftTime;
		LinearLayout right;
		TextView rightContent;
		TextView rightTime;
		ImageView rightStatus;
		ProgressBar rightStatusSending;
	}
}

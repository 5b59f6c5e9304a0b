/*
 * Lists SBasicInfo records as rows with a student name and phone number, plus two clickable areas.
 * A ViewHolder in the row's tag caches the views. Each bind attaches fresh click listeners that
 * carry the row's position and look the record up in the shared list when clicked. One area places
 * a phone call to the stored mobile number, or shows a short toast when there is none. The other
 * opens UserCenterDetailsAlumniActivity with the record attached as an extra.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.R;
import com.student.mobile.ui.UserCenterDetailsAlumniActivity;
import com.alrivik.model.SBasicInfo;

import java.util.List;

public class AlumniAdapter extends BaseAdapter {
	/**
	 * Used to start the call and detail activities. It must be an Activity context, because the
	 * intents get no new-task flag.
	 */
	public Context context;
	private LayoutInflater mInflater;
	private List<SBasicInfo> mList;
	private int mResId;
	/**
	 * Shared by both listeners and replaced on every click; it holds only the most recently built
	 * intent.
	 */
	public Intent intent;
	
	private static class ViewHolder {
		TextView userName;
		TextView phone;
		
		LinearLayout message_layout;
		LinearLayout details_layout;
		Button phone_but;
	}
	
	public AlumniAdapter(Context context, int resourceId,
			List<SBasicInfo> regiontList) {
		this.context = context;
		mResId = resourceId;
		mList = regiontList;
		mInflater=LayoutInflater.from(context);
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
		AlumniAdapter.ViewHolder holder;
		if (convertView == null) {
			holder = new AlumniAdapter.ViewHolder();
			convertView = mInflater.inflate(mResId, null);
			holder.userName = (TextView) convertView.findViewById(R.id.username);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			
			holder.message_layout = (LinearLayout) convertView.findViewById(R.id.message_layout);
			holder.details_layout = (LinearLayout) convertView.findViewById(R.id.details_layout);
			holder.phone_but = (Button) convertView.findViewById(R.id.make_phone_call);
		
			convertView.setTag(holder);
		} else {
			holder = (AlumniAdapter.ViewHolder) convertView.getTag();
		}
		// Listeners are reattached on every bind so a recycled row calls back with its current
		// position, not the one it showed before.
		holder.message_layout.setOnClickListener(new LinearLayoutClick(position));
		holder.details_layout.setOnClickListener(new TextViewClick(position));
		
		SBasicInfo sbInfo = mList.get(position);
		String mobileno = sbInfo.getMobileno();
		// With no mobile number the call button is hidden and the phone text shows a placeholder
		// meaning "no contact info". Otherwise the button is made visible again, since a recycled
		// row may have had it hidden.
		if(mobileno ==null){
			holder.phone_but.setVisibility(View.GONE);
			mobileno ="暂无联系方式";
		}else{
			holder.phone_but.setVisibility(View.VISIBLE);
		}
		holder.userName.setText(sbInfo.getStName());
		holder.phone.setText(mobileno);
		
		
		convertView.setTag(R.id.message_recipient_select_position,
				Integer.valueOf(position));
		return convertView;
	}
	/**
	 * Handles clicks on message_layout; despite its name, it starts a phone call for the row's
	 * record.
	 */
	class LinearLayoutClick implements OnClickListener{
		public int position;
		public LinearLayoutClick(int position){
			this.position =position;
		}
		public void onClick(View v) {
			SBasicInfo sbInfo = mList.get(position);
			String number = sbInfo.getMobileno();
			if(number!=null){
				// ACTION_CALL dials directly without a confirmation screen and needs the
				// CALL_PHONE permission; the number is appended to "tel:" as stored.
				intent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+number));  
				context.startActivity(intent);
			}else{
				// Duration 0 is Toast.LENGTH_SHORT; the text is the same "no contact info"
				// placeholder.
				Toast.makeText(context, "暂无联系方式", 0).show();
			}			
		}
	}
	/**
	 * Handles clicks on details_layout by opening the detail screen for the row's record.
	 */
	class TextViewClick implements OnClickListener{
		public int position;
		public TextViewClick(int position){
			this.position =position;
		}
		public void onClick(View v) {
			SBasicInfo sbInfo = mList.get(position);
			if(sbInfo!=null){
				intent = new Intent(context, UserCenterDetailsAlumniActivity.class);
				// The receiving activity reads the record back under the key "SBasicInfo".
				intent.putExtra("SBasicInfo", sbInfo);
				context.startActivity(intent);
			}
		}
		
	}
}

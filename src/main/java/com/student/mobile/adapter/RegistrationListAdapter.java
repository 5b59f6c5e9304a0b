/*
 * Binds EConference items to list rows that show each item's title, publish date and address.
 * Tapping a row's button area opens UserCerterRegistrationListDetailedActivity with the
 * conference, cType and title as extras. Tapping the sign-up label passes the conference and the
 * tapped view to AsyncTaskUtils, but only while the item is not marked joined. title and cType are
 * set once in the constructor and shared by every row's click handlers.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.model.EConference;
import com.student.mobile.ui.UserCerterRegistrationListDetailedActivity;
import com.student.mobile.util.AsyncTaskUtils;
import com.student.mobile.util.SettingManagerUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class RegistrationListAdapter extends BaseAdapter {

	private List<EConference> mList;

	private LayoutInflater mInflater;

	/**
	 * Layout inflated for every row; it must contain the host_theme, host_date, host_address,
	 * registration_but and registration_sign_up views looked up in getView.
	 */
	private int mResId;
	public Context mContext;
	public SettingManagerUtils mUtils;
	public String title, cType;

	public RegistrationListAdapter(Context context, int resId,
			List<EConference> regiontList,String title,String cType) {
		this.mContext = context;
		this.title = title;
		this.cType=cType;
		this.mResId = resId;
		this.mList = regiontList;
		this.mInflater = LayoutInflater.from(context);

		mUtils = new SettingManagerUtils(context);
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
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// convertView is never reused, so a new row is inflated on every call and the holder is
		// only stored on the view's tag.
		View view = mInflater.inflate(mResId, null);
		holder.zhuti = (TextView) view.findViewById(R.id.host_theme);
		holder.riqi = (TextView) view.findViewById(R.id.host_date);
		holder.dizhi = (TextView) view.findViewById(R.id.host_address);
		holder.linearLayoutBut = (LinearLayout) view
				.findViewById(R.id.registration_but);
		holder.registration_sign = (TextView) view
				.findViewById(R.id.registration_sign_up);

		view.setTag(holder);
		final EConference registration = mList.get(position);

		holder.zhuti.setText(registration.getTitle());
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		holder.riqi.setText(df.format(registration.getPublishDate()));
		holder.dizhi.setText(registration.getAddress());
		// The joined flag is read once at bind time and captured for the click handler. Rows are
		// always freshly inflated, so a row that is not joined starts from the layout's default
		// background and label, and no else branch is needed.
		final boolean bool = registration.isJoinBool();
		if (bool) {
			holder.registration_sign
			.setBackgroundResource(R.drawable.message_contacts_normal1);
			holder.registration_sign.setText("已报名");
		}

		holder.linearLayoutBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each row's handler captures its own conference, so the detail screen always
				// opens for the row that was tapped.
				Intent intent = new Intent(mContext,
						UserCerterRegistrationListDetailedActivity.class);
				intent.putExtra("ECONFERENCE", registration);
				intent.putExtra("REGISTRATIONCODE",cType);
				intent.putExtra(Constants.REQUEST_REGISTRATION, title);

				mContext.startActivity(intent);

			}
		});
		holder.registration_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both the flag captured at bind time and the flag read now must be false. A
				// conference marked joined after binding, for example through idBool, is therefore
				// also ignored.
				boolean bool1 = registration.isJoinBool();
					if (!bool1 && !bool) {
						// The created object is not kept. Its constructor receives the context,
						// the conference and the tapped label view.
						AsyncTaskUtils asyncTaskUtils = new AsyncTaskUtils(mContext, registration, arg0);
					}

			}
		});
		// This keyed tag stores the position without replacing the holder stored with
		// setTag(Object).
		view.setTag(R.id.message_recipient_select_position, position);

		return view;
	}

	/**
	 * Marks the conference as joined. After that, its sign-up label ignores taps and the next bind
	 * shows the joined style.
	 */
	public static  void idBool(EConference registration) {
		registration.setJoinBool(true);
	}
	private static class ViewHolder {
		TextView zhuti, riqi, dizhi, registration_sign;
		LinearLayout linearLayoutBut;
	}

	static boolean isBool = false;

}

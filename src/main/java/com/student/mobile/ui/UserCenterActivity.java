/*
 * Shows the signed-in user's name, email and unread message count, and links to the personal data,
 * messages, password, school, saved positions and switch-user screens. userLogo from the launching
 * Intent decides the account kind. "sxxtuser" loads PersonalData from the school endpoint; any
 * other value loads SBasicInfoXqwy from the platform endpoint and hides the message and school
 * entries. UserDataTask fills one of the two fields behind a loading dialog, and the refresh
 * broadcast re-reads the count and reruns the task. Switching user clears the stored values,
 * broadcasts exit to the screens listening for it and opens the entry screen.
 */
package com.student.mobile.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.MessageManager;
import com.student.mobile.business.UserDataManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.PersonalData;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SBasicInfoXqwy;
import com.alrivik.result.NewResult;

import java.util.List;

/**
 * 用户中心：个人资料、站内信、修改密码、学校管理、收藏职位、切换用户
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Ids for showDialog: the loading dialog and the switch-user confirmation.
	 */
	private static final int DIALOG_LOADING = 1;
	private static final int DIALOG_SWITCH_USER = 2;

	private Context mContext;
	private SettingManagerUtils managerUtils;
	private TextView mUserName;
	private TextView mUserEmail;
	private TextView mNewsNumber;
	private UserDataTask mUserDataTask;

	/**
	 * sx5uuser 平台用户 sxxtuser 学校
	 */
	public String userLogo = null;
	// 学校用户资料
	private PersonalData data;
	// 平台用户资料
	private SBasicInfoXqwy sBasicInfoXqwy;

	/**
	 * REFRESH_UNREAD_MESSAGE_COUNT is sent when messages are read or arrive and when the personal
	 * data is saved, so both the count and the data are reloaded.
	 */
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter lets only the two registered actions through, so getAction() is not null
			// here.
			if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {
				finish();
			} else if (intent.getAction().equals(Constants.REFRESH_UNREAD_MESSAGE_COUNT)) {
				showUnreadCount();
				initTask();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_layout);
		mContext = this;
		managerUtils = new SettingManagerUtils(this);
		buildActionBar(this);
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE, so the unused right button still takes up its space in the
		// bar.
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.user_center_title);

		// The USERLOGO extra must be present, as on the main grid.
		userLogo = getIntent().getSerializableExtra("USERLOGO").toString();
		mUserName = (TextView) findViewById(R.id.textView_user_name);
		mUserEmail = (TextView) findViewById(R.id.textView_user_name_emali);
		mNewsNumber = (TextView) findViewById(R.id.textView_user_news_number);
		findViewById(R.id.personal_but).setOnClickListener(this);
		findViewById(R.id.news_but).setOnClickListener(this);
		findViewById(R.id.reset_but).setOnClickListener(this);
		findViewById(R.id.moidy_school).setOnClickListener(this);
		findViewById(R.id.position_linearLayout).setOnClickListener(this);
		findViewById(R.id.exit_account_but).setOnClickListener(this);
		// 站内信和学校只属于学校用户
		if (!"sxxtuser".equals(userLogo)) {
			findViewById(R.id.news_but).setVisibility(View.GONE);
			findViewById(R.id.moidy_school).setVisibility(View.GONE);
		}

		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		mIntentFilter.addAction(Constants.REFRESH_UNREAD_MESSAGE_COUNT);
		registerReceiver(broadcastReceiver, mIntentFilter);
		showUnreadCount();
		initTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * 本地数据库中的未读消息数，0时不显示
	 */
	private void showUnreadCount() {
		long userId = managerUtils.getParam(Constants.KEY_USERID, 0L);
		// The id is passed as text; a missing id reads as 0 and is sent as "0".
		int count = MessageManager.getInstance().getUnReadMessageCount(mContext, String.valueOf(userId));
		mNewsNumber.setText(String.valueOf(count));
		// For example, 3 shows the badge with "3", while 0 sets the text but hides the badge.
		mNewsNumber.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	private void initTask() {
		// A new task each time, since an AsyncTask runs only once; a call during a load is
		// dropped, so a broadcast that arrives then doesn't start a second load.
		if (mUserDataTask == null || mUserDataTask.getStatus() != AsyncTask.Status.RUNNING) {
			mUserDataTask = new UserDataTask();
			mUserDataTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		case R.id.personal_but:
			// Opens only with loaded data, which the personal data screen needs; otherwise the
			// data is asked for again.
			if (data == null && sBasicInfoXqwy == null) {
				initTask();
				break;
			}
			Intent intent = new Intent(this, UserCenterPersonalDataActivity.class);
			// Only the field matching userLogo is ever set, so one of these two extras is null.
			intent.putExtra("userdataq", data);
			intent.putExtra("SBASICINFOXQWY", sBasicInfoXqwy);
			intent.putExtra("USERLOGO", userLogo);
			startActivity(intent);
			break;
		case R.id.news_but:
			startActivity(new Intent(this, MessageActivity.class));
			break;
		case R.id.reset_but:
			startActivity(new Intent(this, UserCenterResetActivity.class).putExtra("USERLOGO", userLogo));
			break;
		case R.id.moidy_school:
			startActivity(new Intent(this, UserSchoolControlActivity.class));
			break;
		case R.id.position_linearLayout:
			startActivity(new Intent(this, UserCollectionPositionActivity.class));
			break;
		case R.id.exit_account_but:
			showDialog(DIALOG_SWITCH_USER);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_LOADING:
			EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
			builder.setTapy(3);
			builder.setMessage(getString(R.string.meesage_loading_text));
			return builder.create();
		case DIALOG_SWITCH_USER:
			return buildDialogSwitchUser();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * OK clears the stored entry and user, closes the open screens and goes back to the entry
	 * choice.
	 */
	private EnterDialog buildDialogSwitchUser() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismissDialog keeps the built dialog for the next showDialog, while the loading
				// dialog is removed and rebuilt.
				dismissDialog(DIALOG_SWITCH_USER);
				if (v.getId() == R.id.btn_dialog_ok) {
					// USERLOGO is stored as empty and the user id as 0, so nothing selects the old
					// account afterwards.
					managerUtils.saveParam("USERLOGO", "");
					managerUtils.saveParam(Constants.KEY_USERID, 0L);
					// This screen hears the exit broadcast too and finishes, as does every other
					// screen registered for it.
					sendBroadcast(new Intent(Constants.EXIT_ACTIVITY_ACTION));
					startActivity(new Intent(mContext, UserCenterLogoMainActivity.class));
				}
			}
		});
		builder.setTapy(0);
		builder.setTitle(getString(R.string.dialog_exit_account));
		builder.setMessage(getString(R.string.dialog_message_account));
		return builder.create();
	}

	/**
	 * 获取用户资料：学校用户和平台用户各用自己的接口
	 */
	class UserDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the worker starts; onPostExecute removes it, so each load builds it
			// again.
			showDialog(DIALOG_LOADING);
		}

		@Override
		protected Void doInBackground(Void... params) {
			long userId = managerUtils.getParam(Constants.KEY_USERID, 0L);
			UserDataManager dataManager = UserDataManager.getInstance();
			if ("sxxtuser".equals(userLogo)) {
				// A null return overwrites any earlier data, which onPostExecute then reports as a
				// failure.
				data = dataManager.userdataAll(mContext, Constants.URL_GET_USER_DATA, userId);
			} else {
				NewResult<List<SBasicInfoXqwy>> result = dataManager.XQ5uUserdataAll(mContext,
						Constants.URL_GET_XQ5U_USER_DATA, userId);
				// Only the first entry is used; a null or empty result keeps any earlier
				// sBasicInfoXqwy.
				if (result != null && result.getData() != null && result.getData().size() > 0) {
					sBasicInfoXqwy = result.getData().get(0);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			removeDialog(DIALOG_LOADING);
			// Only one of the two is ever filled for a given userLogo, so exactly one branch
			// applies after a successful load.
			if (data != null) {
				mUserName.setText(data.getSt_name());
				mUserEmail.setText(data.getE_mail());
			} else if (sBasicInfoXqwy != null) {
				mUserName.setText(sBasicInfoXqwy.getStName());
				mUserEmail.setText(sBasicInfoXqwy.getEMail());
			} else {
				// Connected picks the user_center_net message and offline picks
				// user_center_select_im; the check runs after the request, not before it.
				toast(HttpUtils.isNetWorkConnected(mContext) ? R.string.user_center_net
						: R.string.user_center_select_im);
			}
		}
	}
}

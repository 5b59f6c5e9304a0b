/*
 * Drives the user-center home screen: it picks a grid menu from the USERLOGO extra, sends each tap
 * to a feature screen after a network check, and handles logout, registration status and app
 * update prompts. Lasting state is kept through SettingManagerUtils keys such as UPDATEAPK,
 * REGISTRATION_NUMBER and the user keys, which onCreate, the click handlers and the background
 * tasks all read or write. Four AsyncTasks do network work off the UI thread and act on the result
 * in onPostExecute; three init methods start a new copy only when none is RUNNING. Dialogs use the
 * legacy showDialog/onCreateDialog id scheme, and logout is announced by an EXIT_ACTIVITY_ACTION
 * broadcast that this activity also obeys.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.GridviewAdapter;
import com.student.mobile.business.RegisitrationManager;
import com.student.mobile.business.UpdateManager;
import com.student.mobile.business.UserDataManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.UpdateApk;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.LogUtils;
import com.student.mobile.util.SettingManagerUtils;

public class UserCenterPageMainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private GridView gridView;
	private GridviewAdapter adapter;
	private UserDataManager dataManager;

	private EnterDialog mDialogToastExit;
	private EnterDialog mDialogToastConversion;
	private EnterDialog mDialogToastSynchronous;
	private EnterDialog mDialogToastActivation;

	/**
	 * Dialog ids passed to showDialog; onCreateDialog maps each one to its builder, and
	 * removeDialog with the same id drops the cached dialog so the next showDialog builds a fresh
	 * one.
	 */
	private static final int DIALOG_EXIT = 1;
	private static final int DIALOG_CONVERSION = 2;
	private static final int DIALOG_SYNCHRONOUS = 3;
	private static final int DIALOG_LOADING = 4;
	private static final int DIALOG_ACTIVATION = 5;
	private EnterDialog mDialogLoading;

	public LinearLayout updateLayout;
	public Button updataBut;
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; because it starts at
	 * 0, the first press always shows the hint.
	 */
	private long temp = 0;
	private SettingManagerUtils managerUtils;
	public QueryRegistrationTask mQueryRegistrationTask;
	public RegistrationConversionTask mRegistrationConversionTask;
	public RegistrationSendMailTask mRegistrationSendMailTask;
	private UpdateTask mUpdateTask;
	/**
	 * Replaced by UpdateTask only when a complete update record, with a non-empty name and URL,
	 * has arrived.
	 */
	public UpdateApk update = new UpdateApk();

	/**
	 * Stays -1 until QueryRegistrationTask gets a server answer; the values 0 to 4 then each pick
	 * a different follow-up in onPostExecute.
	 */
	public int registrationCode = -1;
	public long userId = 0;
	/**
	 * Set in onCreate to "v" followed by the package version name; sent to the server by
	 * UpdateTask and passed to UpdateManager.
	 */
	public String versionName = null;
	public int VersionCode = 0;
	/**
	 * Holds the stored UPDATEAPK flag; onCreate reads it to choose between showing the banner and
	 * querying, and the update button reads it again before acting.
	 */
	public boolean isUpdate = false;
	public Context mContext;
	/**
	 * The APP_OPEN value read at startup; a value of 1 makes onCreate open another screen at once,
	 * chosen by REPUEST_TYPE.
	 */
	public int code = 0;
	public String userLogo = null;
	/**
	 * The stored FIRSTLOGIN value; 1 together with the sx5uuser logo opens the personal-data
	 * screen on top of this one.
	 */
	public int login = 0;

	/**
	 * 用户中心主界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_page_layout);
		mContext = this;
		buildActionBar(this);
		myactionbar();
		// The launching intent must carry a USERLOGO extra; its string form chooses the grid
		// layout built by GridviewAdapter and the switch used in onItemClick.
		userLogo = getIntent().getSerializableExtra("USERLOGO").toString();
		managerUtils = new SettingManagerUtils(this);
		code = managerUtils.getParam("APP_OPEN", 0);
		dataManager = UserDataManager.getInstance();
		VersionCode = getVersionCode(this);
		// The "v" prefix is added here, so every later use of versionName, such as the update
		// request and UpdateManager, gets the prefixed form.
		versionName = "v" + getVersion(this);
		updateLayout = (LinearLayout) findViewById(R.id.updata_tip_linearLayout);
		updataBut = (Button) findViewById(R.id.updata_tip_but);
		gridView = (GridView) findViewById(R.id.usercenter_page_gridView);
		adapter = new GridviewAdapter(this, userLogo);
		gridView.setAdapter(adapter);

		/* 设置点击事件 */
		gridView.setOnItemClickListener(this);
		isUpdate = managerUtils.getParam("UPDATEAPK", false);
		login = managerUtils.getParam("FIRSTLOGIN", 0);
		// A first login with the sx5uuser logo opens the personal-data screen, passing the logo
		// and the FIRSTLOGIN value on to it.
		if ("sx5uuser".equals(userLogo) && login == 1) {
			String userLogo = getIntent().getSerializableExtra("USERLOGO")
					.toString();
			Intent intent = new Intent(mContext,
					UserCenterUpdatePersonalDataActivity.class);
			intent.putExtra("USERLOGO", userLogo);
			intent.putExtra("FIRSTLOGIN", login);
			startActivity(intent);
		}
		// An update already saved as pending shows the banner straight away and skips the server
		// query; otherwise the banner stays hidden until UpdateTask finds a complete update and
		// shows it.
		if (isUpdate) {
			updateLayout.setVisibility(View.VISIBLE);
		} else {
			updateLayout.setVisibility(View.GONE);

			execUpdate();
		}
		updataBut.setOnClickListener(this);

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity; both logout paths below send the same action, which also finishes this
		// screen.
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		registerReceiver(broadcastReceiver, mIntentFilter);

		// With APP_OPEN equal to 1, REPUEST_TYPE 1 opens the registration screen and any other
		// value, the default 0 included, opens the job search list.
		if (code == 1) {
			int type = managerUtils.getParam("REPUEST_TYPE", 0);
			if (type == 1) {
				Intent intent = new Intent(mContext,
						UserCerterRegistrationActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext,
						UserJobSearchListActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Finishes this activity when the exit action arrives; the logout code in onKeyDown and in the
	 * exit dialog sends it after clearing the stored user.
	 */
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {
				LogUtils.d("退出通知", "OK");
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Sets up the shared action bar fields from BaseActivity, so buildActionBar must run before
	 * this; both side buttons route their taps to onClick.
	 */
	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.VISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.logook);
		mActionBarTitle.setText(R.string.page_title);
		mActionBarRight.setBackgroundResource(R.drawable.usercenter_page_exit);
		mActionBarRight.setOnClickListener(this);
		mActionBarLeft.setOnClickListener(this);
	}

	/**
	 * Taps are matched by grid position, so the case numbers must follow the item order of the
	 * adapter for each logo; a logo other than the two handled here makes taps do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if ("sxxtuser".equals(userLogo)) {
			switch (position) {
			case 0:
				if (HttpUtils.isNetWorkConnected(this)) {
					startActivity(new Intent(this, ReportListActivity.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} else {
					Toast.makeText(this, getText(R.string.net_null4),
							Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				if (HttpUtils.isNetWorkConnected(this)) {
					Intent intent = new Intent(this, UserCenterActivity.class);
					intent.putExtra("USERLOGO", userLogo);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					Toast.makeText(this, getText(R.string.net_null5),
							Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				if (HttpUtils.isNetWorkConnected(this)) {
					Intent intent = new Intent(this,
							UserCenterPracticeApplicationActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					Toast.makeText(this, getText(R.string.net_null12),
							Toast.LENGTH_LONG).show();
				}
				break;
			case 3:
				if (HttpUtils.isNetWorkConnected(this)) {
					Intent intent = new Intent(this,
							UserJobSearchActivity.class);
					intent.putExtra("repuest_code", 0);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					Toast.makeText(this, getText(R.string.net_null12),
							Toast.LENGTH_LONG).show();
				}
				break;
			case 4:
				if (HttpUtils.isNetWorkConnected(this)) {
					startActivity(new Intent(this, UserApplyRecordActivity.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} else {
					Toast.makeText(this, getText(R.string.net_null13),
							Toast.LENGTH_LONG).show();
				}
				break;
			case 5:
				if (HttpUtils.isNetWorkConnected(this)) {
					startActivity(new Intent(this, UserResumeCenterActivity.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} else {
					Toast.makeText(this, getText(R.string.net_null14),
							Toast.LENGTH_LONG).show();
				}
				break;
			// A REGISTRATION_NUMBER of -1 means no status is stored yet, so the server is asked;
			// any stored value, for example 0, 1 or 4 saved by the tasks below, goes straight to
			// the registration screen.
			case 6:
				int reg = managerUtils.getParam("REGISTRATION_NUMBER", -1);
				if (HttpUtils.isNetWorkConnected(this)) {
					if (reg == -1) {
						initRegistrationTask();
					} else {
						Intent intent = new Intent(this,
								UserCerterRegistrationActivity.class);
						intent.putExtra("repuest_code", 0);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} else {
					Toast.makeText(this, getText(R.string.net_null14),
							Toast.LENGTH_LONG).show();

				}

				break;
			case 7:
				if (HttpUtils.isNetWorkConnected(this)) {
					startActivity(new Intent(this, UserCerterAlumniBookActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} else {
					Toast.makeText(this, getText(R.string.net_null14),
							Toast.LENGTH_LONG).show();
				}
				break;
			// This item is the only one in this menu opened without a network check.
			case 8:
				startActivity(new Intent(this, UserCerterMoreActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				break;
			}
		}

		if ("sx5uuser".equals(userLogo)) {
			switch (position) {
			case 0:

				if (HttpUtils.isNetWorkConnected(this)) {
					Intent intent = new Intent(this, UserCenterActivity.class);
					intent.putExtra("USERLOGO", userLogo);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					Toast.makeText(this, getText(R.string.net_null5),
							Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				if (HttpUtils.isNetWorkConnected(this)) {
					Intent intent = new Intent(this, UserJobSearchActivity.class);
					intent.putExtra("repuest_code", 0);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					Toast.makeText(this, getText(R.string.net_null12),
							Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				if (HttpUtils.isNetWorkConnected(this)) {
					startActivity(new Intent(this, UserApplyRecordActivity.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} else {
					Toast.makeText(this, getText(R.string.net_null13),
							Toast.LENGTH_LONG).show();
				}
				break;
			case 3:
				if (HttpUtils.isNetWorkConnected(this)) {
					startActivity(new Intent(this, UserResumeCenterActivity.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} else {
					Toast.makeText(this, getText(R.string.net_null14),
							Toast.LENGTH_LONG).show();
				}
			
				break;
			// Same rule as the registration item of the other menu: -1 starts the status query,
			// and any stored value opens the registration screen directly.
			case 4:
				int reg = managerUtils.getParam("REGISTRATION_NUMBER", -1);
				if (HttpUtils.isNetWorkConnected(this)) {
					if (reg == -1) {
						initRegistrationTask();
					} else {
						Intent intent = new Intent(this,
								UserCerterRegistrationActivity.class);
						intent.putExtra("repuest_code", 0);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} else {
					Toast.makeText(this, getText(R.string.net_null14),
							Toast.LENGTH_LONG).show();

				}

				break;
			case 5:
				Intent intent = new Intent(this, UserCerterMoreActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_right:
			showDialog(DIALOG_EXIT);
			break;
		// Reads the update name and URL saved by UpdateTask rather than the in-memory update
		// field, so a banner shown from an earlier run still works after a restart.
		case R.id.updata_tip_but:
			isUpdate = managerUtils.getParam("UPDATEAPK", false);
			if (isUpdate) {
				String updateName = managerUtils.getParam("UPDATE_VERSION_NAME",
						"");
				String updateApk = managerUtils.getParam("UPDATE_DOWNLOAD_URL",
						"");
				if (updateName != null && updateApk != null) {
					UpdateManager mUpdateManager = new UpdateManager(this,
							updateApk, versionName, updateName);
					mUpdateManager.checkUpdateInfo();
				}
			}
			break;
		}
	}

	public void toastText(String s) {
		Toast.makeText(UserCenterPageMainActivity.this, s, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back press: a first press, or one more than 2000 ms after the last hint, only shows the
		// hint and records the time; for example, a hint at 10000 ms followed by a press at 11500
		// gives a gap of 1500, which is within the window, so the user is logged out.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if ((System.currentTimeMillis() - temp) > 2000) {
				Toast.makeText(this, R.string.usercenter_exit,
						Toast.LENGTH_SHORT).show();
				temp = System.currentTimeMillis();
			} else {
				// Logout clears the stored user id, school id, user name and teacher flag before
				// broadcasting, so screens that close on the broadcast no longer see the old user.
				managerUtils.saveParam(Constants.KEY_USERID, 0L);
				managerUtils.saveParam(Constants.KEY_SCHOOLID, 0);
				managerUtils.saveParam(Constants.KEY_USERNAME, null);
				managerUtils.saveParam(Constants.KEY_HAS_TEACHER, false);

				Intent backintent = new Intent();
				backintent.setAction(Constants.EXIT_ACTIVITY_ACTION);
				sendBroadcast(backintent);
			}
			// The back key is always consumed here, so this activity never closes through the
			// default back handling.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Starts a new status query only when none exists or the last one is no longer RUNNING, so
	 * repeated taps while loading do not stack requests.
	 */
	private void initRegistrationTask() {

		if (mQueryRegistrationTask == null
				|| mQueryRegistrationTask.getStatus() != AsyncTask.Status.RUNNING) {
			mQueryRegistrationTask = new QueryRegistrationTask();
			mQueryRegistrationTask.execute();

		}

	}

	/**
	 * Fetches the registration status for the stored user id; the loading dialog is shown before
	 * the request and removed in onPostExecute on both the connected and the offline branch.
	 */
	class QueryRegistrationTask extends AsyncTask<Void, Void, Integer> {
		private int code = 0;
		/**
		 * Stays -1 when the request is skipped for lack of network or the server gives no status;
		 * onPostExecute reads this field rather than the result parameter.
		 */
		int number = -1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_LOADING);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			userId = managerUtils.getParam(Constants.KEY_USERID, 0L);
			if (HttpUtils.isNetWorkConnected(mContext)) {
				// Runs on a background thread, so only the manager call and plain field writes
				// happen here; dialogs and navigation wait for onPostExecute.
				number = RegisitrationManager.getInstance().getRegisitration(
						userId);
				if (number == -1) {
					code = -2;
				}
			} else {
				code = -1;
			}

			return number;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Network state is checked again on the UI thread; if it dropped during the request,
			// the user sees the offline message whatever the result.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				removeDialog(DIALOG_LOADING);
				// A result of -1 with the network up only closes the loading dialog; 0 is the only
				// value stored to REGISTRATION_NUMBER here, and 1 to 4 each open a dialog or
				// screen.
				if (number != -1) {
					registrationCode = number;
					if (registrationCode == 0) {
						managerUtils.saveParam("REGISTRATION_NUMBER",
								registrationCode);
						startActivity(new Intent(UserCenterPageMainActivity.this,
								UserCerterRegistrationActivity.class)
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}

					if (registrationCode == 1) {
						showDialog(DIALOG_CONVERSION);
					}
					if (registrationCode == 2) {
						showDialog(DIALOG_SYNCHRONOUS);
					}

					if (registrationCode == 3) {
						Intent intent = new Intent(mContext,
								RegistrationNotEmailActivity.class);
						startActivity(intent);
					}
					if (registrationCode == 4) {
						showDialog(DIALOG_ACTIVATION);
					}
				}
			} else {
				removeDialog(DIALOG_LOADING);
				toast(R.string.user_center_select_im);
			}

		}

	}

	/**
	 * Called by the framework the first time each id is shown after a removeDialog; ids not listed
	 * fall back to the base class.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_EXIT:
			return buildDialgToastExit();
		case DIALOG_CONVERSION:
			return buildDialgToastConversion();
		case DIALOG_SYNCHRONOUS:
			return buildDialgToastSynchronous();
		case DIALOG_ACTIVATION:
			return buildDialgToastActivation();
		case DIALOG_LOADING:
			return buildDialogLoading();
		}
		return super.onCreateDialog(id);
	}

	private EnterDialog buildDialgToastExit() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok:
							LogUtils.d("用户ID", "" + managerUtils.getParam(
									Constants.KEY_USERID, 0L));
							managerUtils.saveParam(Constants.KEY_USERID, 0L);
							managerUtils.saveParam(Constants.KEY_SCHOOLID, 0);
							managerUtils.saveParam(Constants.KEY_USERNAME, null);
							managerUtils.saveParam(Constants.KEY_HAS_TEACHER,
									false);
							LogUtils.d("用户ID", "" + managerUtils.getParam(
									Constants.KEY_USERID, 0L));

							Intent backintent = new Intent();
							backintent
									.setAction(Constants.EXIT_ACTIVITY_ACTION);
							sendBroadcast(backintent);

							break;
						case R.id.btn_dialog_cancel:
							// dismissDialog keeps the cached exit dialog, so the next
							// showDialog(DIALOG_EXIT) reuses it instead of calling onCreateDialog
							// again.
							dismissDialog(DIALOG_EXIT);

							break;
						default:
							break;
						}
					}
				});
		builder.setTapy(0);

		builder.setMessage(getText(R.string.dialog_message).toString());
		builder.setTitle(getText(R.string.dialog_title).toString());
		mDialogToastExit = builder.create();
		mDialogToastExit.show();
		return mDialogToastExit;
	}

	private EnterDialog buildDialgToastConversion() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok:
							// Starts the conversion request, then dismisses and drops the dialog;
							// the task reports its outcome with a toast and a stored
							// REGISTRATION_NUMBER.
							initUserConversion();
							mDialogToastConversion.dismiss();
							removeDialog(DIALOG_CONVERSION);

							break;
						case R.id.btn_dialog_cancel:
							mDialogToastConversion.dismiss();
							removeDialog(DIALOG_CONVERSION);
							break;
						default:
							break;
						}
					}
				});
		builder.setTapy(0);
		// The OK label joins the conversion and activation strings with a literal connector,
		// because confirming performs the conversion task.
		builder.setbutOK(getString(R.string.registration_conversion) + "并"
				+ getString(R.string.registration_activation));
		builder.setTitle(getString(R.string.hint));
		builder.setMessage(getString(R.string.registration_not_conversion));

		mDialogToastConversion = builder.create();
		mDialogToastConversion.show();
		return mDialogToastConversion;
	}

	private EnterDialog buildDialgToastSynchronous() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						// Only the OK button is handled; any other view id falls to default and
						// leaves the dialog open.
						case R.id.btn_dialog_ok:
							mDialogToastSynchronous.dismiss();
							removeDialog(DIALOG_SYNCHRONOUS);

							break;

						default:
							break;
						}
					}
				});
		builder.setTapy(1);

		builder.setTitle(getString(R.string.hint));
		builder.setMessage(getString(R.string.registration_not_synchronous));

		mDialogToastSynchronous = builder.create();
		mDialogToastSynchronous.show();
		return mDialogToastSynchronous;
	}

	private EnterDialog buildDialgToastActivation() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok:
							// Confirming sends the activation mail through
							// RegistrationSendMailTask; cancelling only dismisses and drops the
							// dialog.
							initSendMailTask();
							mDialogToastActivation.dismiss();
							removeDialog(DIALOG_ACTIVATION);

							break;
						case R.id.btn_dialog_cancel:
							mDialogToastActivation.dismiss();
							removeDialog(DIALOG_ACTIVATION);
							break;
						default:
							break;
						}
					}
				});
		builder.setTapy(0);
		builder.setbutOK(getString(R.string.registration_activation));
		builder.setTitle(getString(R.string.hint));
		builder.setMessage(getString(R.string.registration_not_activation));

		mDialogToastActivation = builder.create();
		mDialogToastActivation.show();
		return mDialogToastActivation;
	}

	private EnterDialog buildDialogLoading() {
		// No click listener is given, so this dialog closes only through
		// removeDialog(DIALOG_LOADING) in QueryRegistrationTask.
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.meesage_loading_text));

		mDialogLoading = builder.create();
		// show() is skipped once the activity is finishing, so a late query does not attach a
		// window to a closing screen.
		if (!((Activity) mContext).isFinishing()) {
			mDialogLoading.show();
		}
		return mDialogLoading;
	}

	/**
	 * <p>
	 * Title: RegistrationSendMailTask
	 * </p>
	 * <p>
	 * Description: 重新发送激活邮件
	 * </p>
	 */
	class RegistrationSendMailTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Stays false when there is no network, so an offline run returns false without calling
		 * the server.
		 */
		boolean success = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if (HttpUtils.isNetWorkConnected(mContext)) {
				long userId = managerUtils.getParam(Constants.KEY_USERID, 0L);
				success = RegisitrationManager.getInstance()
						.regisitrationSendEmail(userId);
			}

			return success;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The stored status reflects the outcome: success saves 0 and failure saves 4, and on
			// the next registration tap either value leads straight to the registration screen.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (success) {
					managerUtils.saveParam("REGISTRATION_NUMBER", 0);
					Toast.makeText(mContext, "激活成功", Toast.LENGTH_SHORT).show();
				} else {
					managerUtils.saveParam("REGISTRATION_NUMBER", 4);
					Toast.makeText(mContext, "激活失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Same single-run guard as initRegistrationTask, applied to the mail task.
	 */
	private void initSendMailTask() {

		if (mRegistrationSendMailTask == null
				|| mRegistrationSendMailTask.getStatus() != AsyncTask.Status.RUNNING) {
			mRegistrationSendMailTask = new RegistrationSendMailTask();
			mRegistrationSendMailTask.execute();

		}

	}

	/**
	 * <p>
	 * Title: RegistrationConversionTask
	 * </p>
	 * <p>
	 * Description: 个人信息转化，激活
	 * </p>
	 */
	class RegistrationConversionTask extends AsyncTask<Void, Void, Boolean> {
		boolean success = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if (HttpUtils.isNetWorkConnected(mContext)) {
				long userId = managerUtils.getParam(Constants.KEY_USERID, 0L);
				success = RegisitrationManager.getInstance()
						.regisitrationConversion(userId);

			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Success stores status 0 and failure stores 1; both are non -1, so later registration
			// taps open the registration screen instead of querying the server again.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (success) {
					managerUtils.saveParam("REGISTRATION_NUMBER", 0);
					Toast.makeText(mContext, "个人信息转换成功，并且已激活，请登录邮箱进行验证。",
							Toast.LENGTH_SHORT).show();
				} else {
					managerUtils.saveParam("REGISTRATION_NUMBER", 1);
					Toast.makeText(mContext, "个人信息转换失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

	}

	/**
	 * Starts the conversion task unless one is RUNNING; called from the OK button of the
	 * conversion dialog.
	 */
	private void initUserConversion() {

		if (mRegistrationConversionTask == null
				|| mRegistrationConversionTask.getStatus() != AsyncTask.Status.RUNNING) {
			mRegistrationConversionTask = new RegistrationConversionTask();
			mRegistrationConversionTask.execute();

		}

	}

	class UpdateTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Overwritten by the result of UpdateApplication, which onPostExecute checks for null
		 * before using.
		 */
		UpdateApk updateInfo = new UpdateApk();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Sends the "v"-prefixed versionName to the update URL; the comparison happens in
			// UserDataManager, and an empty or null record means no update.
			updateInfo = dataManager.UpdateApplication(
					UserCenterPageMainActivity.this,
					Constants.URL_UPDATE_APPLICATION_URL, versionName);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// An update is accepted only when the record exists, the network is still up, and both
			// the version name and download URL are non-empty; anything else leaves the banner
			// hidden and nothing stored.
			if (updateInfo != null
					&& HttpUtils.isNetWorkConnected(UserCenterPageMainActivity.this)
					&& updateInfo.getVersionName() != null
					&& updateInfo.getVersionName().length() != 0
					&& updateInfo.getDownloadUrl() != null
					&& updateInfo.getDownloadUrl().length() != 0) {
				update = updateInfo;
				String updateName = update.getVersionName();
				String updateApk = update.getDownloadUrl();
				updateLayout.setVisibility(View.VISIBLE);
				// These three keys let later runs show the banner without querying and let the
				// update button start UpdateManager with the saved name and URL.
				managerUtils.saveParam("UPDATEAPK", true);
				managerUtils.saveParam("UPDATE_VERSION_NAME", updateName);
				managerUtils.saveParam("UPDATE_DOWNLOAD_URL", updateApk);
			}
		}
	}

	/**
	 * Shows the no-network toast instead of querying when offline; otherwise starts UpdateTask
	 * unless one is already RUNNING.
	 */
	private void execUpdate() {
		if (!HttpUtils.isNetWorkConnected(UserCenterPageMainActivity.this))
			toast(R.string.report_not_found_network);
		else if (mUpdateTask == null
				|| mUpdateTask.getStatus() != AsyncTask.Status.RUNNING) {
			mUpdateTask = new UpdateTask();
			mUpdateTask.execute();
		}
	}

	/**
	 * 获取当前版本的版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		// Returns 0 when the package lookup fails.
		int versionCode = 0;
		try {

			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取当前版本的版本名
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersion(Context context) {
		// Falls back to the version_unknown string when the package lookup fails, so onCreate
		// still builds a "v"-prefixed name.
		String versionName = "";
		try {

			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = context.getString(R.string.version_unknown);
		}
		return versionName;
	}
}

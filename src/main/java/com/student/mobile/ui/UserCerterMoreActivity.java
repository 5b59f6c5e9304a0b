/*
 * Shows the user center's 'more' screen: fixed menu titles, the installed version, and a badge
 * that marks an available update. On creation it reads the last saved update flag, then, if the
 * network is up, starts UpdateTask. The task shows a blocking progress dialog and asks the server
 * about versionName off the main thread. Back on the main thread it stores the download URL and
 * name, reports the app as current, or shows an error dialog. A later tap on the update entry
 * hands the stored URL to UpdateManager, and an exit broadcast closes the screen.
 */
package com.student.mobile.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.UpdateManager;
import com.student.mobile.business.UserDataManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.UpdateApk;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.LogUtils;
import com.student.mobile.util.SettingManagerUtils;

public class UserCerterMoreActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "UserCerterMoreActivity";
	private UserDataManager dataManager;
	private UpdateTask mUpdateTask;
	/**
	 * Result of the last server check, written in doInBackground and read in onPostExecute; a null
	 * value is handled as a failed check.
	 */
	private UpdateApk update;
	
	/**
	 * Dialog ids passed to showDialog and mapped in onCreateDialog; id 1 is the progress dialog
	 * shown while UpdateTask runs.
	 */
	public static final int DIALOG_SELECT_PIC_SOURCE = 1;
	private static final int DIALOG_MUST_ERROR = 2;
	private static final int DIALOG_MUST_NEWEST = 3;
	
	private EnterDialog mDialogInserting;
	private EnterDialog downloadDialog1,downloadDialog2;
	public SettingManagerUtils mUtils;
	public TextView about_title,contact_title,idea_title,update_title;
	public TextView update_image,version_text;
	public int versionCode = 0; //版本号
	String versionName = null;  //版本名称
	public String updateName = null;
	public String updateApk = null;
	public String version = null;
	/**
	 * Update flag saved by an earlier check; when true the badge is shown at start and
	 * onPostExecute does not set its visibility again.
	 */
	public boolean isUpdate = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_more_layout);
		mUtils = new SettingManagerUtils(this);
		about_title = (TextView) findViewById(R.id.about_title);
		contact_title = (TextView)findViewById(R.id.contact_title);
		idea_title = (TextView)findViewById(R.id.idea_title);
		update_title = (TextView)findViewById(R.id.update_title);
		update_image = (TextView)findViewById(R.id.update_image);
		version_text = (TextView)findViewById(R.id.versionName);
		
		about_title.setText(R.string.about_title);
		contact_title.setText(R.string.contact_title);
		idea_title.setText(R.string.idea_title);
		update_title.setText(R.string.update_title);
		
		dataManager = UserDataManager.getInstance();
		isUpdate = mUtils.getParam("UPDATEAPK", false);
		if(isUpdate)
		update_image.setVisibility(View.VISIBLE);
		versionCode = getVersionCode(this);
		version = getVersion(this);
		// The server and UpdateManager get the name with a 'v' prefix, so version 1.2 becomes
		// v1.2, while the label below shows plain 1.2.
		versionName = "v"+version;
		version_text.setText("当前版本: "+version);
		
		buildActionBar(this);
		myactionbar();
		// Runs after versionName and the badge view are set, since UpdateTask reads the one and
		// changes the other.
		execUpdate();
		
		// 注册广播
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(broadcastReceiver, mIntentFilter);
	}
	
	@Override
	protected void onDestroy() {
		if (mUpdateTask != null) {
			// cancel(false) lets a running request finish, but AsyncTask then skips onPostExecute,
			// so no dialog is shown for a destroyed screen.
			mUpdateTask.cancel(false);
		}
		super.onDestroy();
		// 注销广播
		unregisterReceiver(broadcastReceiver);
	}
	
	/**
	 * final actionbar
	 */
	public void myactionbar() {
		// Uses the first action bar layout only; the right button is INVISIBLE, so it keeps its
		// space, and the left button becomes a back arrow handled by onClick.
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.more_title_bug);
	}
	
	@Override
	public void onClick(View v) {
		// Only the action bar's back button is registered with this listener.
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		}
	}
	
	public void onclick(View v){
		// Each child screen opens with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the
		// task is brought forward and the activities above it are closed.
		switch (v.getId()) {
		case R.id.more_contact_but://联系我们
			startActivity(new Intent(this, UserCenterContactActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
			
		case R.id.more_about_but://关于平台
			startActivity(new Intent(this, UserCerterAboutActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
			
		case R.id.more_idea_but://意见反馈
			startActivity(new Intent(this, UserCenterIdeaActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;

		case R.id.more_update_but://版本更新
			// updateApk and updateName stay null until UpdateTask has found a download URL; till
			// then a click shows the up-to-date notice.
			if (updateApk == null) {
				showDialog(DIALOG_MUST_NEWEST);
				break;
			}
			// Built on each tap from the URL and server name stored by onPostExecute plus the
			// current 'v' name.
			UpdateManager mUpdateManager = new UpdateManager(this, updateApk, versionName, updateName);
			mUpdateManager.checkUpdateInfo();
			break;

		default:
			break;
		}
	}
	
	private void execUpdate() {
		// With no network only a toast appears; no task starts and the badge keeps its saved
		// state.
		if (!HttpUtils.isNetWorkConnected(this)) {
			toast(R.string.report_not_found_network);
		} else {
			// 检查版本更新，避免重复启动任务
			if (mUpdateTask == null || mUpdateTask.getStatus() != AsyncTask.Status.RUNNING) {
				mUpdateTask = new UpdateTask();
				mUpdateTask.execute();
			}
		}
	}

	/**
	 * Returns the installed versionCode, or 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
            		context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

	/**
	 * Returns the installed versionName, or the version_unknown string when the lookup fails; that
	 * fallback then also feeds versionName.
	 */
	public static String getVersion(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
            		context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return context.getString(R.string.version_unknown);
        }
    }
	
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		// Each builder below calls show() itself and returns the dialog, which showDialog caches
		// under its id until removeDialog drops it; unknown ids go to the base class.
		switch (id) {
		case DIALOG_SELECT_PIC_SOURCE:
			dialog = buildDialogInserting();
			break;
		case DIALOG_MUST_ERROR:
			dialog = showNoticeDialog1();
			break;
		case DIALOG_MUST_NEWEST:
			dialog = showNoticeDialog();
			break;			
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	private EnterDialog buildDialogInserting() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.testing));
		mDialogInserting = builder.create();
		// Not cancelable, and the key listener consumes the search key, so the dialog stays until
		// UpdateTask removes it.
		mDialogInserting.setCancelable(false);
		mDialogInserting.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
		mDialogInserting.show();
		return mDialogInserting;
	}
	
	private EnterDialog showNoticeDialog() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this,
				new View.OnClickListener() {

					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok:
							// removeDialog rather than dismiss drops the cached instance, so the
							// next showDialog builds a fresh dialog.
							removeDialog(DIALOG_MUST_NEWEST);
							break;
						}
					}
				});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.latest_version));
		downloadDialog1 = builder.create();
		downloadDialog1.show();
		return downloadDialog1;
	}
	
	private EnterDialog showNoticeDialog1() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this,
				new View.OnClickListener() {

					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok:
							// Same as the notice above, for the error dialog id.
							removeDialog(DIALOG_MUST_ERROR);
							break;
						}
					}
				});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.error));
		downloadDialog2 = builder.create();
		downloadDialog2.show();
		return downloadDialog2;
	}
	
	/**
	 * One update check: progress dialog before, server call in the background, result handling on
	 * the main thread.
	 */
	class UpdateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_SELECT_PIC_SOURCE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The result goes through the outer field update rather than the return value.
			update = dataManager.UpdateApplication(UserCerterMoreActivity.this
					, Constants.URL_UPDATE_APPLICATION_URL,versionName);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null result, or the network lost by now, counts as failure and leads to the error
			// branch.
			if (update != null && HttpUtils.isNetWorkConnected(UserCerterMoreActivity.this)) {
				removeDialog(DIALOG_SELECT_PIC_SOURCE);
				// An empty server version name changes nothing further: the badge and the saved
				// flag keep their values.
				if (update.getVersionName() != null && update.getVersionName().length() != 0) {
					// A download URL means an update exists: it is kept for the update entry, and
					// the flag is saved so the next start shows the badge.
					if (update.getDownloadUrl() != null && update.getDownloadUrl().length() != 0) {
						LogUtils.d(TAG, "当前的版本号："+versionCode);
						LogUtils.d(TAG, "当前的版本名称："+versionName);
						LogUtils.d(TAG, "更新的版本名称："+update.getVersionName());
						LogUtils.d(TAG, "更新路径："+update.getDownloadUrl());
						updateName = update.getVersionName();
						updateApk = update.getDownloadUrl();
						mUtils.saveParam("UPDATEAPK", true);
						if(!isUpdate)
						update_image.setVisibility(View.VISIBLE);
					}else {
						// A version name without a URL means the app is current: clear the flag,
						// hide the badge and say so.
						mUtils.saveParam("UPDATEAPK", false);
						update_image.setVisibility(View.GONE);
						showDialog(DIALOG_MUST_NEWEST);
					}
				}
			} else {
				// mDialogInserting was built by the showDialog call in onPreExecute, so it is set
				// here.
				if (mDialogInserting.isShowing()) {
					removeDialog(DIALOG_SELECT_PIC_SOURCE);
				}
				// Skips the dialog while the screen is finishing; any exception from showDialog is
				// printed instead of ending the callback.
				if (!isFinishing()) {
					try {
						showDialog(DIALOG_MUST_ERROR);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	// 收到退出广播时关闭当前页面
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {
				finish();
			}
		}
	};
}

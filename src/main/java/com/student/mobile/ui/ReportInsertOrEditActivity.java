/*
 * Lets a user write a report with a title, a body and attached pictures, then send it as a new
 * report, send it as edits to an existing one, or keep it as a locally stored draft. onCreate
 * registers a location listener and a picture-removal receiver, initVariable fills the form from
 * the launching intent (an edit target or a draft), and saved state then overrides inputs and
 * pictures. Buttons and the back key lead through numbered dialogs; the send path validates the
 * inputs, may pass through DialogActivity for the location choice, and ends in commit, which
 * starts InsertTask or UpdateTask. Those tasks build a Report with getReport, post it through
 * ReportInsertOrEditManager and upload the pictures in one JSON batch, sharing mInsertingResult,
 * mEditReport and mExecuteTask with the UI thread. mList backs the picture grid, and the sentinel
 * mPicReport at its end acts as the add-picture tile.
 */
package com.student.mobile.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Criteria;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.ReportInsertOrEidtAdapter;
import com.student.mobile.business.ReportInsertOrEditManager;
import com.student.mobile.business.SelectRegionManager;
import com.student.mobile.customview.DiyGridView;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.FileBean;
import com.student.mobile.model.Report;
import com.student.mobile.util.DataUtils;
import com.student.mobile.util.FileUtils;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;
import com.student.mobile.util.LogUtils;
import com.student.mobile.util.PictureUtil;
import com.student.mobile.util.SettingManagerUtils;
import com.student.mobile.util.SharedPreferencesSeveObject;
import com.student.mobile.util.Utils;
import com.alrivik.model.SysZdb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so the two action bar buttons and the camera, gallery
 * and location buttons all go through the one onClick switch.
 */
public class ReportInsertOrEditActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ReportInsertOrEditActivity";

	/**
	 * These two codes pick the picture source in selectPicSource and are also the request codes
	 * that onActivityResult switches on.
	 */
	private static final int PICTURE_OPTION_PHOTOGRAPH = 1;
	private static final int PICTURE_OPTION_STORAGE = 2;

	/**
	 * Dialog ids for showDialog, removeDialog and onCreateDialog; each id maps to one build method
	 * below.
	 */
	private static final int DIALOG_SELECT_PIC_SOURCE = 1;
	private static final int DIALOG_MUST_INPUT_TITLE = 2;
	private static final int DIALOG_MUST_INPUT_CONTENT = 3;
	private static final int DIALOG_CANCEL = 4;
	private static final int DIALOG_INSERTING = 5;
	private static final int DIALOG_INSERTING_RESULT = 6;
	private static final int DIALOG_TITLE_WORD_LIMIT = 7;
	private static final int DIALOG_EXIT = 8;
	private static final int DIALOG_NOT_COMMIT = 9;
	private static final int DIALOG_CONTENT_WORD_LIMIT = 10;
	private static final int DIALOG_NOT_COMMIT_DRAFTS = 11;
	/**
	 * IMAGE_CODE is the request code for the location button's DialogActivity; BUTTON_CODE is the
	 * one for the send path, whose RESULT_OK leads to commit.
	 */
	public static final int IMAGE_CODE = 12;// 图片请求码
	public static final int BUTTON_CODE = 13;// 提交按钮请求码

	/**
	 * Each field holds the latest dialog built for its id, so click handlers and tasks can dismiss
	 * it; the matching removeDialog call then drops the activity's cached copy, so the next
	 * showDialog builds a new one.
	 */
	private EnterDialog mDialogSelectPicSource;
	private EnterDialog mDialogMustInputTitle;
	private EnterDialog mDialogMustInputContent;
	private EnterDialog mDialogCancel;
	private EnterDialog mDialogInserting;
	private EnterDialog mDialogInsertingResult;
	private EnterDialog mDialogTitleWordLimit;
	private EnterDialog mDialogContentWordLimit;
	private EnterDialog mDialogExit;
	private EnterDialog mDialogNotCommit;
	private EnterDialog mDialogNotCommitDrafts;

	/**
	 * True when the intent asks to edit an existing report. It picks the banner title, keeps the
	 * add tile from being appended when pictures are loaded, and lets getReport take the id,
	 * school and user from mEditReport.
	 */
	private boolean mInsertOrEdit;
	private Report mEditReport;
	private ReportInsertOrEidtAdapter mAdapter;
	/**
	 * Static running index given to each uploaded FileBean; it starts at 1, goes up by one per
	 * file found on disk, and is set back to 1 after each batch.
	 */
	static int index = 1;
	private EditText mInput1;
	private EditText mInput2;
	private DiyGridView mGridView;
	private ImageView mPhotograph;
	private ImageView mStorage;
	private ImageView mLocation;
	/**
	 * mItemIds and mItemNames each hold two comma-separated parts, company first and position
	 * second; getReport splits them, so "12,34" gives company id 12 and position id 34.
	 */
	private String mItemType;
	private String mItemIds;
	private String mItemNames;

	/**
	 * 0 means no user id; getReport then leaves out the user, company, position and type fields.
	 */
	private long mUserId;

	/**
	 * Read from schoolId.txt or from a draft; getReport sets title, content and date only when
	 * this is not 0.
	 */
	private int mSchoolId;

	private String mInput1Value;

	private String mInput2Value;
	/**
	 * JSON of the paths in mList, built for saved state and for the picture browser, and parsed
	 * back in onCreate.
	 */
	private String mPicPathJson;
	/**
	 * Sentinel entry with id -1 and path "-1"; the grid listener and getReport recognise it by
	 * both values together.
	 */
	private Report mPicReport;
	private ReportInsertOrEditManager mInsertOrEditManager;
	/**
	 * Name and file of the camera target; onActivityResult reads mLocalTmpFile once the camera
	 * returns.
	 */
	private String mLocalTmpFileName = "";
	private File mLocalTmpFile;
	private List<Report> mList;
	private SettingManagerUtils mUtils;

	/**
	 * -1 until a send succeeds; after an insert or update it holds the manager's result, and any
	 * value above -1 counts as success. It picks the back-key dialog, the result text, the
	 * broadcast in onDestroy and the id used for the picture upload.
	 */
	private long mInsertingResult = -1;
	/**
	 * True from a task's onPreExecute until its result dialog is closed or it fails offline;
	 * onKeyDown ignores its own back handling while set.
	 */
	private boolean mExecuteTask;
	private InsertTask mInsertTask;
	private UpdateTask mUpdateTask;
	/**
	 * How far an input is over its limit, shown in red by the word-limit dialogs.
	 */
	private int mWordLimit = 0;
	private SelectCityTask mSelectCityTask;
	/**
	 * 1 copies the location fields into the report; 0 makes every send go through DialogActivity
	 * first. Re-read from settings in initVariable, onResume and on the BUTTON_CODE result.
	 */
	public int locantion_check; // 标记是否开启定位

	/**
	 * Location fields stay null until the listener gets a usable fix; on any other non-null result
	 * only address is set, to a failure text.
	 */
	public String address = null;
	public Context mContext;
	public String latitude = null;
	public String longitude = null;
	public int hasRadius = 0;
	public int radius = 0;
	public String fileName;
	public String province = null;
	public String city = null;
	public String district = null;
	/**
	 * Value of the intent extra "DRAFT": "DRAFT_BOXL" marks a draft opened from the draft box, and
	 * the drafts dialog checks for "DRAFT" on a new one. equals is called on it in initVariable,
	 * so the launching intent must supply it.
	 */
	public String draftVlaue;
	private LocationClient locationClient;
	Dialog dialog;
	public TextView locationText;
	/**
	 * Draft list loaded from shared preferences, entries 0 to reportSize - 1, and written back
	 * whole after each change.
	 */
	public List<Object> saveReport;
	public SharedPreferencesSeveObject seveObject;
	public Report report;
	/**
	 * reportSize is the stored draft count; position is the index in saveReport of the draft being
	 * edited.
	 */
	public int reportSize;
	public int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initVariable must run before the saved-state block, because it creates mInput1, mInput2,
		// mList and mAdapter, which that block writes into.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.report_insert_or_edit);

		mContext = this;
		LogUtils.d(TAG, "onCreate()");
		registerLocation(); // 初始化定位
		// Unregistered in onDestroy; it removes pictures by position when REFRESH_ALBUM_ACTION
		// arrives.
		registerReceiver(mRefreshUIReceiver, new IntentFilter(Constants.REFRESH_ALBUM_ACTION));
		this.buildActionBar(this);
		this.initVariable();
		this.initListener();

		LogUtils.d(TAG, "savedInstanceState: " + savedInstanceState);
		if (savedInstanceState != null) {
			mItemIds = savedInstanceState.getString(Constants.KEY_CATE_IDS);
			mItemNames = savedInstanceState.getString(Constants.KEY_CATE_NAMES);
			mInsertOrEdit = savedInstanceState.getBoolean(Constants.KEY_INSERT_OR_EDIT, false);
			mEditReport = (Report) savedInstanceState.getSerializable(Constants.KEY_BEAN);

			// 输入为空时不会被保存
			mInput1Value = savedInstanceState.getString("mInput1Value", "").trim();
			mInput2Value = savedInstanceState.getString("mInput2Value", "").trim();
			if (!TextUtils.isEmpty(mInput1Value)) {
				mInput1.setText(mInput1Value);
			}
			if (!TextUtils.isEmpty(mInput2Value)) {
				mInput2.setText(mInput2Value);
			}

			mPicPathJson = savedInstanceState.getString("mPicPathJson");
			if (!TextUtils.isEmpty(mPicPathJson)) {
				// Clearing drops any pictures initVariable loaded from an edit report or draft,
				// then rebuilds from the saved JSON, keeping only paths whose file still exists.
				// The add tile goes on once after them, and only when the parsed list is not
				// empty; three saved paths with one file gone give two pictures plus the tile.
				mList.clear();
				mAdapter.notifyDataSetChanged();
				JsonUtils.PicPathPager pager = JsonUtils.parseJsonByPicPath(mPicPathJson);
				if (pager != null) {
					List<JsonUtils.PicPathOS> list = pager.getList();
					if (list != null && list.size() > 0) {
						for (JsonUtils.PicPathOS o : list) {
							File file = new File(o.getPath());
							if (file.exists()) {
								mList.add(new Report(0, o.getPath()));
							}
						}
						mList.add(mPicReport);
						mAdapter.notifyDataSetChanged();
					}

				}
			}
			// These restored values replace the ones read from settings in initVariable, so the
			// user id, location choice and send result survive recreation.
			mUserId = savedInstanceState.getLong(Constants.KEY_USERID, 0L);
			locantion_check = savedInstanceState.getInt("locantion_check", 0); // 定位状态
			mInsertingResult = savedInstanceState.getLong("mInsertingResult");
		}
	}

	private void registerLocation() {
		// The client is stopped in onDestroy. start begins the location service and
		// requestLocation asks for a fix, which arrives in onReceiveLocation below.
		locationClient = new LocationClient(this);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		// The option object sets GPS use, coordinate type, priority and address details on the
		// client before it starts.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setPriority(2);
		option.setProdName("LocationDemo");
		option.setAddrType("all");
		locationClient.setLocOption(option);

		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation location) {

			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					// Only type 161 is taken as a usable fix; any other non-null result sets
					// address to the failure text and starts no city lookup.
					if (location.getLocType() == 161) {
						address = Utils.subString(location.getAddrStr());
						longitude = String.valueOf(location.getLongitude());
						latitude = String.valueOf(location.getLatitude());
						// hasRadius becomes 1 or 0, and the radius is cut to an int, so 35.7 is
						// stored as 35.
						hasRadius = (location.hasRadius()) ? 1 : 0;
						radius = (int) (location.getRadius());
						province = location.getProvince();
						city = location.getCity();
						district = location.getDistrict();

						// Each usable fix starts a city lookup unless one is already running.
						initSelectCityTask();
					} else {
						address = "定位失败";
					}
				}
			}

		});
		locationClient.start();
		locationClient.requestLocation();
	}

	private void initSelectCityTask() {
		// Starts a new task only when none exists or the last one is not RUNNING, so at most one
		// lookup runs from here at a time.
		if (null == mSelectCityTask || AsyncTask.Status.RUNNING != mSelectCityTask.getStatus()) {
			mSelectCityTask = new SelectCityTask();
			mSelectCityTask.execute();
		}
	}

	/**
	 * Looks up a region record for the current address on a background thread and stores its id
	 * and a two-character prefix as settings.
	 */
	class SelectCityTask extends AsyncTask<Void, Void, SysZdb> {

		SysZdb sysZdb = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		public SysZdb doInBackground(Void... params) {
			// With no network or no address the task returns null, and onPostExecute then saves
			// nothing.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (address != null) {
					sysZdb = SelectRegionManager.getInstance().getCityId(address);
				}

			}
			return sysZdb;
		}

		@Override
		protected void onPostExecute(SysZdb result) {
			super.onPostExecute(result);

			if (HttpUtils.isNetWorkConnected(mContext) && sysZdb != null) {

				// The prefix is the first two characters of the id's decimal form, so city id
				// 110105 gives "11".
				long cityId = sysZdb.getNoid();
				String stateId = String.valueOf(cityId).substring(0, 2);
				mUtils.saveParam("LOCATIONCITY_CODE", cityId);
				mUtils.saveParam("LOCATIONSTATE_CODE", stateId);

			}

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtils.d(TAG, "onSaveInstanceState()");

		if (null != outState) {
			// Removing each built dialog here stops the activity from restoring it as a managed
			// dialog after recreation.
			if (null != mDialogSelectPicSource)
				this.removeDialog(DIALOG_SELECT_PIC_SOURCE);
			if (null != mDialogMustInputTitle)
				this.removeDialog(DIALOG_MUST_INPUT_TITLE);
			if (null != mDialogMustInputContent)
				this.removeDialog(DIALOG_MUST_INPUT_CONTENT);
			if (null != mDialogCancel)
				this.removeDialog(DIALOG_CANCEL);
			if (null != mDialogInserting)
				this.removeDialog(DIALOG_INSERTING);
			if (null != mDialogInsertingResult)
				this.removeDialog(DIALOG_INSERTING_RESULT);
			if (null != mDialogTitleWordLimit)
				this.removeDialog(DIALOG_TITLE_WORD_LIMIT);
			if (null != mDialogContentWordLimit)
				this.removeDialog(DIALOG_CONTENT_WORD_LIMIT);
			if (null != mDialogExit)
				this.removeDialog(DIALOG_EXIT);
			if (null != mDialogNotCommit)
				this.removeDialog(DIALOG_NOT_COMMIT);

			outState.putString(Constants.KEY_CATE_TYPE, mItemType);
			outState.putString(Constants.KEY_CATE_IDS, mItemIds);
			outState.putString(Constants.KEY_CATE_NAMES, mItemNames);
			outState.putLong(Constants.KEY_USERID, mUserId);
			outState.putBoolean(Constants.KEY_INSERT_OR_EDIT, mInsertOrEdit);
			outState.putSerializable(Constants.KEY_BEAN, mEditReport);

			// Inputs are trimmed and stored only when non-empty, which matches the "" default read
			// back in onCreate.
			mInput1Value = mInput1.getText().toString().trim();
			mInput2Value = mInput2.getText().toString().trim();
			if (!TextUtils.isEmpty(mInput1Value)) {
				outState.putString("mInput1Value", mInput1Value);
			}
			if (!TextUtils.isEmpty(mInput2Value)) {
				outState.putString("mInput2Value", mInput2Value);
			}
			if (mList != null && mList.size() > 0) {
				// The JSON is built from every mList entry, the add tile included; onCreate keeps
				// only entries whose file exists.
				mPicPathJson = JsonUtils.buildJsonByPicPath(mList);
				outState.putString("mPicPathJson", mPicPathJson);
			}

			outState.putLong("mInsertingResult", mInsertingResult);
		}
	}

	@Override
	protected void onDestroy() {
		// Each time the activity is destroyed, ReportListActivity is started with
		// FLAG_ACTIVITY_CLEAR_TOP, which brings an existing instance to the top and closes the
		// activities above it.
		startActivity(new Intent(this, ReportListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		super.onDestroy();
		LogUtils.d(TAG, "onDestroy()");
		unregisterReceiver(mRefreshUIReceiver);
		// After a successful send, a report built from the current fields is broadcast so detail
		// and list screens can refresh. In edit mode its picture path is taken from mEditReport
		// without empty segments, so "a.jpg,,b.jpg" becomes "a.jpg,b.jpg,".
		if (mInsertingResult > -1) {
			Report report = getReport();
			if (mInsertOrEdit) {
				String picPath = mEditReport.getPathFile();
				StringBuffer path = new StringBuffer();
				if (!TextUtils.isEmpty(picPath)) {
					String[] picAry = picPath.split(",");
					for (String str : picAry) {
						if (!TextUtils.isEmpty(str)) {
							path.append(str).append(",");
						}
					}
				}
				report.setPathFile(path.toString());
			}
			Intent intent = new Intent(Constants.REFRESH_DETAIL_AND_LIST_ACTION);
			intent.putExtra(Constants.KEY_BEAN, report);
			sendBroadcast(intent);
		}

		// The location client is stopped and dropped only if it was started.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtils.d(TAG, "onConfigurationChanged()");
		// Only logs the change; no field is updated from it.
		int orientation = newConfig.orientation;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.d(TAG, "onKeyDown()");
		boolean ret = false;
		// While no task runs, the back key is consumed and opens a dialog: an empty field before
		// any send gives DIALOG_CANCEL, two filled fields give DIALOG_NOT_COMMIT, and a completed
		// send gives DIALOG_EXIT. While a task runs the key goes to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!mExecuteTask) {
				ret = true;
				mInput1Value = mInput1.getText().toString().trim();
				mInput2Value = mInput2.getText().toString().trim();
				if (mInsertingResult == -1) {
					if (TextUtils.isEmpty(mInput1Value) || TextUtils.isEmpty(mInput2Value)) {
						this.showDialog(DIALOG_CANCEL);
					} else if (!TextUtils.isEmpty(mInput1Value) && !TextUtils.isEmpty(mInput2Value)) {
						if (mInsertOrEdit && mEditReport != null) {
							this.showDialog(DIALOG_NOT_COMMIT);
						} else {
							this.showDialog(DIALOG_NOT_COMMIT);
						}
					}

				} else {
					this.showDialog(DIALOG_EXIT);
				}
			}
		}

		if (!ret) {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog ret = null;
		// Each build method also shows its dialog and stores it in its field; ids not listed here
		// go to the superclass.
		switch (id) {
		case DIALOG_SELECT_PIC_SOURCE:
			ret = this.buildDialogSelectPicSource();
			break;
		case DIALOG_MUST_INPUT_TITLE:
			ret = this.buildDialogMustInputTitle();
			break;
		case DIALOG_MUST_INPUT_CONTENT:
			ret = this.buildDialogMustInputContent();
			break;
		case DIALOG_CANCEL:
			ret = this.buildDialogCancel();
			break;
		case DIALOG_INSERTING:
			ret = this.buildDialogInserting();
			break;
		case DIALOG_INSERTING_RESULT:
			ret = this.buildDialogInsertingResult();
			break;
		case DIALOG_TITLE_WORD_LIMIT:
			ret = this.buildDialogTitleWorldLimit();
			break;
		case DIALOG_EXIT:
			ret = this.buildDialogExit();
			break;
		case DIALOG_NOT_COMMIT:
			ret = this.buildDialogNotCommit();
			break;
		case DIALOG_CONTENT_WORD_LIMIT:
			ret = this.buildDialogContentWorldLimit();
			break;
		case DIALOG_NOT_COMMIT_DRAFTS:
			ret = this.buildDialogNotCommitDrafts();
			break;
		default:
			ret = super.onCreateDialog(id);
			break;
		}
		return ret;
	}

	private EnterDialog buildDialogSelectPicSource() {
		// Camera and gallery choices each call selectPicSource and then dismiss and remove the
		// dialog; the cancel id only closes it.
		EnterDialog.Builder builder = new EnterDialog.Builder(this, 4, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.Text_dialog_photograph:
					selectPicSource(PICTURE_OPTION_PHOTOGRAPH);
					if (null != mDialogSelectPicSource && mDialogSelectPicSource.isShowing()) {
						mDialogSelectPicSource.dismiss();
						removeDialog(DIALOG_SELECT_PIC_SOURCE);
					}
					break;
				case R.id.Text_dialog_locality:
					selectPicSource(PICTURE_OPTION_STORAGE);
					if (null != mDialogSelectPicSource && mDialogSelectPicSource.isShowing()) {
						mDialogSelectPicSource.dismiss();
						removeDialog(DIALOG_SELECT_PIC_SOURCE);
					}
					break;
				case R.id.Text_dialog_calcel:
					if (null != mDialogSelectPicSource && mDialogSelectPicSource.isShowing()) {
						mDialogSelectPicSource.dismiss();
						removeDialog(DIALOG_SELECT_PIC_SOURCE);
					}
					break;
				default:
					break;
				}
			}
		});
		mDialogSelectPicSource = builder.create();
		mDialogSelectPicSource.show();
		return mDialogSelectPicSource;
	}

	private EnterDialog buildDialogMustInputTitle() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.btn_dialog_ok:
					// OK only closes the dialog; onClick has already moved focus to the empty
					// title field.
					if (null != mDialogMustInputTitle && mDialogMustInputTitle.isShowing()) {
						mDialogMustInputTitle.dismiss();
						removeDialog(DIALOG_MUST_INPUT_TITLE);
					}
					break;
				default:
					break;
				}
			}
		});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_add_must_input_title));
		mDialogMustInputTitle = builder.create();
		mDialogMustInputTitle.show();
		return mDialogMustInputTitle;
	}

	private EnterDialog buildDialogMustInputContent() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.btn_dialog_ok:
					// OK only closes the dialog; focus has already moved to the empty content
					// field.
					if (null != mDialogMustInputContent && mDialogMustInputContent.isShowing()) {
						mDialogMustInputContent.dismiss();
						removeDialog(DIALOG_MUST_INPUT_CONTENT);
					}
					break;
				default:
					break;
				}
			}
		});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_add_must_input_content));
		mDialogMustInputContent = builder.create();
		mDialogMustInputContent.show();
		return mDialogMustInputContent;
	}

	private EnterDialog buildDialogCancel() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// OK closes the dialog and finishes without saving; the cancel button sends
				// DESTROY_REPORTADDFIRSTACTIVITY_ACTION and keeps this screen open.
				case R.id.btn_dialog_ok:
					if (null != mDialogCancel && mDialogCancel.isShowing()) {
						mDialogCancel.dismiss();
						removeDialog(DIALOG_CANCEL);
					}
					finish();
					break;
				case R.id.btn_dialog_cancel:
					sendBroadcast(new Intent(Constants.DESTROY_REPORTADDFIRSTACTIVITY_ACTION));
					if (null != mDialogCancel && mDialogCancel.isShowing()) {
						mDialogCancel.dismiss();
						removeDialog(DIALOG_CANCEL);
					}
					break;
				default:
					break;
				}
			}
		});
		builder.setTapy(0);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_add_fitst_cancel));
		mDialogCancel = builder.create();
		mDialogCancel.show();
		return mDialogCancel;
	}

	private EnterDialog buildDialogInserting() {
		// Progress dialog with no listener; InsertTask or UpdateTask dismisses it in
		// onPostExecute.
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.report_dialog_report_add_inserting));
		mDialogInserting = builder.create();
		mDialogInserting.show();
		return mDialogInserting;
	}

	private EnterDialog buildDialogInsertingResult() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(2);
		// The success or failure text is chosen when the dialog is built, which is why the tasks
		// remove the cached copy before showing it.
		builder.setMessage(
				getString(R.string.report_dialog_report_add_inserting_result, mInsertingResult > -1 ? getString(R.string.report_http_result_success) : getString(R.string.report_http_result_failure)));
		mDialogInsertingResult = builder.create();
		mDialogInsertingResult.show();
		return mDialogInsertingResult;
	}

	private EnterDialog buildDialogTitleWorldLimit() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok:
					// OK closes this dialog and also the content-limit dialog if that one is open.
					if (null != mDialogTitleWordLimit && mDialogTitleWordLimit.isShowing()) {
						mDialogTitleWordLimit.dismiss();
						removeDialog(DIALOG_TITLE_WORD_LIMIT);
					}
					if (null != mDialogContentWordLimit && mDialogContentWordLimit.isShowing()) {
						mDialogContentWordLimit.dismiss();
						removeDialog(DIALOG_CONTENT_WORD_LIMIT);
					}
					break;
				default:
					break;
				}
			}
		});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		// The overflow count is wrapped in a font tag and rendered through Html.fromHtml, so the
		// number shows in red inside the message.
		String text = getString(R.string.report_dialog_report_add_title_word_limit, "<font color='#d71345'>" + mWordLimit + "</font>");
		builder.setMessage(Html.fromHtml(text));
		mDialogTitleWordLimit = builder.create();
		mDialogTitleWordLimit.show();
		return mDialogTitleWordLimit;
	}

	private EnterDialog buildDialogContentWorldLimit() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok:
					// OK closes the content-limit dialog.
					if (null != mDialogContentWordLimit && mDialogContentWordLimit.isShowing()) {
						mDialogContentWordLimit.dismiss();
						removeDialog(DIALOG_CONTENT_WORD_LIMIT);
					}
					if (null != mDialogContentWordLimit && mDialogContentWordLimit.isShowing()) {
						mDialogContentWordLimit.dismiss();
						removeDialog(DIALOG_CONTENT_WORD_LIMIT);
					}
					break;
				default:
					break;
				}
			}
		});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		// Same red-number rendering as the title-limit dialog, filled from mWordLimit.
		String text = getString(R.string.report_dialog_report_add_content_word_limit, "<font color='#d71345'>" + mWordLimit + "</font>");
		builder.setMessage(Html.fromHtml(text));
		mDialogContentWordLimit = builder.create();
		mDialogContentWordLimit.show();
		return mDialogContentWordLimit;
	}

	private EnterDialog buildDialogExit() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Shown after a send has succeeded: OK sends DESTROY_REPORTADDFIRSTACTIVITY_ACTION
				// and finishes, and the cancel button sends the same broadcast but keeps this
				// screen open.
				case R.id.btn_dialog_ok:
					if (null != mDialogExit && mDialogExit.isShowing()) {
						mDialogExit.dismiss();
						removeDialog(DIALOG_EXIT);
					}
					sendBroadcast(new Intent(Constants.DESTROY_REPORTADDFIRSTACTIVITY_ACTION));
					finish();
					break;
				case R.id.btn_dialog_cancel:
					sendBroadcast(new Intent(Constants.DESTROY_REPORTADDFIRSTACTIVITY_ACTION));
					if (null != mDialogExit && mDialogExit.isShowing()) {
						mDialogExit.dismiss();
						removeDialog(DIALOG_EXIT);
					}
					break;
				default:
					break;
				}
			}
		});
		builder.setTapy(0);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_edit_exit));
		mDialogExit = builder.create();
		mDialogExit.show();
		return mDialogExit;
	}

	private EnterDialog buildDialogNotCommit() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok:
					if (null != mDialogNotCommit && mDialogNotCommit.isShowing()) {
						mDialogNotCommit.dismiss();
						removeDialog(DIALOG_NOT_COMMIT);
					}

					// OK runs the send checks again with half the character count against 30 for
					// the title and 1000 for the content; a 64-character title gives 64 / 2 = 32,
					// which is over 30, so mWordLimit becomes 2.
					mInput1Value = mInput1.getText().toString().trim();
					mInput2Value = mInput2.getText().toString().trim();
					if (TextUtils.isEmpty(mInput1Value)) {
						showDialog(DIALOG_MUST_INPUT_TITLE);
						setFocusable(mInput1);
					} else if (TextUtils.isEmpty(mInput2Value)) {
						showDialog(DIALOG_MUST_INPUT_CONTENT);
						setFocusable(mInput2);
					} else if (mInput1Value.length() / 2 > 30) {
						LogUtils.d(TAG, "mInput1Value.getBytes().length: " + mInput1Value.length());
						LogUtils.d(TAG, "mInput1Value.getBytes().length: " + (getLength(mInput1Value) / 2));
						mWordLimit = mInput1Value.length() / 2 - 30;
						showDialog(DIALOG_TITLE_WORD_LIMIT);
					} else if (mInput2Value.length() / 2 > 1000) {
						LogUtils.d(TAG, "mInput2Value.getBytes().length: " + (mInput2Value.length() / 2));
						LogUtils.d(TAG, "mInput2Value.getBytes().length: " + getLength(mInput2Value));
						mWordLimit = mInput2Value.length() / 2 - 1000;
						showDialog(DIALOG_CONTENT_WORD_LIMIT);

					} else {
						// With location off, DialogActivity is opened with the current address and
						// its RESULT_OK comes back as BUTTON_CODE, which commits; with location
						// on, the report is sent at once.
						if (locantion_check == 0) {
							Intent intent = new Intent(ReportInsertOrEditActivity.this, DialogActivity.class);
							intent.putExtra("ADDRESS", address);
							startActivityForResult(intent, BUTTON_CODE);

						} else {
							commit();
						}
					}
					break;
				case R.id.btn_dialog_cancel:
					// The cancel button, labelled as not committing, sends
					// DESTROY_REPORTADDFIRSTACTIVITY_ACTION and finishes without saving.
					sendBroadcast(new Intent(Constants.DESTROY_REPORTADDFIRSTACTIVITY_ACTION));
					if (null != mDialogNotCommit && mDialogNotCommit.isShowing()) {
						mDialogNotCommit.dismiss();
						removeDialog(DIALOG_NOT_COMMIT);
					}
					finish();
					break;
				default:
					break;
				}
			}
		});
		builder.setTapy(0);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_not_commit_message));

		builder.setbutOK(getString(R.string.report_dialog_report_commit));
		builder.setbutCancel(getString(R.string.report_dialog_report_not_commit));
		mDialogNotCommit = builder.create();
		mDialogNotCommit.show();
		return mDialogNotCommit;
	}

	private EnterDialog buildDialogNotCommitDrafts() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok:
					// A new draft is saved by loading every stored draft, appending the current
					// report and writing back the list and its new size before finishing.
					if (draftVlaue.equals("DRAFT")) {

						reportSize = mUtils.getParam("reportSize", 0);
						// Each index is loaded through the shared-preferences helper, which takes
						// and returns the list; an exception at one index is printed and the loop
						// moves on.
						for (int i = 0; i < reportSize; i++) {
							try {
								saveReport = seveObject.getSharedPreferencesSeveListObject(i, saveReport, "reportList", "report");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						saveReport.add(getReport());
						int reportSize = saveReport.size();
						mUtils.saveParam("reportSize", reportSize); // 保存草稿的List数量
						try {
							seveObject.SeveSharedPreferencesListObject(saveReport, "reportList", "report");
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (null != mDialogNotCommitDrafts && mDialogNotCommitDrafts.isShowing()) {
							mDialogNotCommitDrafts.dismiss();
							removeDialog(DIALOG_NOT_COMMIT_DRAFTS);
						}

						finish();

					} else {
						// A draft from the draft box is replaced by removing it at position and
						// appending the new version, so it moves to the end: editing B in [A, B,
						// C] gives [A, C, B'].
						saveReport.remove(position);
						saveReport.add(getReport());
						int reportSize = saveReport.size();
						mUtils.saveParam("reportSize", reportSize); // 保存草稿的List数量
						try {
							seveObject.SeveSharedPreferencesListObject(saveReport, "reportList", "report");
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (null != mDialogNotCommitDrafts && mDialogNotCommitDrafts.isShowing()) {
							mDialogNotCommitDrafts.dismiss();
							removeDialog(DIALOG_NOT_COMMIT_DRAFTS);
						}

						finish();

					}
					break;
				case R.id.btn_dialog_cancel:
					// The cancel button finishes without saving a draft.
					if (null != mDialogNotCommitDrafts && mDialogNotCommitDrafts.isShowing()) {
						mDialogNotCommitDrafts.dismiss();
						removeDialog(DIALOG_NOT_COMMIT_DRAFTS);
					}
					finish();
					break;
				default:
					break;
				}
			}
		});
		builder.setTapy(0);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_not_commit_message_drafts));

		mDialogNotCommitDrafts = builder.create();
		mDialogNotCommitDrafts.show();
		return mDialogNotCommitDrafts;
	}

	private void refreshAdapter(String path) {
		// An empty path is ignored. The new picture is appended and the sentinel is removed and
		// added again, so it ends up last: [p1, +] plus p2 gives [p1, p2, +]. If the sentinel was
		// absent, as after loading an edit report, the first new picture brings the add tile back.
		if (!TextUtils.isEmpty(path)) {
			mList.add(new Report(0, path));
			mList.remove(mPicReport);
			mList.add(mPicReport);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initVariable() {
		// Shows the first action bar layout with a cancel icon on the left and a commit icon on
		// the right; both clicks go to onClick.
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.VISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setImageResource(R.drawable.common_btn_cancel);
		mActionBarRight.setImageResource(R.drawable.common_btn_commit);
		Intent intent = getIntent();

		mInsertOrEdit = intent.getBooleanExtra(Constants.KEY_INSERT_OR_EDIT, false);

		LogUtils.d(TAG, "mEdit: " + mInsertOrEdit);

		seveObject = new SharedPreferencesSeveObject(mContext);
		mActionBarTitle.setText(getResources().getString(mInsertOrEdit ? R.string.report_edit_first_banner_title : R.string.report_add_first_banner_title));
		mItemType = intent.getStringExtra(Constants.KEY_CATE_TYPE);
		mItemIds = intent.getStringExtra(Constants.KEY_CATE_IDS);
		mItemNames = intent.getStringExtra(Constants.KEY_CATE_NAMES);
		mEditReport = (Report) intent.getSerializableExtra(Constants.KEY_BEAN);
		LogUtils.d(TAG, "mItemType: " + mItemType + ", mItemIds: " + mItemIds + ", mItemNames: " + mItemNames);
		LogUtils.d(TAG, "mEditReport: " + mEditReport);
		mInput1 = (EditText) findViewById(R.id.et_input1);
		mInput2 = (EditText) findViewById(R.id.et_input2);
		mInput1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Each field's hint is cleared while it has focus and restored when focus leaves.
				if (hasFocus) {
					mInput1.setHint("");
				} else {
					mInput1.setHint(R.string.report_edit_input1_label);
				}

			}
		});
		mInput2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mInput2.setHint("");
				} else {
					mInput2.setHint(R.string.report_edit_input2_label);
				}
			}
		});

		mGridView = (DiyGridView) findViewById(R.id.grid_view);
		mPhotograph = (ImageView) findViewById(R.id.btn_photograph);
		mStorage = (ImageView) findViewById(R.id.btn_storage);
		mLocation = (ImageView) findViewById(R.id.btn_location);
		mUtils = new SettingManagerUtils(this);
		// The file must hold a plain integer, since Integer.parseInt throws on anything else.
		String schoolIdText = DataUtils.load(getFilesDir() + "/schoolId.txt");
		mSchoolId = Integer.parseInt(schoolIdText);
		// User id and location choice come from saved settings, with 0 as the default for both.
		mUserId = mUtils.getParam(Constants.KEY_USERID, 0l);
		locantion_check = mUtils.getParam("locantion_check", 0);
		LogUtils.d(TAG, "mSchoolId: " + mSchoolId + ", mUserId: " + mUserId + ", locantion_check: " + locantion_check);
		mInsertOrEditManager = ReportInsertOrEditManager.getInstance();
		// The sentinel is created here once and reused, so remove(mPicReport) in refreshAdapter
		// and the receiver can find it.
		mPicReport = new Report(-1, "-1");
		mList = new ArrayList<Report>();
		mAdapter = new ReportInsertOrEidtAdapter(this, mList, R.layout.report_insert_or_edit_pic_item);
		mGridView.setAdapter(mAdapter);

		// 修改
		if (mInsertOrEdit && mEditReport != null) {

			// Edit mode fills both inputs and the pictures from the report in the intent. Inside
			// this block mInsertOrEdit is true, so the add tile is not appended here.
			mInput1.setText(mEditReport.getTitle().trim());
			mInput2.setText(mEditReport.getReportContent().trim());
			String picPath = mEditReport.getPathFile();
			if (!TextUtils.isEmpty(picPath)) {
				String[] picAry = picPath.split(",");
				for (String str : picAry)
					mList.add(new Report(0, str));

				if (mList != null && mList.size() > 0 && !mInsertOrEdit) {
					mList.add(mPicReport);
				}

				mAdapter.notifyDataSetChanged();
			}

		}

		// -------------------------------------------保存草稿-------
		draftVlaue = intent.getStringExtra("DRAFT"); // 草稿状态标记
		saveReport = new ArrayList<Object>();
		// A draft opened from the draft box loads the stored draft list and fills the form from
		// the "report" extra, replacing school, user, type, ids and names with the draft's.
		// mItemIds is rebuilt as "companyId,positionId", for example "12,34", so getReport can
		// split it again.
		if (draftVlaue.equals("DRAFT_BOXL")) { // 发送界面进行编辑接收到草稿箱数据

			// The position extra is read as a Serializable and cast to Integer.
			position = (Integer) intent.getSerializableExtra("position");
			reportSize = mUtils.getParam("reportSize", 0);
			for (int i = 0; i < reportSize; i++) {
				try {
					saveReport = seveObject.getSharedPreferencesSeveListObject(i, saveReport, "reportList", "report");
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			report = (Report) intent.getSerializableExtra("report");
			if (report != null) {
				mInput1.setText(report.getTitle());
				mInput2.setText(report.getReportContent());
				mSchoolId = report.getShRegId();
				mUserId = report.getUserId();
				mItemType = report.getReportType();
				mItemIds = report.getCompanyId() + "," + report.getPositionId();
				mItemNames = report.getParticeEnterprise() + "," + report.getPracticePosition();
				String picPath = report.getPathFile();
				if (!TextUtils.isEmpty(picPath)) {
					String[] picAry = picPath.split(",");
					for (String str : picAry)
						mList.add(new Report(0, str));
					// The add tile goes after the draft's pictures only when the screen is not in
					// edit mode.
					if (mList != null && mList.size() > 0 && !mInsertOrEdit) {
						mList.add(mPicReport);// 设置item摄像功能
					}
					mAdapter.notifyDataSetChanged();
				}
			}

		}

		mActionBarLeft.setOnClickListener(this);
		mActionBarRight.setOnClickListener(this);
		mPhotograph.setOnClickListener(this);
		mStorage.setOnClickListener(this);
		mLocation.setOnClickListener(this);
	}

	private void initListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// A tap on the sentinel opens the picture-source dialog. A tap on a picture opens
				// ReportPicBrowser2Activity with the JSON of the whole list, the tapped position
				// and the edit flag; REFRESH_ALBUM_ACTION removals reach mRefreshUIReceiver.
				Report report = (Report) ((Adapter) adapterView.getAdapter()).getItem(position);
				if (report != null) {
					if (report.getNoId() == -1 && "-1".equals(report.getPathFile())) {
						LogUtils.d(TAG, "尾部的增加按钮被触发了!");
						showDialog(DIALOG_SELECT_PIC_SOURCE);
					} else {
						LogUtils.d(TAG, "图片被触发了!");
						mPicPathJson = JsonUtils.buildJsonByPicPath(mList);
						Intent intent = new Intent(ReportInsertOrEditActivity.this, ReportPicBrowser2Activity.class);
						intent.putExtra(Constants.KEY_BEAN, mPicPathJson);
						intent.putExtra(Constants.KEY_POSITION, position);
						intent.putExtra(Constants.KEY_CAN_EDIT_FLAG, true);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		LogUtils.d(TAG, "onClick()");
		// Both inputs are read before the switch so every branch sees the current trimmed text.
		mInput1Value = mInput1.getText().toString().trim();
		mInput2Value = mInput2.getText().toString().trim();
		switch (v.getId()) {
		case R.id.actionbar_left:
			// Same choice as the back key, except that a new report with both fields filled gets
			// the save-as-draft dialog instead of DIALOG_NOT_COMMIT.
			if (mInsertingResult == -1) {
				if (TextUtils.isEmpty(mInput1Value) || TextUtils.isEmpty(mInput2Value)) {
					showDialog(DIALOG_CANCEL);
				} else if (!TextUtils.isEmpty(mInput1Value) && !TextUtils.isEmpty(mInput2Value)) {
					if (mInsertOrEdit) {
						showDialog(DIALOG_NOT_COMMIT);
					} else {
						showDialog(DIALOG_NOT_COMMIT_DRAFTS);
					}
				}

			} else {
				showDialog(DIALOG_EXIT);
			}
			break;
		case R.id.actionbar_right:
			// Checks run in order and the first failure shows its dialog: empty title, empty
			// content, title over 60 characters, content over 2000. A 75-character title sets
			// mWordLimit to 15.
			if (TextUtils.isEmpty(mInput1Value)) {
				showDialog(DIALOG_MUST_INPUT_TITLE);
				setFocusable(mInput1);
			} else if (TextUtils.isEmpty(mInput2Value)) {
				showDialog(DIALOG_MUST_INPUT_CONTENT);
				setFocusable(mInput2);
			} else if (mInput1Value.length() > 60) {
				LogUtils.d(TAG, "mInput1Value.length(): " + mInput1Value.length());
				LogUtils.d(TAG, "mInput1Value.getBytes().length: " + getLength(mInput1Value));
				mWordLimit = mInput1Value.length() - 60;
				showDialog(DIALOG_TITLE_WORD_LIMIT);
			} else if (mInput2Value.length() > 2000) {
				LogUtils.d(TAG, "mInput2Value.length(): " + mInput2Value.length());
				LogUtils.d(TAG, "mInput2Value.getBytes().length: " + getLength(mInput2Value));
				mWordLimit = mInput2Value.length() - 2000;
				showDialog(DIALOG_CONTENT_WORD_LIMIT);
			} else {
				if (locantion_check == 0) {
					Intent intent = new Intent(ReportInsertOrEditActivity.this, DialogActivity.class);
					intent.putExtra("ADDRESS", address);
					startActivityForResult(intent, BUTTON_CODE);

				} else {
					commit();
				}
			}
			break;
		case R.id.btn_photograph:
			selectPicSource(PICTURE_OPTION_PHOTOGRAPH);
			break;
		case R.id.btn_storage:
			selectPicSource(PICTURE_OPTION_STORAGE);
			break;
		case R.id.btn_location:
			// The location button opens DialogActivity with the current address under IMAGE_CODE;
			// onResume reads the saved choice back from settings.
			Intent intent = new Intent(ReportInsertOrEditActivity.this, DialogActivity.class);
			intent.putExtra("ADDRESS", address);
			startActivityForResult(intent, IMAGE_CODE);
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the report, or the edits, once the location choice is settled.
	 */
	private void commit() {
		// An insert runs only for a new report that has not been sent yet. Once an insert has
		// returned a value above -1, later commits run an update. A send from the draft box first
		// broadcasts DESTROY_DRAFT_BOX_ACTION.
		if (!mInsertOrEdit && mInsertingResult <= -1) {

			if (draftVlaue.equals("DRAFT_BOXL")) { // 草稿箱发送
				sendBroadcast(new Intent(Constants.DESTROY_DRAFT_BOX_ACTION));
				execInsert();// 执行插入方法
			} else {
				execInsert();// 执行插入方法
			}

		} else {
			execUpdate();// 执行更新方法
		}
	}

	/**
	 * Removes a draft sent from the draft box from storage and lowers the stored count once the
	 * insert has succeeded. The count drops only if the list is non-empty.
	 */
	private void removeSentDraft() {
		// With drafts [A, B, C] and B sent from position 1, the list becomes [A, C] and the stored
		// count 2; an empty list stores 0 and removes nothing.
		int reportSize = saveReport.size();
		if (reportSize > 0) {
			reportSize = reportSize - 1;
			saveReport.remove(position); // 保存草稿的List数量-1
		}
		mUtils.saveParam("reportSize", reportSize); // 保存草稿的List数量
		try {
			seveObject.SeveSharedPreferencesListObject(saveReport, "reportList", "report");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts each character in the range U+4E00 to U+9FA5 as 2 and any other as 1, so "ab"
	 * followed by two such characters gives 6. Its result is only written to the log.
	 */
	private int getLength(String value) {
		int valueLength = 0;
		String chinese = "[\u4e00-\u9fa5]";
		for (int i = 0; i < value.length(); i++) {
			String temp = value.substring(i, i + 1);
			if (temp.matches(chinese)) {
				valueLength += 2;
			} else {
				valueLength += 1;
			}
		}
		return valueLength;
	}

	private void selectPicSource(int source) {
		// The size includes the add tile, so eight pictures plus the tile already reach 9 and
		// block both sources with a toast.
		if (mList != null && mList.size() >= 9) {
			toast(R.string.report_pic_amount_limit);
			return;
		}
		switch (source) {
		case PICTURE_OPTION_PHOTOGRAPH:
			String state = Environment.getExternalStorageState();
			LogUtils.d(TAG, "state: " + state);
			// The camera needs mounted external storage. The temp file is named after the current
			// milliseconds with ".png" in DATA_CACHE_PATH, and its Uri goes in EXTRA_OUTPUT so the
			// camera writes there and onActivityResult can read mLocalTmpFile.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				mLocalTmpFileName = String.valueOf(System.currentTimeMillis()) + ".png";
				LogUtils.d(TAG, "mLocalTmpFileName: " + mLocalTmpFileName);
				try {
					mLocalTmpFile = FileUtils.createNewFile(Constants.DATA_CACHE_PATH + mLocalTmpFileName);
					if (mLocalTmpFile.exists()) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						Uri uri = Uri.fromFile(mLocalTmpFile);
						intent.putExtra("orientation", 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intent, PICTURE_OPTION_PHOTOGRAPH);
					} else {
						toast(R.string.report_sdcard_can_not_create_new_file);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				toast(R.string.report_sdcard_invalid);
			}
			break;
		case PICTURE_OPTION_STORAGE:
			// The gallery is opened with ACTION_PICK for any image type; the returned Uri is
			// resolved to a file path in onActivityResult.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PICTURE_OPTION_STORAGE);
			break;
		default:
			break;
		}
	}

	private Report getReport() {
		// Builds a new Report from the current inputs and fields on each call; the tasks call it
		// from a background thread, and onDestroy and the drafts dialog call it too. In edit mode
		// the id, school and user come from mEditReport before the checks below run.
		Report report = new Report();
		mInput1Value = mInput1.getText().toString().trim();
		mInput2Value = mInput2.getText().toString().trim();
		if (mInsertOrEdit && mEditReport != null) {
			mSchoolId = mEditReport.getShRegId();
			mUserId = mEditReport.getUserId();
			report.setNoId(mEditReport.getNoId());
		}
		// A non-zero user id needs mItemIds and mItemNames to each have two comma-separated parts,
		// since index 1 is read from both splits.
		if (mUserId != 0L) {
			report.setUserId(mUserId);
			report.setCompanyId(Long.parseLong(mItemIds.split(",")[0]));
			report.setPositionId(Long.parseLong(mItemIds.split(",")[1]));
			report.setParticeEnterprise(mItemNames.split(",")[0]);
			report.setPracticePosition(mItemNames.split(",")[1]);
			report.setReportType(mItemType);
		}
		if (mSchoolId != 0) {
			report.setShRegId(mSchoolId);
			report.setTitle(mInput1Value);
			report.setReportContent(mInput2Value);
			// The report date is the current time in milliseconds written as a decimal string.
			report.setReportDate(String.valueOf(System.currentTimeMillis()));
		}
		// Location fields are copied only when locantion_check is 1, and may still be null if no
		// fix has arrived.
		if (locantion_check == 1) {
			report.setAddress(address);// 详细地址
			report.setLongitude(longitude);// 经度
			report.setLatitude(latitude);// 纬度
			report.setHasRadius(hasRadius);// 是否有精度
			report.setRadius(radius);// 精度
			report.setProvince(province);// 省
			report.setCity(city);// 城市
			report.setDistrict(district);// 地区
		}

		// Picture paths are joined with a trailing comma and the sentinel is skipped, so [a, b, +]
		// gives "a,b,".
		if (mList != null && mList.size() > 0) {
			StringBuffer path = new StringBuffer();
			for (Report rep : mList) {
				if (rep.getNoId() != -1 && !"-1".equals(rep.getPathFile())) {
					path.append(rep.getPathFile()).append(",");
				}
			}
			report.setPathFile(path.toString());
		}
		LogUtils.d(TAG, "report: " + report);
		return report;
	}

	private void execInsert() {
		// When offline only a toast is shown; otherwise a new task starts unless the last one is
		// still RUNNING. execUpdate below follows the same rule for UpdateTask.
		if (!HttpUtils.isNetWorkConnected(this)) {
			toast(R.string.report_not_found_network);
		} else if (mInsertTask == null || mInsertTask.getStatus() != AsyncTask.Status.RUNNING) {
			mInsertTask = new InsertTask();
			mInsertTask.execute();
		}

	}

	private void execUpdate() {
		if (!HttpUtils.isNetWorkConnected(this)) {
			toast(R.string.report_not_found_network);
		} else if (mUpdateTask == null || mUpdateTask.getStatus() != AsyncTask.Status.RUNNING) {
			mUpdateTask = new UpdateTask();
			mUpdateTask.execute();
		}

	}

	/**
	 * 上传附件
	 */

	private void asyncTask(String path, int noid) {
		if (!TextUtils.isEmpty(path)) {
			String[] pathAry = path.split(",");
			FileBean bean;
			Gson gson = new Gson();
			String json = "{" + "\"id\"" + ":" + noid + "," + "\"list\"" + ":" + "[";
			for (String spath : pathAry) {
				LogUtils.d(TAG, "i: " + index);
				if (!TextUtils.isEmpty(spath)) {
					LogUtils.d(TAG, "spath: " + spath + ", noid: " + noid);
					File file = new File(spath);
					if (file.exists()) {

						bean = new FileBean();
						bean.setFileName(file.getName());
						bean.setIndex(index);
						String content = PictureUtil.bitmapToString(spath);
						bean.setFileContent(content);
						index++;
						json += gson.toJson(bean) + ",";
					}
				}
			}
			index = 1;
			json = json.substring(0, json.length() - 1);
			json += "]}";
			LogUtils.d(TAG, "组装后的Json:" + json);

			String resultJson = HttpUtils.sendPost(Constants.URL_UPLOAD_FILE, json);
			LogUtils.d(TAG, "resultJson:" + resultJson);

			System.gc();
		}
	}

	/**
	 * Runs inside a task's doInBackground. Builds {"id":noid,"list":[...]} by hand, adding one
	 * Gson-serialized FileBean per existing file with its name, running index and picture content
	 * from PictureUtil.bitmapToString, then posts it to URL_UPLOAD_FILE and only logs the reply.
	 */
	private void asyncTask(String path, long noid) {
		if (!TextUtils.isEmpty(path)) {
			String[] pathAry = path.split(",");
			FileBean bean;
			Gson gson = new Gson();
			String json = "{" + "\"id\"" + ":" + noid + "," + "\"list\"" + ":" + "[";
			for (String spath : pathAry) {
				LogUtils.d(TAG, "i: " + index);
				if (!TextUtils.isEmpty(spath)) {
					LogUtils.d(TAG, "spath: " + spath + ", noid: " + noid);
					File file = new File(spath);
					if (file.exists()) {

						bean = new FileBean();
						bean.setFileName(file.getName());
						bean.setIndex(index);
						String content = PictureUtil.bitmapToString(spath);
						bean.setFileContent(content);
						index++;
						json += gson.toJson(bean) + ",";
					}
				}
			}
			index = 1;
			// The last comma is cut only when present, so two files give [{...},{...}] and no
			// files give {"id":7,"list":[]}.
			json = json.substring(0, json.endsWith(",") ? json.length() - 1 : json.length());
			json += "]}";
			LogUtils.d(TAG, "组装后的Json:" + json);

			String resultJson = HttpUtils.sendPost(Constants.URL_UPLOAD_FILE, json);
			LogUtils.d(TAG, "resultJson:" + resultJson);

			System.gc();
		}
	}

	class InsertTask extends AsyncTask<Void, Void, Void> {
		/**
		 * report keeps the Report built in doInBackground; mEditReport is set to it after a
		 * successful insert.
		 */
		private Report report;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_INSERTING);
			// While a task runs, back-key handling is skipped. The flag is cleared by the
			// delayed dismissal of the result dialog, or when the save fails offline.
			mExecuteTask = true;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The report is built on the background thread. On success it becomes mEditReport and
			// its pictures are uploaded under the returned value.
			report = getReport();
			mInsertingResult = mInsertOrEditManager.insert(ReportInsertOrEditActivity.this, Constants.URL_ADD_REPORT, report, locantion_check);
			LogUtils.d(TAG, "InsertTask insertResult: " + mInsertingResult);
			if (mInsertingResult > -1) {
				mEditReport = report;
				asyncTask(report.getPathFile(), mInsertingResult);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The sent draft leaves storage only when the insert succeeded and the screen came
			// from the draft box.
			if (mInsertingResult > -1 && "DRAFT_BOXL".equals(draftVlaue)) {
				removeSentDraft();
			}
			// The result dialog shows after a success, or after a failure while still online; an
			// offline failure goes to the else branch.
			if (mInsertingResult > -1 || HttpUtils.isNetWorkConnected(ReportInsertOrEditActivity.this)) {
				sendBroadcast(new Intent(Constants.DESTROY_REPORTADDFIRSTACTIVITY_ACTION));
				if (null != mDialogInserting && mDialogInserting.isShowing()) {
					mDialogInserting.dismiss();
					removeDialog(DIALOG_INSERTING);
				}
				// The cached result dialog is removed first so the new one is built with the
				// current result text.
				removeDialog(DIALOG_INSERTING_RESULT);
				showDialog(DIALOG_INSERTING_RESULT);

				// After KEY_DIALOG_TOAST_SHOWING_MILLIS the flag is cleared and the result dialog
				// closed. The activity finishes only on success and only if the dialog was still
				// open, so a failed send leaves the form for another try.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mExecuteTask = false;
						if (null != mDialogInsertingResult && mDialogInsertingResult.isShowing()) {
							mDialogInsertingResult.dismiss();
							removeDialog(DIALOG_INSERTING_RESULT);

							if (mInsertingResult > -1) {
								finish();
							}
						}
					}
				}, Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);
			} else {
				// When offline after a failed save, the task is cancelled and the progress dialog
				// removed without showing a result.
				mExecuteTask = false;
				removeDialog(DIALOG_INSERTING);
				mInsertTask.cancel(true);
				toast(R.string.user_center_select_im); // 网络未连接
			}

		}
	}

	class UpdateTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Works like InsertTask but calls update with URL_EDIT_REPORT and removes no draft.
		 */
		private Report report;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_INSERTING);
			mExecuteTask = true;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// On success the built report becomes mEditReport and its pictures are uploaded under
			// the returned value, the same as an insert.
			report = getReport();
			mInsertingResult = mInsertOrEditManager.update(ReportInsertOrEditActivity.this, Constants.URL_EDIT_REPORT, report, locantion_check);
			LogUtils.d(TAG, "UpdateTask insertResult: " + mInsertingResult);
			if (mInsertingResult > -1) {
				mEditReport = report;
				asyncTask(report.getPathFile(), mInsertingResult);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Success, or failure while online, shows the result dialog and finishes after the
			// delay only on success; offline failure clears the flag, removes the progress dialog,
			// cancels the task and shows a toast.
			if (mInsertingResult > -1 || HttpUtils.isNetWorkConnected(ReportInsertOrEditActivity.this)) {
				sendBroadcast(new Intent(Constants.DESTROY_REPORTADDFIRSTACTIVITY_ACTION));
				if (null != mDialogInserting && mDialogInserting.isShowing()) {
					mDialogInserting.dismiss();
					removeDialog(DIALOG_INSERTING);
				}
				removeDialog(DIALOG_INSERTING_RESULT);
				showDialog(DIALOG_INSERTING_RESULT);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mExecuteTask = false;
						if (null != mDialogInsertingResult && mDialogInsertingResult.isShowing()) {
							mDialogInsertingResult.dismiss();
							removeDialog(DIALOG_INSERTING_RESULT);

							if (mInsertingResult > -1) {
								finish();
							}
						}
					}
				}, Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);
			} else {
				mExecuteTask = false;
				removeDialog(DIALOG_INSERTING);
				mUpdateTask.cancel(true);
				toast(R.string.user_center_select_im); // 网络未连接
			}

		}
	}

	private BroadcastReceiver mRefreshUIReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals(Constants.REFRESH_ALBUM_ACTION)) {
				LogUtils.d(TAG, "receiver type REFRESH_ALBUM_ACTION");
				// The extra holds comma-separated indexes, removed in the order given; each
				// removal shifts later entries left, so later indexes refer to the shortened list.
				String position = intent.getStringExtra(Constants.KEY_POSITION);
				LogUtils.d(TAG, "receiver type position: " + position);
				if (!TextUtils.isEmpty(position)) {
					String[] aryIds = position.split(",");
					for (String id : aryIds) {
						mList.remove(Integer.parseInt(id));
					}
					// When a single entry is left, mPicReport is removed if it is that entry.
					if (mList != null && mList.size() == 1) {
						mList.remove(mPicReport);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void onResume() {

		// The location choice is read again on each resume, and the button background shows
		// location2 when it is on and location1 when it is off.
		locantion_check = mUtils.getParam("locantion_check", 0);// 判断是否定位
		if (locantion_check == 1) {
			mLocation.setBackgroundResource(R.drawable.location2);
		} else {
			mLocation.setBackgroundResource(R.drawable.location1);
		}

		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored, so a cancelled camera, gallery or location
		// dialog changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PICTURE_OPTION_PHOTOGRAPH:
				// The camera result uses the path of the temp file created in selectPicSource; the
				// returned intent is not read.
				if (mLocalTmpFile != null) {
					String path = mLocalTmpFile.getAbsolutePath();
					LogUtils.d(TAG, "from camera: " + path);
					if (!TextUtils.isEmpty(path)) {
						refreshAdapter(path);
					} else {
						toast(R.string.report_not_found_image);
					}
				} else {
					toast(R.string.report_not_found_image);
				}
				break;
			case PICTURE_OPTION_STORAGE:
				if (data != null) {
					Uri uri = data.getData();
					// The picked Uri must have an authority. Its DATA column is queried for the
					// file path, and the cursor is closed in finally whether or not the query
					// throws.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						Cursor cursor = null;
						try {
							cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
							if (cursor == null) {
								toast(R.string.report_not_found_image);
							} else if (cursor.moveToFirst()) {
								String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
								LogUtils.d(TAG, "from storage: " + path);
								if (!TextUtils.isEmpty(path)) {
									refreshAdapter(path);
								} else {
									toast(R.string.report_not_found_image);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
					}
				}
				break;
			case BUTTON_CODE:
				// Delayed submission after the location dialog returns OK, with the choice it saved
				// (onResume reads it only later) and the same draft handling as the send button.
				locantion_check = mUtils.getParam("locantion_check", 0);
				commit();

				break;
			}
		}
	}
}

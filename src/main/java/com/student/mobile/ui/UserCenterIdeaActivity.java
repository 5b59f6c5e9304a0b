/*
 * Shows a feedback form where the user types text and a contact, attaches pictures, and sends the
 * result to a feedback endpoint. onCreate wires the views and starts InitTask, which loads the
 * user profile and pre-fills the contact as phone, email or "phone/email". Pictures are kept in
 * mList, with the shared add tile mPicReport kept last: a gallery result appends to the list, and
 * a REFRESH_ALBUM_ACTION broadcast removes items from it. The commit button validates the fields,
 * then InsertTask builds the report with getReport, inserts it, uploads the picture files through
 * asyncTask, and shows a result dialog. Dialogs are managed by id through onCreateDialog and
 * removed after each use, so they are rebuilt with current values.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.MediaColumns;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.IdeaEidtAdapter;
import com.student.mobile.business.ReportInsertOrEditManager;
import com.student.mobile.business.UserDataManager;
import com.student.mobile.customview.DiyGridView;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.FileBean;
import com.student.mobile.model.IdeaReport;
import com.student.mobile.model.PersonalData;
import com.student.mobile.util.DataUtils;
import com.student.mobile.util.DateUtils;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;
import com.student.mobile.util.LogUtils;
import com.student.mobile.util.PictureUtil;
import com.student.mobile.util.SettingManagerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserCenterIdeaActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "UserCenterIdeaActivity";
	/**
	 * Ids for managed dialogs; onCreateDialog maps each id to a builder.
	 */
	private static final int DIALOG_MUST_INPUT_CONTENT = 1;
	private static final int DIALOG_MUST_INPUT_CONTACT = 2;
	private static final int DIALOG_MUST_CONTACT_FORMAT = 3;
	private static final int DIALOG_INSERTING_RESULT = 4;
	private static final int DIALOG_INSERTING = 5;
	private static final int DIALOG_SELECT_PIC_SOURCE = 6;
	private static final int DIALOG_TITLE_WORD_LIMIT = 7;

	/**
	 * Used as the startActivityForResult request code, so it only has to differ from other request
	 * codes, not from the dialog ids above.
	 */
	private static final int PICTURE_OPTION_STORAGE = 7;

	private EnterDialog mDialogMustInputTitle;
	private EnterDialog mDialogMustInputContact;
	private EnterDialog mDialogMustContactFormat;
	private EnterDialog mDialogInsertingResult;
	private EnterDialog mDialogInserting;
	private EnterDialog mDialogSelectPicSource;
	private EnterDialog mDialogTitleWordLimit;

	private ReportInsertOrEditManager mInsertOrEditManager;
	/**
	 * Result of the last insert call; values above -1 mean success, and the value is then sent as
	 * the id for the image upload. The initial -1 makes the result dialog report failure until an
	 * insert succeeds.
	 */
	private long mInsertingResult = -1;
	/**
	 * Number of characters over the 200 limit, computed in onClick just before the limit dialog is
	 * shown.
	 */
	private int mWordLimit = 0;
	private InsertTask mInsertTask;
	public Context mContext;
	public LayoutInflater mInflater;

	public ImageView btn_storage;
	public LinearLayout mActionBarLayout1, mActionBarLayout2,
			article_accuracy;
	public TextView mActionBarTitle, mActionBarTitle2;
	public ImageView mActionBarLeft, mActionBarRight, mActionBarImg;

	public EditText ideaText, contactText;
	public int mSchoolId;
	public long mUserId;
	public String mInput1Value;
	public String mInput2Value;
	// 用于判别手机号和邮箱
	public boolean isphoneAndisEmail = true;

	private SettingManagerUtils mUtils;
	private SettingManagerUtils managerUtils;

	private UserDataManager dataManager;
	private PersonalData data;
	String phone_information;

	/**
	 * Picture items shown in the grid; whenever pictures are present the add tile mPicReport
	 * normally sits as the last element and is skipped when paths are collected.
	 */
	private List<IdeaReport> mList;
	private DiyGridView mGridView;
	/**
	 * The add tile is recognised by noId -1 together with path "-1", both in the grid click
	 * handler and in getReport.
	 */
	private IdeaReport mPicReport;

	private IdeaEidtAdapter mAdapter;

	/**
	 * Report being edited; when set, its ids override the stored ones in getReport. It is also
	 * assigned after a successful insert.
	 */
	private IdeaReport mEditReport;

	private String mPicPathJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_idea_layout);
		mContext = this;
		btn_storage = (ImageView) findViewById(R.id.btn_storage);
		ideaText = (EditText) findViewById(R.id.idea_input);
		contactText = (EditText) findViewById(R.id.contact_input);
		mGridView = (DiyGridView) findViewById(R.id.grid_view);
		mGridView.setAdapter(mAdapter);
		// Device brand, model, SDK level and release are concatenated with no separator and
		// appended to every report's content.
		phone_information = "#Android客户端意见反馈\n"+android.os.Build.BRAND + android.os.Build.MODEL+ android.os.Build.VERSION.SDK+android.os.Build.VERSION.RELEASE;
		managerUtils = new SettingManagerUtils(mContext);
		dataManager = UserDataManager.getInstance();
		article_accuracy = (LinearLayout) findViewById(R.id.article_accuracy);

		mInsertOrEditManager = ReportInsertOrEditManager.getInstance();
		mUtils = new SettingManagerUtils(this);
		// 尾部的增加按钮
		mPicReport = new IdeaReport(-1L, "-1");
		mList = new ArrayList<IdeaReport>();
		mAdapter = new IdeaEidtAdapter(this, mList,
				R.layout.report_insert_or_edit_pic_item);
		mGridView.setAdapter(mAdapter);

		article_accuracy.setVisibility(View.VISIBLE);
		// Runs in the background and fills the contact field when the profile arrives, after the
		// rest of onCreate has already finished.
		new InitTask().execute();
		if (mEditReport != null) {
			String picPath = mEditReport.getPathFile();
			if (!TextUtils.isEmpty(picPath)) {
				// The stored path is comma separated; for "a.jpg,b.jpg" two picture items are
				// added and no add tile, because the tile is appended only when exactly one
				// picture results.
				String[] picAry = picPath.split(",");
				for (String str : picAry) {
					mList.add(new IdeaReport(0L, str));
				}
				if (mList != null && mList.size() > 0 && mList.size() < 2) {
					// 只有一张图片时显示尾部的增加按钮
					mList.add(mPicReport);
				}
				mAdapter.notifyDataSetChanged();
			}

		}

		ideaText.setSelection(ideaText.length());// 将光标移至文字末尾
		btn_storage.setOnClickListener(this);
		
		
		// While a field has focus its hint is cleared, and it is restored when focus leaves, so
		// the hint never overlaps typed text.
		ideaText.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ideaText.setHint("");
				} else {
					ideaText.setHint(R.string.report_idea_input_label);
				}
			}
		});

		contactText.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					contactText.setHint("");
				} else {
					contactText.setHint(R.string.report_contact_input_label);
				}
			}
		});
		// 注册一个广播接收者
		registerReceiver(mRefreshUIReceiver, new IntentFilter(
				Constants.REFRESH_ALBUM_ACTION));

		buildActionBar(this);
		myactionbar();
		initListener();
	}

	@Override
	public void buildActionBar(Activity activity) {
		mActionBarLayout1 = (LinearLayout) activity
				.findViewById(R.id.actionbar_1);
		mActionBarLeft = (ImageView) activity.findViewById(R.id.actionbar_left);
		mActionBarRight = (ImageView) activity
				.findViewById(R.id.actionbar_right);
		mActionBarTitle = (TextView) activity
				.findViewById(R.id.actionbar_title);
		mActionBarLayout2 = (LinearLayout) activity
				.findViewById(R.id.actionbar_2);
		mActionBarTitle2 = (TextView) activity
				.findViewById(R.id.actionbar_title_2);
		mActionBarImg = (ImageView) activity.findViewById(R.id.actionbar_img);
	}

	/** 设置动作条标题栏 */
	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.VISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarRight.setImageResource(R.drawable.common_btn_commit);
		// 点击右上角保存按钮
		mActionBarLeft.setOnClickListener(this);
		mActionBarRight.setOnClickListener(this);
		mActionBarTitle.setText(R.string.idea_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		case R.id.actionbar_right:// 右上角
			// Validation order: content present, content at most 200 characters, then contact.
			// Each failure shows its dialog and moves focus to the field at fault.
			mInput1Value = ideaText.getText().toString().trim();
			mInput2Value = contactText.getText().toString().trim();
			// The flag computed here later decides which format message
			// buildDialogMustContactFormat shows.
			isphoneAndisEmail = DateUtils.isMobileNOAndisEmail(mInput2Value);
			if (TextUtils.isEmpty(mInput1Value)
					&& getReport().getPathFile() == null) {
				showDialog(DIALOG_MUST_INPUT_CONTENT);
				setFocusable(ideaText);
			} else if (mInput1Value.length() > 200) {
				// For example, 215 characters of text give mWordLimit = 15, which the limit dialog
				// shows in red.
				mWordLimit = mInput1Value.length() - 200;
				showDialog(DIALOG_TITLE_WORD_LIMIT);
			} else {
				// A contact such as "x/y" is split at the first slash into "x" and "y". The part
				// before must be non-empty and the part after must pass the mobile or email check;
				// this matches the "phone/email" form InitTask pre-fills.
				int indexOf = mInput2Value.indexOf("/");
				if (indexOf != -1) {
					String phone = mInput2Value.substring(0, indexOf).trim();
					String e_mail = mInput2Value.substring(indexOf + 1,
							mInput2Value.length()).trim();
					if (TextUtils.isEmpty(phone)) {
						showDialog(DIALOG_MUST_INPUT_CONTACT);
						setFocusable(contactText);
					} else if (!DateUtils.isMobileNO(e_mail)
							&& !DateUtils.isEmail(e_mail)) {
						showDialog(DIALOG_MUST_CONTACT_FORMAT);
						setFocusable(contactText);
					} else {
						execInsert();
					}
				} else {
					if (TextUtils.isEmpty(mInput2Value)) {
						showDialog(DIALOG_MUST_INPUT_CONTACT);
						setFocusable(contactText);
					} else if (!DateUtils.isMobileNO(mInput2Value)
							&& !DateUtils.isEmail(mInput2Value)) {
						showDialog(DIALOG_MUST_CONTACT_FORMAT);
						setFocusable(contactText);
					} else {
						execInsert();
					}
				}
			}
			break;
		case R.id.btn_storage:
			selectPicSource(PICTURE_OPTION_STORAGE);
			break;
		default:
			break;
		}
	}

	// 	刷新广播接收者执行的操作
	private BroadcastReceiver mRefreshUIReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& Constants.REFRESH_ALBUM_ACTION.equals(
							intent.getAction())) {
				LogUtils.d(TAG, "receiver type REFRESH_ALBUM_ACTION");
				String position = intent.getStringExtra(Constants.KEY_POSITION);
				LogUtils.d(TAG, "receiver type position: " + position);
				if (!TextUtils.isEmpty(position)) {
					// Indexes are removed one by one in the given order, and each removal shifts
					// later items. For "0,1" on [a, b, c], a is removed first, then index 1 now
					// points to c, leaving [b]. Entries that are not numbers or are out of range
					// are skipped.
					String[] aryIds = position.split(",");
					for (String id : aryIds) {
						int removeIndex;
						try {
							removeIndex = Integer.parseInt(id);
						} catch (NumberFormatException e) {
							continue;
						}
						if (removeIndex >= 0 && removeIndex < mList.size()) {
							mList.remove(removeIndex);
						}
					}
					// remove(mPicReport) changes nothing if the single remaining item is a
					// picture. If only the add tile is left, removing it empties the list.
					if (mList != null && mList.size() == 1) {
						// 当前只有一个图片，默认显示一个增加按钮，增加按钮也是mList中的一条数据
						mList.remove(mPicReport);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	private void initListener() {
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				IdeaReport report = (IdeaReport) adapterView.getAdapter()
						.getItem(position);
				if (report != null) {
					if (report.getNoId() == -1
							&& "-1".equals(report.getPathFile())) {
						// 增加图片
						LogUtils.d(TAG, "尾部的增加按钮被触发了!");
						selectPicSource(PICTURE_OPTION_STORAGE);
					} else {
						// 展示图片
						LogUtils.d(TAG, "图片被触发了!");
						// The whole list and the tapped position go to the browser, which can send
						// REFRESH_ALBUM_ACTION back with the indexes to delete.
						mPicPathJson = JsonUtils.buildJsonByPicPath1(mList);
						Intent intent = new Intent(UserCenterIdeaActivity.this,
								ReportPicBrowser2Activity.class);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PICTURE_OPTION_STORAGE:
				if (data != null) {
					Uri uri = data.getData();
					// A picked Uri without an authority is ignored with no message. Otherwise the
					// file path is read from the MediaStore DATA column.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						Cursor cursor = null;
						try {
							cursor = getContentResolver()
									.query(uri,
											new String[] { MediaColumns.DATA },
											null, null, null);
							if (cursor == null) {
								Toast.makeText(this, R.string.report_not_found_image,
										Toast.LENGTH_SHORT).show();
							} else if (cursor.moveToFirst()) {
								String path = cursor.getString(cursor
										.getColumnIndex(MediaColumns.DATA));
								LogUtils.d(TAG, "from storage: " + path);
								if (TextUtils.isEmpty(path)) {
									Toast.makeText(this,
											R.string.report_not_found_image, Toast.LENGTH_SHORT)
											.show();
									// The finally block still closes the cursor on this early
									// return.
									return;
								}
								// 处理该照片数据，并加入适配器
								refreshAdapter(path);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(this, R.string.report_not_found_image,
									Toast.LENGTH_SHORT).show();
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
					}
				}
				break;

			default:
				break;
			}
		}
	}

	private void refreshAdapter(String path) {
		if (!TextUtils.isEmpty(path)) {
			mList.add(new IdeaReport(0L, path));
			// Removing and re-adding the tile keeps it last: [a, +] becomes [a, +, b], then [a,
			// b], then [a, b, +].
			mList.remove(mPicReport);
			mList.add(mPicReport);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the report to send from the current field text, the stored ids and the picture list.
	 * It also refreshes mInput1Value and mInput2Value.
	 */
	private IdeaReport getReport() {
		IdeaReport report = new IdeaReport();
		mInput1Value = ideaText.getText().toString().trim();
		mInput2Value = contactText.getText().toString().trim();
		// The text stored in schoolId.txt must parse as an int, or parseInt throws; with none stored
		// (a platform user) the school id is 0. A report being edited then overrides both ids.
		String schoolId = DataUtils.load(getFilesDir() + "/schoolId.txt");
		mSchoolId = schoolId == null ? 0 : Integer.parseInt(schoolId);
		mUserId = mUtils.getParam(Constants.KEY_USERID, 0L);
		if (mEditReport != null) {
			mSchoolId = mEditReport.getShRegId();
			mUserId = mEditReport.getUserId();
		}
		if (mUserId != 0) {
			report.setUserId(mUserId);
		}
		// The school id is set only when known. The device line is appended after the 200
		// character check in onClick, so it does not count toward that limit.
		if (mSchoolId != 0) {
			report.setShRegId(mSchoolId);
		}
		report.setContact(mInput2Value);
		report.setReportContent(mInput1Value + phone_information);// phone_information用户手机型号信息
		if (mList != null && mList.size() > 0) {
			// Every picture path is followed by a comma, so [a, b, +] gives "a,b,". The split in
			// asyncTask drops the trailing empty entry.
			StringBuffer path = new StringBuffer();
			for (IdeaReport rep : mList) {
				if (rep.getNoId() != -1L
						&& !"-1".equals(rep
								.getPathFile())) {
					path.append(rep.getPathFile()).append(",");
				}
			}
			report.setPathFile(path.toString());
		}
		LogUtils.d(TAG, "report: " + report);
		return report;
	}

	private void execInsert() {
		if (!HttpUtils.isNetWorkConnected(this)) {
			toast(R.string.report_not_found_network);
		} else if (mInsertTask == null
				|| mInsertTask.getStatus() != AsyncTask.Status.RUNNING) {
			mInsertTask = new InsertTask();
			mInsertTask.execute();
		}
	}

	/**
	 * Runs the insert off the UI thread while the progress dialog is shown. Pictures are uploaded
	 * in the same background call, before onPostExecute runs.
	 */
	class InsertTask extends AsyncTask<Void, Void, Void> {

		private IdeaReport report;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_INSERTING);
		}

		@Override
		protected Void doInBackground(Void... params) {
			report = getReport();

			mInsertingResult = mInsertOrEditManager.insert(
					UserCenterIdeaActivity.this,
					Constants.URL_USERFEEDBACK_URL, report);
			LogUtils.d(TAG, "InsertTask insertResult: " + mInsertingResult);
			if (mInsertingResult > -1) {

				mEditReport = report;
				// The image upload runs only after a successful insert, using the returned id so
				// the server can link the files to that report.
				asyncTask(report.getPathFile(), mInsertingResult);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The network is checked again here, because the result dialog is only shown on
			// success or when still connected.
			if (mInsertingResult > -1
					|| HttpUtils.isNetWorkConnected(UserCenterIdeaActivity.this)) {
				sendBroadcast(new Intent(
						Constants.DESTROY_REPORTADDFIRSTACTIVITY_ACTION));
				if (mDialogInserting != null && mDialogInserting.isShowing()) {
					mDialogInserting.dismiss();
					removeDialog(DIALOG_INSERTING);
				}
				showDialog(DIALOG_INSERTING_RESULT);
				// After the configured delay the result dialog is closed. The activity finishes
				// only on success, leaving the form open to retry on failure.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mDialogInsertingResult != null
								&& mDialogInsertingResult.isShowing()) {
							mDialogInsertingResult.dismiss();
							removeDialog(DIALOG_INSERTING_RESULT);
							if (mInsertingResult > -1) {
								finish();
							}
						}
					}
				}, Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);
			} else {
				removeDialog(DIALOG_INSERTING);
				// Both the progress dialog and the task are dropped, and a toast takes the place
				// of the result dialog.
				mInsertTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}
	}

	/**
	 * 上传图片的序号
	 */
	static int index = 1;

	/**
	 * Builds the upload body by hand as {"id":noid,"list":[bean,...]}, with one Gson-serialised
	 * FileBean per existing file, then posts it and only logs the response.
	 */
	private void asyncTask(String path, long noid) {
		if (!TextUtils.isEmpty(path)) {
			String[] pathAry = path.split(",");
			Gson gson = new Gson();
			String json = "{\"id\":" + noid + ",\"list\":[";
			for (String spath : pathAry) {
				LogUtils.d(TAG, "i: " + index);
				if (!TextUtils.isEmpty(spath)) {
					LogUtils.d(TAG, "spath: " + spath + ", noid: " + noid);
					File file = new File(spath);
					// Missing files are skipped and do not use up an index. For paths a and b with
					// only b present, b gets index 1.
					if (file.exists()) {
						FileBean bean = new FileBean();
						bean.setFileName(file.getName());
						bean.setIndex(index);
						String content = PictureUtil.bitmapToString(spath);
						bean.setFileContent(content);
						++index;
						json += gson.toJson(bean) + ",";
					}
				}
			}
			index = 1;
			// 去掉末尾多余的逗号
			if (json.endsWith(",")) {
				json = json.substring(0, json.length() - 1);
			}
			json += "]}";
			LogUtils.d(TAG, "组装后的Json:" + json);
			String resultJson = HttpUtils.sendPost(
					Constants.URL_USERFEEDBACK_IMAGE_URL, json);
			LogUtils.d(TAG, "resultJson:" + resultJson);
			System.gc();
		}
	}

	@Override
	public void toast(int resId) {
		Toast.makeText(UserCenterIdeaActivity.this, getString(resId),
				Toast.LENGTH_SHORT).show();
	}

	class InitTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The profile is fetched only while data is null, so a second run would reuse the
			// loaded profile.
			long userID = managerUtils.getParam(Constants.KEY_USERID, 0L);
			LogUtils.d("UserCenterIdeaActivity", "UserID: " + userID);
			if (data == null) {
				data = dataManager.userdataAll(mContext,
						Constants.URL_GET_USER_DATA, userID);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (HttpUtils.isNetWorkConnected(mContext)) {// 先判断用户是否有网络
				if (data != null
						&& HttpUtils.isNetWorkConnected(mContext)) {// 判断用户资料是否获取成功

					String phone = data.getMobileno();
					String e_mail = data.getE_mail();
					// article_accuracy, made visible in onCreate, is hidden in every branch once
					// loading finishes.
					article_accuracy.setVisibility(View.GONE);

					if (phone != null && e_mail != null) {
						// Joining both values with a slash gives the form that onClick splits back
						// into phone and email.
						contactText.setText(phone + "/" + e_mail);
					} else if (phone == null) {
						contactText.setText(e_mail);
					} else if (e_mail == null) {
						contactText.setText(phone);
					} else {
						contactText
								.setHint(getString(R.string.report_contact_input_label));
					}
				} else {
					article_accuracy.setVisibility(View.GONE);
					contactText
							.setHint(getString(R.string.report_contact_input_label));
				}
			} else {// 没有网络情况
				article_accuracy.setVisibility(View.GONE);
				toast(R.string.user_center_select_im);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The user id is stored before the dialogs are removed. Each removeDialog drops a managed
		// dialog, so it is not restored from saved state with stale text.
		outState.putLong(Constants.KEY_USERID, mUserId);
		if (outState != null) {
			if (mDialogMustInputTitle != null) {
				removeDialog(DIALOG_MUST_INPUT_CONTENT);
			}
			if (mDialogMustInputContact != null) {
				removeDialog(DIALOG_MUST_INPUT_CONTACT);
			}
			if (mDialogMustContactFormat != null) {
				removeDialog(DIALOG_MUST_CONTACT_FORMAT);
			}
			if (mDialogInserting != null) {
				removeDialog(DIALOG_INSERTING);
			}
			if (mDialogInsertingResult != null) {
				removeDialog(DIALOG_INSERTING_RESULT);
			}
			if (mDialogSelectPicSource != null) {
				removeDialog(DIALOG_SELECT_PIC_SOURCE);
			}
			if (mDialogTitleWordLimit != null) {
				removeDialog(DIALOG_TITLE_WORD_LIMIT);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播接收者
		unregisterReceiver(mRefreshUIReceiver);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every builder shows its dialog and stores it in a field before returning it. The click
		// handlers check those fields to dismiss it.
		switch (id) {
		case DIALOG_MUST_INPUT_CONTENT:// 内容为空
			return buildDialogMustIdeaContent();
		case DIALOG_MUST_INPUT_CONTACT:// 联系方式为空
			return buildDialogMustContact();
		case DIALOG_MUST_CONTACT_FORMAT:// 联系方式格式不符
			return buildDialogMustContactFormat();
		case DIALOG_INSERTING_RESULT:
			return buildDialogInsertingResult();
		case DIALOG_INSERTING:
			return buildDialogInserting();
		case DIALOG_SELECT_PIC_SOURCE:// 照片来源
			return buildDialogSelectPicSource();
		case DIALOG_TITLE_WORD_LIMIT:// 超出字数限制
			return buildDialogTitleWorldLimit();
		default:
			return super.onCreateDialog(id);
		}
	}

	private EnterDialog buildDialogMustIdeaContent() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok:
							if (mDialogMustInputTitle != null
									&& mDialogMustInputTitle.isShowing()) {
								mDialogMustInputTitle.dismiss();
								// removeDialog after dismissing makes the next showDialog call
								// onCreateDialog again, instead of reusing a cached instance.
								removeDialog(DIALOG_MUST_INPUT_CONTENT);
							}
							break;
						}
					}
				});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_content_not_null));
		mDialogMustInputTitle = builder.create();
		mDialogMustInputTitle.show();
		return mDialogMustInputTitle;
	}

	private EnterDialog buildDialogMustContactFormat() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The OK handler rereads the contact text into mInput2Value before
						// dismissing.
						mInput2Value = contactText.getText().toString().trim();
						switch (v.getId()) {
						case R.id.btn_dialog_ok:
							if (mDialogMustContactFormat != null
									&& mDialogMustContactFormat.isShowing()) {
								mDialogMustContactFormat.dismiss();
								removeDialog(DIALOG_MUST_CONTACT_FORMAT);
							}
							break;
						}
					}
				});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		// The flag from DateUtils.isMobileNOAndisEmail, set in onClick before this dialog is
		// requested, selects which of the two format messages appears.
		builder.setMessage(getString(isphoneAndisEmail ? R.string.report_dialog_report_content_contact_format_email
				: R.string.report_dialog_report_content_contact_format_phone));
		mDialogMustContactFormat = builder.create();
		mDialogMustContactFormat.show();
		return mDialogMustContactFormat;
	}

	private EnterDialog buildDialogMustContact() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok:
							if (mDialogMustInputContact != null
									&& mDialogMustInputContact.isShowing()) {
								mDialogMustInputContact.dismiss();
								removeDialog(DIALOG_MUST_INPUT_CONTACT);
							}
							break;
						}
					}
				});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_content_contact));
		mDialogMustInputContact = builder.create();
		mDialogMustInputContact.show();
		return mDialogMustInputContact;
	}

	private EnterDialog buildDialogInserting() {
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
		// The success or failure text is chosen when the dialog is built. Because the delayed
		// handler removes this dialog, each insert gets a fresh message.
		builder.setMessage(getString(
				R.string.report_dialog_report_add_inserting_result,
				mInsertingResult > -1 ? getString(R.string.report_http_result_success)
						: getString(R.string.report_http_result_failure)));
		mDialogInsertingResult = builder.create();
		mDialogInsertingResult.show();
		return mDialogInsertingResult;
	}

	private EnterDialog buildDialogSelectPicSource() {
		mDialogSelectPicSource = new EnterDialog.Builder(this,
				6,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.Text_dialog_locality:
							selectPicSource(PICTURE_OPTION_STORAGE);
							if (mDialogSelectPicSource != null
									&& mDialogSelectPicSource.isShowing()) {
								mDialogSelectPicSource.dismiss();
								removeDialog(DIALOG_SELECT_PIC_SOURCE);
							}
							break;
						case R.id.Text_dialog_calcel:
							if (mDialogSelectPicSource != null
									&& mDialogSelectPicSource.isShowing()) {
								mDialogSelectPicSource.dismiss();
								removeDialog(DIALOG_SELECT_PIC_SOURCE);
							}
							break;
						}
					}
				}).create();
		mDialogSelectPicSource.show();
		return mDialogSelectPicSource;
	}

	private void selectPicSource(int index) {
		// The count includes the add tile, so eight pictures plus the tile (size 9) already block
		// further picking.
		if (mList != null && mList.size() >= 9) {
			toast(R.string.report_pic_amount_limit);
			return;
		}
		switch (index) {
		case PICTURE_OPTION_STORAGE:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PICTURE_OPTION_STORAGE);
			break;
		}
	}

	private EnterDialog buildDialogTitleWorldLimit() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok:
							if (mDialogTitleWordLimit != null
									&& mDialogTitleWordLimit.isShowing()) {
								mDialogTitleWordLimit.dismiss();
								removeDialog(DIALOG_TITLE_WORD_LIMIT);
							}
							break;
						}
					}
				});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		// The overflow count is wrapped in a font tag and rendered with Html.fromHtml, so 15
		// appears as a red "15" inside the message.
		String text = getString(R.string.report_dialog_report_add_title_word_limit,
				"<font color='#d71345'>" + mWordLimit + "</font>");
		builder.setMessage(Html.fromHtml(text));
		mDialogTitleWordLimit = builder.create();
		mDialogTitleWordLimit.show();
		return mDialogTitleWordLimit;
	}

}

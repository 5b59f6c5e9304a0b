/*
 * Shows a user's profile as a list of text rows. The USERLOGO extra decides the source: sxxtuser
 * reads a PersonalData from "userdataq" and also loads the avatar through InitTask, and sx5uuser
 * reads an SBasicInfoXqwy from "SBASICINFOXQWY". The action bar's left button closes the screen,
 * and the right button opens UserCenterUpdatePersonalDataActivity with the same object. A receiver
 * registered in onCreate and unregistered in onDestroy closes the screen on the exit or
 * refresh-unread broadcast. onCreateDialog builds an exit confirmation that clears stored user
 * values and sends the exit broadcast.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.ListviewAdapter;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.PersonalData;
import com.student.mobile.util.ImageLoader;
import com.student.mobile.util.LogUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SBasicInfoXqwy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人资料
 */
public class UserCenterPersonalDataActivity extends BaseActivity implements
		View.OnClickListener {

	// 头像
	private ImageView mUserHead;
	// 用户名称
	private TextView mUserName;
	// 用户邮箱
	private TextView mUserEmail;
	// 资料列表
	private ListView listView_date;
	/**
	 * Created in setuserdata from the row list and the user kind, so the adapter can tell which
	 * set of rows it is showing.
	 */
	private ListviewAdapter adapter;

	/**
	 * The school user's record, also forwarded to the edit screen when the right button is
	 * pressed.
	 */
	private PersonalData data;

	private ImageLoader loader;

	private static final String TAG = "UserCenterPersonalDataActivity";

	// 创建退出对话框
	private EnterDialog.Builder builder;

	/**
	 * Used only by the exit dialog's OK button, and created at the end of onCreate.
	 */
	private SettingManagerUtils managerUtils;
	
	
	/**
	 * 	sx5uuser 平台用户
	 *  sxxtuser 学校
	 */
	public String userLogo = null;
	
	
	// 平台用户对象
	public SBasicInfoXqwy sBasicInfoXqwy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_personaldata_layout);
		
		buildActionBar(this); // 标题栏

        // Sets up the action bar widgets, not declared in this class, after buildActionBar(this)
        // has run.
        myactionbar();
		
		// The caller must supply USERLOGO; its value decides which extra setuserdata reads and
		// which rows are built.
		userLogo = getIntent().getSerializableExtra("USERLOGO").toString();

		mUserHead = (ImageView) findViewById(R.id.imageView_user_head);
		mUserName = (TextView) findViewById(R.id.textView_user_name);
		mUserEmail = (TextView) findViewById(R.id.textView_user_name_emali);
		listView_date = (ListView) findViewById(R.id.listView_personaldate);

		loader = new ImageLoader(this, R.drawable.usercenter_user_icon);

		// Runs after the views are bound, because it writes the name and email and attaches the
		// adapter.
		setuserdata();

		// 注册广播
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		mIntentFilter.addAction(Constants.REFRESH_UNREAD_MESSAGE_COUNT);
		registerReceiver(broadcastReceiver, mIntentFilter);

		managerUtils = new SettingManagerUtils(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate, so each registration is removed when the
		// screen is destroyed.
		unregisterReceiver(broadcastReceiver);
	}

	// 广播接受者
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions lead to finish, so either broadcast closes this screen.
			if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {
				finish();
			}
			if (intent.getAction().equals(
					Constants.REFRESH_UNREAD_MESSAGE_COUNT)) {
				finish();
			}
		}
	};
	
	public void myactionbar() {
		
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);;

		// 按钮
		this.mActionBarLeft.setVisibility(View.VISIBLE);
		this.mActionBarRight.setVisibility(View.VISIBLE);
		this.mActionBarTitle.setVisibility(View.VISIBLE);
		// 返回
		this.mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		this.mActionBarLeft.setOnClickListener(this);
		// 标题
		this.mActionBarTitle.setText(R.string.user_center_personal_title);
        
		//编辑
		this.mActionBarRight.setBackgroundResource(R.drawable.common_btn_edit);
		this.mActionBarRight.setOnClickListener(this);
		
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;

		case R.id.actionbar_right:
			
			String userLogo = getIntent().getSerializableExtra("USERLOGO").toString();
			Intent intent = new Intent(this,UserCenterUpdatePersonalDataActivity.class);
			// School users pass their PersonalData. Platform users pass SBasicInfoXqwy and
			// UPDATE_DATA 1. USERLOGO is forwarded in both cases.
			if("sxxtuser".equals(userLogo)){
				intent.putExtra("userdataq", data);
			}
			if("sx5uuser".equals(userLogo)){
				intent.putExtra("SBASICINFOXQWY", sBasicInfoXqwy);
				intent.putExtra("UPDATE_DATA", 1);
			}
			intent.putExtra("USERLOGO", userLogo);
			startActivity(intent);
			break;

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The dialog id is not checked, so any id shown through showDialog builds this same exit
		// confirmation.
		builder = new EnterDialog.Builder(this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok:
							// 确定退出清空个人信息
							managerUtils.saveParam(Constants.KEY_USERID, 0);
							managerUtils.saveParam(Constants.KEY_SCHOOLID, 0);
							managerUtils.saveParam(Constants.KEY_USERNAME, null);
							managerUtils.saveParam(
									Constants.KEY_HAS_TEACHER, false);
							Intent backintent = new Intent();
							backintent
									.setAction(Constants.EXIT_ACTIVITY_ACTION);
							sendBroadcast(backintent);
							break;
						// 取消
						case R.id.btn_dialog_cancel:
							// Dismisses managed dialog id 1, so the dialog must have been shown
							// under that id.
							dismissDialog(1);
							break;
						}
					}
				});
		builder.setTapy(0);
		builder.setMessage(getText(R.string.dialog_message).toString());
		builder.setTitle(getText(R.string.dialog_title).toString());
		return builder.create();
	}

	public void setuserdata() {
		List<String> list = new ArrayList<String>();
		// A missing "userdataq" extra finishes the screen and returns before any adapter is
		// created.
		if("sxxtuser".equals(userLogo)){
			data = (PersonalData) getIntent().getSerializableExtra("userdataq");
			if(data==null){
				finish();
				return;
			}
			// The task only reads data and draws into mUserHead, so it can start before the text
			// fields are filled.
			new InitTask().execute();
			mUserName.setText(data.getSt_name());
			mUserEmail.setText(data.getE_mail());
			list.add(data.getSt_name());// 姓名
			list.add(data.getSt_sex());// 性别
			// Parsing and then formatting again gives a fixed pattern. For example, "2001-3-5"
			// becomes "2001-03-05", and "2001-03-05 10:20" keeps only the date. A value that fails
			// to parse leaves str null, and that null is still added as the birthday row.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String str = null;
			try {
				String dstr = data.getBrithday();
				if (dstr != null) {
					Date date = sdf.parse(dstr);
					str = sdf.format(date);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The order of the rows matters, because the adapter reads by position. School users
			// get nine rows and platform users get six.
			list.add(str);// 生日
			list.add(data.getQq()); // qq
			list.add(data.getLive_add()); // 居住地址
			list.add(data.getMobileno()); // 手机号码
			list.add(data.getSh_name()); // 学校及班级 暂时用学校名字
			list.add(data.getCOLLEGE_NAME()); // 小学初中高中
			list.add(data.getClass_level()); // 年级
		}
		if("sx5uuser".equals(userLogo)){
			sBasicInfoXqwy = (SBasicInfoXqwy) getIntent().getSerializableExtra("SBASICINFOXQWY");
			mUserName.setText(sBasicInfoXqwy.getStName());
			mUserEmail.setText(sBasicInfoXqwy.getEMail());
			list.add(sBasicInfoXqwy.getStName());// 姓名
			list.add(sBasicInfoXqwy.getStSex());// 性别
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// A null birthday is shown as an empty string here, while the school branch can add a
			// null row.
			String str = sBasicInfoXqwy.getBirthday() == null ? "" : sdf.format(sBasicInfoXqwy.getBirthday());
			list.add(str);// 生日
			list.add(sBasicInfoXqwy.getQq()); // qq
			list.add(sBasicInfoXqwy.getLiveRegion()); // 居住地区
			list.add(sBasicInfoXqwy.getMobileno()); // 手机号码
		}
		// If userLogo matches neither kind, the list is empty and the adapter shows no rows.
		adapter = new ListviewAdapter(this, list,userLogo);
		listView_date.setAdapter(adapter);
	}

	class InitTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (data != null) {
				LogUtils.d(TAG, "图片" + data.getPICTURE());
				// The avatar URL is Constants.URL_GET_TEI followed by the picture name from the
				// record.
				loader.DisplayImage(
						Constants.URL_GET_TEI + data.getPICTURE(), mUserHead);
			}

			return null;
		}

	}

}

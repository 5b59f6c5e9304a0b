/*
 * Asks the user for an email address and, on confirm, sends it with the stored user id through
 * RegisitrationManager in a background task. The task's result decides which value is saved under
 * REGISTRATION_NUMBER in SettingManagerUtils and which toast is shown. Cancel just closes the
 * screen.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.RegisitrationManager;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;

public class RegistrationNotEmailActivity extends Activity implements
		View.OnClickListener {
	public EditText registration_edit;
	public TextView btn_ok;
	public TextView btn_cancel;
	public Context mContext;
	public String email;// 邮箱
	public RegistrationAddEmailTask mRegistrationAddEmailTask;// 添加邮箱任务
	public SettingManagerUtils mUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_not_email_layout);
		mContext = this;
		mUtils = new SettingManagerUtils(mContext);
		initView();// 初试化控件
		initEvent();// 初试化事件
	}

	private void initView() {
		registration_edit = (EditText) findViewById(R.id.registration_edit);
		btn_ok = (TextView) findViewById(R.id.registration_dialog_ok);
		btn_cancel = (TextView) findViewById(R.id.registration_dialog_cancel);

	}

	private void initEvent() {
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registration_dialog_ok:
			email = registration_edit.getText().toString();
			// Only emptiness is checked, so any non-empty text, even spaces, is sent as the
			// address.
			if (email.length() != 0) {
				// 添加邮箱
				initRegistrationTask();
			} else {
				Toast.makeText(mContext, "请填写邮箱", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.registration_dialog_cancel:
			finish();
			break;
		}
	}

	private void initRegistrationTask() {
		// A second tap while a submission is still running starts nothing.
		if (mRegistrationAddEmailTask == null
				|| mRegistrationAddEmailTask.getStatus() != AsyncTask.Status.RUNNING) {
			mRegistrationAddEmailTask = new RegistrationAddEmailTask();
			mRegistrationAddEmailTask.execute();
		}
	}

	// 添加邮箱任务
	class RegistrationAddEmailTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Stays false when there is no network, so doInBackground then returns false without
		 * calling the manager.
		 */
		boolean success = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if (HttpUtils.isNetWorkConnected(mContext)) {
				// Uses user id 0 when none has been saved.
				long userId = mUtils.getParam(Constants.KEY_USERID, 0l);
				success = RegisitrationManager.getInstance()
						.regisitrationAddEmail(userId, email);
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Network is checked again at completion: if offline now, there is no toast and
			// nothing is saved. If the connection dropped during the request but is back now, the
			// failure branch runs and saves 3.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (success) {
				mUtils.saveParam("REGISTRATION_NUMBER", 0);
				Toast.makeText(mContext, "邮箱添加成功，并且已激活，请登录邮箱进行验证。",
						Toast.LENGTH_SHORT).show();
				}else {
					mUtils.saveParam("REGISTRATION_NUMBER", 3);
					Toast.makeText(mContext, "邮箱添加失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}

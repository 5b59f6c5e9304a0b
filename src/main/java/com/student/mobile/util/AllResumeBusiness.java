/*
 * Binds one resume card's views and runs two background jobs against it. One is a refresh that
 * reloads the resume from SelectResumeListManager and fills every field. The other is a visibility
 * change that sends publicLevelId and updates the status and date. SetHowPublicDialog lets the
 * user pick that level and starts the visibility job through setHowPublicTask when confirmed. Each
 * job shows a loading PromptDialog, then an UpdateStatusDialog that closes itself after
 * Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS. The dialog fields are static and shared by every
 * instance; mResume must be set before either job runs, and mContext must be an Activity.
 */
package com.student.mobile.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.SelectResumeListManager;
import com.alrivik.model.SResume;

import java.text.SimpleDateFormat;

/**
 * 
 * ClassName: AllResumeBusiness
 * 
 * @Description: 简历的刷新与公开设置逻辑处理
 */
public class AllResumeBusiness {
	/**
	 * 上下文对象
	 */
	public Context mContext;
	/**
	 * 对话框对象
	 */
	public static PromptDialog mDailog;
	/**
	 * Result dialog assigned by both tasks; each delayed runnable dismisses whichever dialog is
	 * stored here when it fires, not necessarily the one its own task created.
	 */
	public static UpdateStatusDialog mUpdateDailog;
	public static SetHowPublicDialog mSetPublicDailog;
	public static PromptDialog PromptDialog;
	/**
	 * 异步任务
	 */
	public HowPublicTask mHowPublicTask;
	public PreviewResumeTask mPreviewResumeTask;

	/**
	 * 以下为加载视图控件
	 */
	public TextView textView, public_status, update_date, create_date,
			finish_state;
	public ProgressBar progress;
	public View view;

	/**
	 * 本地对象
	 */
	public SResume mResume;

	/**
	 * 公开级别：1 为公开，2 为隐藏
	 */
	public int publicLevelId = 1;

	/**
	 * Keeps the resume whose id both tasks send, then looks up the card's views; the passed view
	 * must contain every id that init reads.
	 */
	public AllResumeBusiness(Context context, SResume resume, View view) {
		mContext = context;
		mResume = resume;
		this.view = view;
		init();
	}

	/**
	 * Leaves mResume null, so it must be assigned before initTask or setHowPublicTask is called,
	 * or the background step fails on getResumeid.
	 */
	public AllResumeBusiness(Context context, View view) {
		mContext = context;
		this.view = view;
		init();
	}

	/**
	 * @Description: 初始化控件方法
	 */
	private void init() {
		textView = (TextView) view.findViewById(R.id.resume_name);
		public_status = (TextView) view.findViewById(R.id.public_status);
		update_date = (TextView) view.findViewById(R.id.update_date);
		create_date = (TextView) view.findViewById(R.id.create_date);
		finish_state = (TextView) view.findViewById(R.id.finish_state);
		progress = (ProgressBar) view.findViewById(R.id.progress);

	}

	/**
	 * Starts a refresh only when none is running, so repeated taps do not stack requests; a
	 * finished task is replaced by a new instance because an AsyncTask can execute only once.
	 */
	public void initTask() {
		if (mPreviewResumeTask == null
				|| mPreviewResumeTask.getStatus() != AsyncTask.Status.RUNNING) {
			mPreviewResumeTask = new PreviewResumeTask();
			mPreviewResumeTask.execute();
		}
	}

	/**
	 * Same guard as initTask for the visibility job; the level sent is whatever publicLevelId
	 * holds when doInBackground runs.
	 */
	public void setHowPublicTask() {
		if (mHowPublicTask == null
				|| mHowPublicTask.getStatus() != AsyncTask.Status.RUNNING) {
			mHowPublicTask = new HowPublicTask();
			mHowPublicTask.execute();

		}
	}

	/**
	 * 
	 * @ClassName: HowPublicTask
	 * @Description: 设置简历公开状态AsyncTask
	 */
	class HowPublicTask extends AsyncTask<Void, Void, SResume> {
		/**
		 * 0 means success, -1 means no network when the job ran, and -2 means the manager returned
		 * null; onPostExecute picks the message and decides whether to touch the card from this
		 * value.
		 */
		private int code = 0;
		SResume sResume = new SResume();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDailog = new PromptDialog(mContext, R.style.ENTER_PWD_Dialog,
					R.string.loading_set_how_public);
			mDailog.show();
		}

		@Override
		public SResume doInBackground(Void... params) {
			if (HttpUtils.isNetWorkConnected(mContext)) {
				long resumeId = mResume.getResumeid();
				sResume = SelectResumeListManager.getInstance().setHowResume(
						resumeId, publicLevelId);
				if (sResume == null) {
					code = -2;
				}
			} else {
				code = -1;
			}
			return sResume;
		}

		@Override
		protected void onPostExecute(SResume result) {
			super.onPostExecute(result);
			// The network is checked again here; if it dropped after the request, the loading
			// dialog is closed, the task cancelled and a toast shown instead of any result dialog.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (mDailog != null && mDailog.isShowing()) {
					mDailog.dismiss();
				}
				if (code == -1 || code == -2) {
					mUpdateDailog = new UpdateStatusDialog(mContext,
							R.style.ENTER_PWD_Dialog, R.string.set_failed);
				} else {
					mUpdateDailog = new UpdateStatusDialog(mContext,
							R.style.ENTER_PWD_Dialog, R.string.set_success);
				}
				// Only a successful reply changes the card: the status text is replaced and the
				// update date is formatted as year-month-day.
				if (code == 0 && sResume != null) {
					String status = sResume.getPublicStatus();
					public_status.setText(status);
					SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
					String update_time = time.format(sResume.getUpdateDate());
					update_date.setText(update_time);
				}
				// A dialog cannot be shown on a finishing Activity, so the result is shown only
				// while the Activity is still alive.
				if (!((Activity) mContext).isFinishing()) {
					mUpdateDailog.show();
				}
				// Created on the main thread in onPostExecute, so the dismiss runs there after the
				// configured delay.
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						if (mUpdateDailog != null && mUpdateDailog.isShowing()) {
							mUpdateDailog.dismiss();
						}
					}
				};
				handler.postDelayed(runnable,
						Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);
			} else {
				mDailog.dismiss();
				mHowPublicTask.cancel(true);
				Toast.makeText(mContext, R.string.user_center_select_im,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 
	 * @ClassName: PreviewResumeTask
	 * @Description: 刷新简历AsyncTask
	 */
	class PreviewResumeTask extends AsyncTask<Void, Void, SResume> {
		private int code = 0;
		SResume sResume = new SResume();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDailog = new PromptDialog(mContext, R.style.ENTER_PWD_Dialog,
					R.string.loading_update_resume);
			mDailog.show();
		}

		@Override
		public SResume doInBackground(Void... params) {
			if (HttpUtils.isNetWorkConnected(mContext)) {
				long resumeId = mResume.getResumeid();
				sResume = SelectResumeListManager.getInstance().getSelectResume(
						resumeId);
				if (sResume == null) {
					code = -2;
				}
			} else {
				code = -1;
			}
			return sResume;
		}

		@Override
		protected void onPostExecute(SResume result) {
			super.onPostExecute(result);
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (mDailog != null && mDailog.isShowing()) {
					mDailog.dismiss();
				}
				if (code == -1 || code == -2) {
					mUpdateDailog = new UpdateStatusDialog(mContext,
							R.style.ENTER_PWD_Dialog, R.string.update_failed);
				} else {
					mUpdateDailog = new UpdateStatusDialog(mContext,
							R.style.ENTER_PWD_Dialog, R.string.update_success);
				}
				if (!((Activity) mContext).isFinishing()) {
					mUpdateDailog.show();
				}
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						if (mUpdateDailog != null && mUpdateDailog.isShowing()) {
							mUpdateDailog.dismiss();
						}
					}
				};
				handler.postDelayed(runnable,
						Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);

				// Unlike the visibility job, refresh rewrites every field; a finish state of 80
				// becomes the text 80% and a progress value of 80.
				if (code == 0 && sResume != null) {
					textView.setText(sResume.getResnumeName());
					public_status.setText(sResume.getPublicStatus());
					SimpleDateFormat instance = new SimpleDateFormat(
							"yyyy-MM-dd");
					update_date.setText(instance.format(sResume
							.getUpdateDate()));
					create_date.setText(instance.format(sResume
							.getCreateDate()));
					finish_state.setText(sResume.getFinishState() + "%");
					progress.setProgress(sResume.getFinishState().intValue());
				}
			} else {
				mDailog.dismiss();
				mPreviewResumeTask.cancel(true);
				Toast.makeText(mContext, R.string.user_center_select_im,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 
	 * @ClassName: PromptDialog
	 * @Description: 加载提示框
	 */
	public class PromptDialog extends Dialog {
		public int code;

		public PromptDialog(Context context, int theme, int code) {
			super(context, theme);
			// As an inner class this assigns the outer mContext, so building a dialog replaces the
			// context the tasks later use.
			mContext = context;
			this.code = code;
			init(code);
		}

		private void init(int code) {
			setContentView(R.layout.alertdialog_four_layout);
			TextView messagek = (TextView) findViewById(R.id.Text_dialog_messagek);
			// code is a string resource id, so setText loads that resource's text.
			messagek.setText(code);
		}
	}	
	
	/**
	 * 
	 * @ClassName: UpdateStatusDialog
	 * @Description: 操作是否成功的对话框
	 */
	public class UpdateStatusDialog extends Dialog {
		public int status = 0;

		public UpdateStatusDialog(Context context, int theme, int status) {
			super(context, theme);
			mContext = context;
			this.status = status;
			init(status);
		}

		private void init(int status) {
			setContentView(R.layout.alertdialog_three_layout);
			TextView messagek = (TextView) findViewById(R.id.Text_dialog_message);
			messagek.setText(status);
		}
	}

	/**
	 * 
	 * @ClassName: SetHowPublicDialog
	 * @Description: 选择公开简历Dialog
	 */
	public class SetHowPublicDialog extends Dialog {
		public TextView button;
		public ImageView hidden, open_all_people;
		/**
		 * A code of 0 marks that option as selected; both start at 1, and after any tap exactly
		 * one of the two is 0.
		 */
		public int hidden_code = 1, open_all_people_code = 1;
		public LinearLayout hihddLayout, openAllPeopleLayout;

		public SetHowPublicDialog(Context context, int theme) {
			super(context, theme);
			mContext = context;
			init();
		}

		private void init() {
			setContentView(R.layout.alertdialog_nine_layout);
			hidden = (ImageView) findViewById(R.id.hidden);
			open_all_people = (ImageView) findViewById(R.id.open_all_people);
			hihddLayout = (LinearLayout) findViewById(R.id.hidden_layout);
			hihddLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Tapping the hidden row while it is unselected selects it and sets level 2;
					// tapping it again switches back to public, level 1.
					if (hidden_code == 1) {
						hidden.setBackgroundResource(R.drawable.radiobutton1);
						open_all_people
								.setBackgroundResource(R.drawable.radiobutton2);
						hidden_code = 0;
						open_all_people_code = 1;
						publicLevelId = 2;
					} else if (hidden_code == 0) {
						hidden.setBackgroundResource(R.drawable.radiobutton2);
						open_all_people
								.setBackgroundResource(R.drawable.radiobutton1);
						hidden_code = 1;
						open_all_people_code = 0;
						publicLevelId = 1;
					}
				}
			});
			openAllPeopleLayout = (LinearLayout) findViewById(R.id.open_all_people_layout);
			openAllPeopleLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Mirror of the hidden row: selecting public sets level 1, and a second tap
					// flips to hidden, level 2.
					if (open_all_people_code == 1) {
						hidden.setBackgroundResource(R.drawable.radiobutton2);
						open_all_people
								.setBackgroundResource(R.drawable.radiobutton1);
						hidden_code = 1;
						open_all_people_code = 0;
						publicLevelId = 1;
					} else if (open_all_people_code == 0) {
						hidden.setBackgroundResource(R.drawable.radiobutton1);
						open_all_people
								.setBackgroundResource(R.drawable.radiobutton2);
						hidden_code = 0;
						open_all_people_code = 1;
						publicLevelId = 2;
					}
				}
			});
			button = (TextView) findViewById(R.id.btn_dialog);
			button.setOnClickListener(new View.OnClickListener() {
				// Closes the picker, then sends the chosen level; if no row was tapped, the
				// current publicLevelId, 1 by default, is sent.
				public void onClick(View v) {
					dismiss();
					setHowPublicTask();
				}
			});
		}
	}
}

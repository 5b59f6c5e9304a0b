/*
 * Loads the signed-in user's selected resumes on a background task and shows them one per page in
 * a swipeable pager, with a row of indicator dots beneath it. onCreate starts ResumeListTask,
 * whose onPreExecute shows the loading dialog through showDialog and onCreateDialog. Its
 * doInBackground reads the stored user id and avatar address, fetches the list and records a
 * result code. Its onPostExecute then builds one fragment and one dot per resume, or shows the
 * no-resume text. onPageSelected keeps the dots in step with the current page, relying on
 * imageViews and pagerItemList having been filled together in the same loop.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.FragmentPagerAdapters;
import com.student.mobile.business.SelectResumeListManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SResume;

import java.util.ArrayList;
import java.util.List;

public class UserResumeCenterActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Dialog id passed to showDialog by the task and matched in onCreateDialog to build the
	 * loading dialog.
	 */
	private static final int SELECT_REGION = 1;// 加载进度条
	public ResumeListTask mResumeListTask;// 线程类
	public TextView textView;// 没有简历
	public Context mContext;// 声明上下文命名实体
	/**
	 * Written from doInBackground on the worker thread, from the stored KEY_USERID, with 0 when
	 * nothing is stored.
	 */
	public long userId;// 获取userId
	private EnterDialog mDialogLoading;// 声明EnterDialog类对象

	private ViewPager mTabPager;// 翻页的
	public FragmentManager mFragmentManager;// fragment管理器
	private ArrayList<Fragment> pagerItemList = null;// fragment
	public ImageView imageView;// 后退的
	/**
	 * One dot per loaded resume, indexed by page position; it is null until onPostExecute
	 * succeeds, and the pager has no adapter until then either, so no page can be selected before
	 * the dots exist.
	 */
	public ImageView[] imageViews;// 底部的小点

	public LinearLayout image_layout;
	public ImageView img;

	// 生命周期
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_resume_center_main_layout);
		mContext = this;
		// 声明命名实体
		imageView = (ImageView) findViewById(R.id.actionbar_left);
		// Not placed in the layout here; the dot code assigns each bitmap to it as well as to the
		// dot itself.
		img = new ImageView(mContext);

		textView = (TextView) findViewById(R.id.not_resume);

		image_layout = (LinearLayout) findViewById(R.id.image_layout);

		imageView.setOnClickListener(this);// 注册后退方法
		// init() runs before pagerItemList and mFragmentManager are assigned below; this works
		// because execute runs only onPreExecute immediately, while onPostExecute, which uses
		// both, is posted to the main thread and runs after onCreate returns.
		mTabPager = (ViewPager) findViewById(R.id.vPager);
		// 启动线程
		init();
		// 简历栏容器
		pagerItemList = new ArrayList<Fragment>();
		// 实例化fragment管理器
		mFragmentManager = getSupportFragmentManager();
		mTabPager.setOnPageChangeListener(this);// 注册滑动监听
	}

	// 启动加载简历的异步线程
	private void init() {
		// An AsyncTask instance can be executed only once, so a fresh task is created unless the
		// current one is still running.
		if (mResumeListTask == null
				|| mResumeListTask.getStatus() != AsyncTask.Status.RUNNING) {
			mResumeListTask = new ResumeListTask();
			mResumeListTask.execute();
		}
	}

	// 点击方法
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		}
	}

	// 滑动方法
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Example: with three resumes and page 2 selected, dots 0 to 2 are first all set to
	 * select_off, then dot 2 is set to select_on.
	 */
	@Override
	public void onPageSelected(int arg0) {
		// 所有小点置为未选中，再选中当前页
		for (int i = 0; i < pagerItemList.size(); i++) {
			// A new select_off bitmap is decoded and scaled to 100 by 30 pixels for each dot on
			// every page change.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.select_off);
			bitmap = Bitmap.createScaledBitmap(bitmap, 100, 30, true);
			img.setImageDrawable(new BitmapDrawable(bitmap));
			imageViews[i].setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.select_on);
		bitmap = Bitmap.createScaledBitmap(bitmap, 100, 30, true);
		img.setImageDrawable(new BitmapDrawable(bitmap));
		// arg0 is the selected page position, which matches the dot index because both were
		// created in the same loop.
		imageViews[arg0].setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	// 进度条
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only SELECT_REGION is handled here; other ids fall back to the framework default.
		Dialog dialog = null;
		switch (id) {
		case SELECT_REGION:
			dialog = buildDialogLoading();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	// 创建进度条
	private EnterDialog buildDialogLoading() {
		com.student.mobile.customview.EnterDialog.Builder builder = new EnterDialog.Builder(
				this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.meesage_loading_text));
		mDialogLoading = builder.create();
		// The dialog is shown here as well as returned to showDialog, but only while the activity
		// is not finishing.
		if (!((Activity) mContext).isFinishing()) {
			mDialogLoading.show();
		}
		return mDialogLoading;
	}

	// 异步线程类
	class ResumeListTask extends AsyncTask<Void, Void, List<SResume>> {
		/**
		 * doInBackground sets -1 for no network, -2 for a null list and -3 for an empty one; with
		 * a connection, onPostExecute shows the no-resume text for any non-zero value.
		 */
		private int code = 0;// 结果码，0为成功
		List<SResume> list = new ArrayList<SResume>();// 钦点简历集合

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(SELECT_REGION);

		}

		@Override
		public List<SResume> doInBackground(Void... params) {
			// With no connection, list stays the empty list created with the field, and code
			// becomes -1.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				// 取 用户信息
				SettingManagerUtils managerUtils = new SettingManagerUtils(
						mContext);
				// 用户id
				userId = managerUtils.getParam(Constants.KEY_USERID, 0L);
				// 用户头像地址
				String userLogo = managerUtils.getParam("USERLOGO", "");
				// 获取钦点简历
				list = SelectResumeListManager.getInstance()
						.getSelectResumeList(userId, userLogo);
				if (list == null) {
					code = -2;// 失败
				} else if (list != null && list.size() == 0) {
					code = -3;// 没有简历
				}
			} else {
				// 无网络
				code = -1;// 失败
			}
			return list;
		}

		// 结果
		@Override
		protected void onPostExecute(List<SResume> list) {
			super.onPostExecute(list);
			// Connectivity is checked again on the main thread; if it has dropped since the
			// background step, the dialog is removed and a toast is shown instead of any result.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}
				if (code == 0) {
					// One dot and one fragment are created per resume in the same pass, so dot i
					// and page i refer to the same resume; dot 0 starts as select_on and the rest
					// as select_off.
					imageViews = new ImageView[list.size()];
					for (int i = 0; i < list.size(); i++) {
						imageViews[i] = new ImageView(mContext);
						// Dot ids are the indexes 0 to n-1.
						imageViews[i].setId(i);
						if (i == 0) {
							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.select_on);
							bitmap = Bitmap.createScaledBitmap(bitmap, 100, 30,
									true);
							img.setImageDrawable(new BitmapDrawable(bitmap));
							imageViews[i].setBackgroundDrawable(new BitmapDrawable(
									bitmap));
						} else {
							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.select_off);
							bitmap = Bitmap.createScaledBitmap(bitmap, 100, 30,
									true);
							img.setImageDrawable(new BitmapDrawable(bitmap));
							imageViews[i].setBackgroundDrawable(new BitmapDrawable(
									bitmap));
						}
						image_layout.addView(imageViews[i]);

						UserOneResumeCenterFragments page = new UserOneResumeCenterFragments(
								list.get(i));
						pagerItemList.add(page);
					}
					// 填充简历页
					FragmentPagerAdapters mFragmentPagerAdapter = new FragmentPagerAdapters(
							mFragmentManager, pagerItemList);
					// The adapter is set once, after the loop, so the pager sees the full fragment
					// list.
					mTabPager.setAdapter(mFragmentPagerAdapter);
				} else {
					textView.setVisibility(View.VISIBLE);
					textView.setText(R.string.not_resume);// 没有简历
				}
			} else {
				// removeDialog dismisses and forgets the managed dialog, so a later showDialog
				// rebuilds it through onCreateDialog.
				removeDialog(SELECT_REGION);
				mResumeListTask.cancel(true);
				Toast.makeText(UserResumeCenterActivity.this,
						R.string.user_center_select_im, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

}

/*
 * Shows one resume as a page: its name, public status, creation and update dates, completion
 * percent and progress bar, plus a grid of four actions. The resume comes from the constructor or,
 * after recreation, from the RESUME argument. Grid clicks are routed by position, and each action
 * first checks the network and shows its own toast when offline. Delivery and the public-status
 * setting go through AllResumeBusiness, which is given this page's root view, while preview opens
 * the preview activity with the resume id.
 */
package com.student.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.ResumeGridviewAdapter;
import com.student.mobile.util.AllResumeBusiness;
import com.student.mobile.util.HttpUtils;
import com.alrivik.model.SResume;

import java.text.SimpleDateFormat;

/**
 * 
 * 简历、简历性质(包括完成度、公开状态、简历名称、创建日期、最后一次修改日期)、简历功能(简历投递、简历预览、简历公开设置)
 */
public class UserOneResumeCenterFragments extends Fragment {
	private ResumeGridviewAdapter adapter;

	private GridView gridView;
	private Context mContext;
	public TextView textView; // 简历名称
	public TextView public_status; // 公开状态
	public TextView update_date; // 修改日期
	public TextView create_date; // 创建日期
	public TextView finish_state; // 完成状态
	public ProgressBar progress;
	public SResume mResume;
	/**
	 * Root view built in onCreateView, passed to AllResumeBusiness by the delivery and
	 * public-setting actions.
	 */
	public View v;

	/**
	 * Used by the framework when it recreates the fragment; the resume is then read back from the
	 * arguments.
	 */
	public UserOneResumeCenterFragments() {
		super();
	}

	public UserOneResumeCenterFragments(SResume curResume) {
		super();
		// mResume must not be null, because onCreateView reads it directly to fill every field.
		// It is kept in the arguments too, so a fragment restored through the no-arg constructor
		// gets it back.
		this.mResume = curResume;
		Bundle args = new Bundle();
		args.putSerializable("RESUME", curResume);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = inflater.getContext();
		// Inflated without a parent, so no layout params from the container are applied to the
		// root.
		v = inflater.inflate(R.layout.usercenter_resume_center_layout, null);
		gridView = (GridView) v.findViewById(R.id.user_resume_gridView);
		textView = (TextView) v.findViewById(R.id.resume_name);
		public_status = (TextView) v.findViewById(R.id.public_status);
		update_date = (TextView) v.findViewById(R.id.update_date);
		create_date=(TextView)v.findViewById(R.id.create_date);
		finish_state = (TextView) v.findViewById(R.id.finish_state);
		progress = (ProgressBar) v.findViewById(R.id.progress);
		if (mResume == null) {
			mResume = (SResume) getArguments().getSerializable("RESUME");
		}
		textView.setText(mResume.getResnumeName());
		public_status.setText(mResume.getPublicStatus());
		// Dates are shown as year-month-day with a four-digit year.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		update_date.setText(simpleDateFormat.format(mResume.getUpdateDate()));
		create_date.setText(simpleDateFormat.format(mResume.getCreateDate()));
		// The same completion value feeds both the text and the bar: a value of 80 shows "80%" and
		// sets the progress to 80.
		finish_state.setText(mResume.getFinishState() + "%");
		progress.setProgress(mResume.getFinishState().intValue());
		adapter = new ResumeGridviewAdapter(mContext);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Read when the item is tapped, so it reflects the resume held at that moment.
				long resumeId = mResume.getResumeid();
				switch (position) {
				case 0: // 简历投递
					if (HttpUtils.isNetWorkConnected(mContext)) {
						// Delivery runs AllResumeBusiness's task for this resume.
						AllResumeBusiness business = new AllResumeBusiness(
								mContext, mResume, v);
						business.initTask();
					} else {
						Toast.makeText(mContext, R.string.net_null15,
								Toast.LENGTH_LONG).show();
					}
					break;

				case 1: // 简历预览
					if (HttpUtils.isNetWorkConnected(mContext)) {
						Intent intent = new Intent(mContext,
								UserPreviewResumeActivity.class);
						intent.putExtra(Constants.URL_PARAMS_RESUME_ID,
								resumeId);
						startActivity(intent);
					} else {
						Toast.makeText(mContext, R.string.net_null16,
								Toast.LENGTH_LONG).show();
					}
					break;

				case 2: // 公开设置
					if (HttpUtils.isNetWorkConnected(mContext)) {
						AllResumeBusiness business = new AllResumeBusiness(
								mContext, mResume, v);
						// SetHowPublicDialog is an inner class, so it is created through a
						// business instance using the business.new syntax.
						AllResumeBusiness.SetHowPublicDialog showPublicDialog = business.new SetHowPublicDialog(
								mContext, R.style.ENTER_PWD_Dialog);
						showPublicDialog.show();
					} else {
						Toast.makeText(mContext, R.string.net_null17,
								Toast.LENGTH_LONG).show();
					}
					break;

				case 3:
					// Like case 1, this opens the preview page with the resume id extra.
					if (HttpUtils.isNetWorkConnected(mContext)) {
						Intent intent = new Intent(mContext,
								UserPreviewResumeActivity.class);
						intent.putExtra(Constants.URL_PARAMS_RESUME_ID,
								resumeId);
						startActivity(intent);
					} else {
						Toast.makeText(mContext, R.string.net_null18,
								Toast.LENGTH_LONG).show();
					}
					break;

				// Any position past 3 does nothing.
				default:
					break;
				}
			}
		});
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}

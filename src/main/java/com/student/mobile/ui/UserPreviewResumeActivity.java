/*
 * Shows a student's resume preview. The activity loads a server-rendered resume page into a
 * progress WebView, keeps links to the page's own host inside that view, and hands other links and
 * http downloads to external apps. A background task can also fetch basic info through
 * PreviewResumeManager and bind it into the text fields, with a loading dialog shown before the
 * request and dismissed after. Dialogs come from the legacy onCreateDialog ids, and the action
 * bar's left button finishes the activity.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.PreviewResumeManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.customview.ProgressWebView;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SBasicInfo;

import java.text.SimpleDateFormat;

/**
 * 预览简历
 *
 */
public class UserPreviewResumeActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	public SettingManagerUtils mUtils;
	public long resumeId;
	public ScrollView scroolView;
	/**姓名*/
	public TextView name; 
	/**性别*/
	public TextView sex; 
	/**生日*/
	public TextView birthday; 
	/**出生年月日图*/
	public ImageView image1; 
	/**求职状态图*/
	public ImageView image2;
	/**求职状态*/
	public TextView situation; 
	/**常驻地*/
	public TextView place_residence; 
	/**联系电话*/
	public TextView phone_number; 
	/**邮箱*/
	public TextView email;
	/**QQ*/
	public TextView user_qq; 
	/**学校*/
	public TextView school; 
	/**院系*/
	public TextView department; 
	/**专业*/
	public TextView major; 
	/**年级*/
	public TextView grade; 
	/**班级*/
	public TextView classGrade; 
	/**显示简历的HTML页面*/
	public ProgressWebView tipsWebView;  
	/**预览简历数据请求*/
	public PreviewResumeTask mPreviewResume;
	/**弹出进度条Dialog*/
	private EnterDialog mDialogLoading;
	/**弹出退出Dialog*/
	private EnterDialog mDialogExit;
	/**简历页面地址*/
	private String url; 
	/**加载结果 对话框*/
	private static final int SELECT_REGION = 1;
	/**退出 对话框*/
	private static final int DIALOG_EXIT = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_preview_resume_layout);
		tipsWebView = (ProgressWebView)findViewById(R.id.preview_resume);
		mContext= this;
		mUtils = new SettingManagerUtils(mContext);
		// Precondition: the launching intent must carry the resume id as a Long under this key,
		// because the cast result is unboxed into a primitive long.
		resumeId = (Long) getIntent().getSerializableExtra(Constants.URL_PARAMS_RESUME_ID);
		buildActionBar(this);
		myactionbar();
		readHtmlFormAssets();
	}
	

	private void readHtmlFormAssets() {
		// 从网络读取简历HTML页面
		url = Constants.URL_MESSAGE_SELECT_PREVIEW_RESUME  + resumeId + "&eRegid="+"888888"+"&app="+"app";
    	// Page scripts can reach this object under the name AliansBridge, and its only method,
    	// one(), returns 1. It works only because JavaScript is enabled below.
    	ProxyBridge pBridge = new ProxyBridge();
    	tipsWebView.addJavascriptInterface(pBridge, "AliansBridge");
		WebSettings webSettings = tipsWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持javaScript
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webSettings.setUseWideViewPort(true);  // 适应屏幕大小
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
		webSettings.setBuiltInZoomControls(true);  // 显示缩放按钮
		webSettings.setPluginsEnabled(true); // 支持插件
		webSettings.setDomStorageEnabled(true);  // 启用DOM存储
		
		/**
		 * 根据DPI适应
		 */ 
		DisplayMetrics metrics = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metrics);  
		// Only three exact densities pick a default zoom: 120 dpi gives CLOSE, 160 gives MEDIUM
		// and 240 gives FAR. Any other value, such as 320, leaves the WebView's default zoom
		// unchanged.
		int mDensity = metrics.densityDpi;  
		if (mDensity==120) {  
		    webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);  
		}  
		else if (mDensity==160) {  
		    webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);  
		}  
		else if (mDensity==240) {  
		    webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);  
		}  
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setSupportZoom(true); // 支持缩放
		
		/**
		 * http下载链接交给系统打开
		 */
		tipsWebView.setDownloadListener(new DownloadListener() {

	            @Override
	            public void onDownloadStart(String url, String userAgent,
	                                        String contentDisposition, String mimetype, long contentLength) {
	                if (url != null && url.startsWith("http://")) { 
	                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	                }
	            }
	        });
	
		tipsWebView.loadUrl(url);
		tipsWebView.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            // Links are compared by host alone, case-insensitively, against the resume page
	            // address. For example, a link to the same host with a different path loads in
	            // this view, while any other host goes to an external app.
	            Uri target = Uri.parse(url);
	            String host = Uri.parse(UserPreviewResumeActivity.this.url).getHost();
	            if (host != null && host.equalsIgnoreCase(target.getHost())) {
	                view.loadUrl(url);
	            } else {
	                try {
	                    // If no installed app can handle the link, the exception is swallowed and
	                    // the tap does nothing.
	                    startActivity(new Intent(Intent.ACTION_VIEW, target));
	                } catch (ActivityNotFoundException e) {
	                    // 没有可打开该链接的应用
	                }
	            }
	            // Returning true in both branches means the WebView never follows a link on its
	            // own; every navigation goes through the choice above.
	            return true;

	        }
	    });
	}
	
	 public class ProxyBridge {
	        public int one() {
	            return 1;
	        }
	}
	
	/**
	 * 初始化ActionBar
	 */
	public void myactionbar(){
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.title_s5 );
	}
	
	/**
	 * A new task starts only when there is none yet or the previous one is no longer running, so
	 * repeated calls while a request is in flight do not start a second one.
	 */
	private void initTask() {
		if (mPreviewResume == null
				|| mPreviewResume.getStatus() != AsyncTask.Status.RUNNING){
			mPreviewResume = new PreviewResumeTask();
			mPreviewResume.execute();
		}
	}

	@Override
	public void onClick(View clicked) {
		switch (clicked.getId()) {
		  case R.id.actionbar_left:  
			  finish();
			  break;
		    default:
			  break;
		}
		 
	}
	
	
	
	
	/**
	 * Each builder below also calls show() itself, so the dialog is already visible when this
	 * method returns it.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case SELECT_REGION:
			dialog = buildDialogLoading();
			break;
		case DIALOG_EXIT:
			dialog = buildDialogExit();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/**
	 * 请求网络的 进度条创建
	 * 
	 * @return Dialog
	 */
	private EnterDialog buildDialogLoading() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.meesage_loading_text));
		mDialogLoading = builder.create();
		// mContext is this activity, so the check skips show() when the activity is already
		// finishing.
		if(!((Activity) mContext).isFinishing())
			mDialogLoading.show();
		return mDialogLoading;
	}
	
	/**
	 * 退出对话框
	 * 
	 * @return Dialog
	 */
	private EnterDialog buildDialogExit() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// OK dismisses the dialog and calls removeDialog so a later showDialog builds a
				// fresh instance, then closes the activity.
				case R.id.btn_dialog_ok:
					if (mDialogExit != null && mDialogExit.isShowing()) {
						mDialogExit.dismiss();
						removeDialog(DIALOG_EXIT);
					}
					finish();
					break;
				// Cancel sends the DESTROY_REPORTADDFIRSTACTIVITY_ACTION broadcast and only
				// dismisses the dialog; this activity stays open.
				case R.id.btn_dialog_cancel:
					sendBroadcast(new Intent(Constants.DESTROY_REPORTADDFIRSTACTIVITY_ACTION));
					if (mDialogExit != null && mDialogExit.isShowing()) {
						mDialogExit.dismiss();
						removeDialog(DIALOG_EXIT);
					}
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
	
	class PreviewResumeTask extends AsyncTask<Void, Void, SBasicInfo> {

		/**
		 * Set to -1 when there is no network and -2 when the manager returns null. onPostExecute
		 * does not read it and instead rechecks the network and tests basicInfo directly.
		 */
		private int code = 0;
		SBasicInfo basicInfo = new SBasicInfo();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(SELECT_REGION);
		}

		@Override
		public SBasicInfo doInBackground(Void... params) {
		   
			// Runs on a worker thread. If the network is down, basicInfo keeps the empty
			// SBasicInfo it was initialised with.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				basicInfo = PreviewResumeManager.getInstance().getPreviewResume(resumeId);
				if (basicInfo == null) {
					code = -2;
				}
			} else {
				code = -1;// 网络异常
			}
			return basicInfo;
		}

		@Override
		protected void onPostExecute(SBasicInfo result) {
			super.onPostExecute(result);
            // Connectivity is checked again on the UI thread, so the result is shown only if the
            // network is still up when the task finishes.
            if (HttpUtils.isNetWorkConnected(mContext)) {
            	if(mDialogLoading != null && mDialogLoading.isShowing()){
            		mDialogLoading.dismiss();
            	}
            	// Uses the field rather than the result parameter; both refer to the same object
            	// returned from doInBackground.
            	if (basicInfo!= null) {
					scroolView.setVisibility(View.VISIBLE);
					// Formats the birthday with year, month and day suffixes, for example 5 March
					// 2000 becomes "2000年03月05日".
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
					name.setText(basicInfo.getStName());
					sex.setText(basicInfo.getStSex());
					String date = dateFormat.format(basicInfo.getBirthday());
					// The birthday icon is shown only when the formatted date is non-empty, and
					// the work-status icon only when a status string is present.
					if (date!= null && date.length()!= 0) {
						image1.setVisibility(View.VISIBLE);
					}
					birthday.setText(date);
					String situationStr = basicInfo.getWorkStatus();
					if (situationStr!= null && situationStr.length()!= 0) {
						image2.setVisibility(View.VISIBLE);
					}
					situation.setText(situationStr);
					place_residence.setText(basicInfo.getLiveAdd());
					phone_number.setText(basicInfo.getMobileno());
					email.setText(basicInfo.getEmail());
					user_qq.setText(basicInfo.getQq());
					school.setText(basicInfo.getShName());
					department.setText(basicInfo.getCollegeName());
					major.setText(basicInfo.getProfessionName());
					grade.setText(basicInfo.getGrade());
					classGrade.setText(basicInfo.getClassLevel());
				} 
            } else {
				// removeDialog both hides the loading dialog and drops its cached instance, so the
				// next showDialog builds it again.
				removeDialog(SELECT_REGION);
				mPreviewResume.cancel(true);
				toast(R.string.user_center_select_im);
		    }
		}
	}
	
}

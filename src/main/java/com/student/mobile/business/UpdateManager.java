/*
 * Runs an in-app update flow. A confirm dialog leads to a progress dialog, and a background thread
 * downloads the APK into a temp file, then renames it to the final name. Before the package
 * installer is opened, the archive's package name and signatures must match the running app. The
 * download thread and a Handler share progress, size strings and the cancel flag through fields.
 * The thread posts DOWN_UPDATE, DOWN_OVER or DOWN_ERROR messages, and the Handler updates the
 * dialog builder, installs, or shows the error dialog. Use the four-argument constructor and then
 * call checkUpdateInfo, since the install step needs mUtils and downloadDialog.
 */
package com.student.mobile.business;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.student.mobile.R;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.SettingManagerUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager {

	private EnterDialog mEnterDialog;
	private Context mContext;
	/* 下载中 */
	private static final int DOWN_UPDATE = 1;
	/* 下载结束 */
	private static final int DOWN_OVER = 2;
	/* 下载错误 */
	private static final int DOWN_ERROR = 3;

	private String apkUrl = "http://www.appsite.example/download/mobile.apk";
	private String savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/xq5u/updatedemo/" + this.versionName + "/";
	private String saveFileName = savePath + "UpdateXQ5U.apk";
	private String tmpFilePath = savePath + "UpdateXQ5U.tmp";
	private String apkFileSize;
	private String tempFileSize;

	private String versionName;// 版本名字
	private String updateName;// 更新版本名字

	private Dialog downloadDialog;
	private Dialog downloadDialog1;
	private Thread downLoadThread;
	/**
	 * Set by the cancel button on the UI thread and checked by the download loop after each
	 * written chunk; once true, the loop ends without posting a completion message.
	 */
	private boolean interceptFlag = false;
	/**
	 * Percent written by the download thread and read by the Handler when it handles DOWN_UPDATE.
	 */
	private int progress;
	
	public SettingManagerUtils mUtils;

	EnterDialog.Builder builder;

	public UpdateManager() {
	}

	/**
	 * Each update name gets its own folder, e.g. updateName "2.1" gives <external
	 * storage>/xq5u/updatedemo/2.1/UpdateXQ5U.apk, with the .tmp file beside it.
	 */
	public UpdateManager(Context context, String URL, String versionname, String UpdateName) {
		mContext = context;
		mUtils = new SettingManagerUtils(context);
		apkUrl = URL;
		versionName = versionname;
		updateName = UpdateName; 
		savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/xq5u/updatedemo/"+updateName+"/";
		saveFileName = savePath + "UpdateXQ5U.apk";
		tmpFilePath = savePath + "UpdateXQ5U.tmp";
	}

	public UpdateManager(Context context) {
		mContext = context;
	}
	
	/* 创建更新dialog */
	public void checkUpdateInfo() {
		/* 创建文件夹 */
		File file = new File(savePath);
		// The folder must exist before the download thread opens the temp file; the thread repeats
		// this check.
		if (!file.exists()) {
			file.mkdirs();
		}
		showNoticeDialog();
	}

	/* 显示更新的Dialog */
	private void showNoticeDialog() {

		// OK closes this dialog and opens the progress dialog, which also starts the download;
		// cancel only closes it.
		EnterDialog.Builder builder = new EnterDialog.Builder(mContext,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok:
							mEnterDialog.dismiss();
							showDownloadDialog();
							break;
						case R.id.btn_dialog_cancel:
							mEnterDialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
		builder.setTapy(0);
		builder.setTitle("应用版本更新");
		builder.setMessage("当前的版本是："+versionName+"\n更新的版本是："+updateName);
		builder.setbutOK("立即更新");
		builder.setbutCancel("以后再说");
		mEnterDialog = builder.create();
		mEnterDialog.show();
	}

	/* 显示下载的dialog */
	private void showDownloadDialog() {

		// The builder is kept in a field because the Handler pushes progress and size text into
		// it; the dialog's single button is labelled as cancel.
		builder = new EnterDialog.Builder(mContext, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// 取消下载
				case R.id.btn_dialog_ok:
					// Setting the flag stops the loop after its current chunk; the partial temp
					// file is deleted here.
					interceptFlag = true;
					File file = new File(tmpFilePath);
					if (file.exists()) {
						file.delete();
					}
					downloadDialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
		builder.setTapy(6);
		builder.setTitle("正在下载新版本");
		builder.setbutOK("取消");
		downloadDialog = builder.create();
		downloadDialog.show();
		downloadApk();
	}

	/* 下载错误dialog */
	private void showDownloadErrorDialog() {
		builder = new EnterDialog.Builder(mContext, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok:
					downloadDialog1.dismiss();
					break;
				default:
					break;
				}
			}
		});
		builder.setTapy(1);
		builder.setTitle("注意");
		builder.setMessage("文件不存在");
		builder.setbutOK("取消");
		downloadDialog1 = builder.create();
		downloadDialog1.show();
	}

	/* 下载APK文件 */
	private void downloadApk() {
		// A new thread is started on each call and nothing waits for it.
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/* 线程 */
	private Runnable mdownApkRunnable = new Runnable() {

		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				File file = new File(savePath);
				if (!file.exists()) {
					/* 不存在创建文件夹 */
					file.mkdirs();
				}
				/* 接收URL地址 */
				URL url = new URL(apkUrl);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				/* 是拿到服务器返回的长度 */
				int length = conn.getContentLength();
				is = conn.getInputStream();
				// If a finished APK from an earlier download is already present, reading the body
				// is skipped and install runs directly on this background thread.
				File ApkFile = new File(saveFileName);
				if (!ApkFile.exists()) {
					File tempFile = new File(tmpFilePath);
					fos = new FileOutputStream(tempFile);
					int count = 0;
					/* 下载 */
					byte[] buf = new byte[1024];
					DecimalFormat df = new DecimalFormat("0.00");
					// For example, a length of 5,242,880 bytes gives 5242880/1024/1024 = 5.00,
					// shown as "5.00MB".
					apkFileSize = df.format((float) length / 1024 / 1024) + "MB";

					do {
						int numread = is.read(buf);
						count += numread;
						tempFileSize = df.format((float) count / 1024 / 1024)
								+ "MB";
						/* 计算进度条位置 */
						progress = (int) (((float) count / length) * 100);
						/* 通知调用更新 */
						mHandler.sendEmptyMessage(DOWN_UPDATE);
						// A non-positive read marks end of stream: the temp file is renamed to the
						// APK name, and DOWN_OVER is posted only if the rename succeeds.
						if (numread <= 0) {
							/* 下载完成通知安装 */
							if (tempFile.renameTo(ApkFile)) {
								mHandler.sendEmptyMessage(DOWN_OVER);
							} else {
								mHandler.sendEmptyMessage(DOWN_ERROR);
							}
							break;
						}
						fos.write(buf, 0, numread);
					} while (!interceptFlag);
					fos.close();
					is.close();
				} else {
					installApk();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			} finally {
				try {
					if (fos != null) fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (is != null) is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (conn != null) conn.disconnect();
			}
		}
	};

	/* 接收消息异步消息 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				builder.setProgress(progress);
				builder.setProgressValue(tempFileSize + "/" + apkFileSize);
				break;
			case DOWN_OVER:
				installApk();
				break;
			// Closes the progress dialog before opening the "file does not exist" dialog.
			case DOWN_ERROR:
				downloadDialog.dismiss();
				showDownloadErrorDialog();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/* 安装APK文件 */
	private void installApk() {
		// Clears the UPDATEAPK setting before anything else, so it is cleared even when the file
		// is missing or rejected.
		if (downloadDialog.isShowing())
			downloadDialog.dismiss();
		mUtils.saveParam("UPDATEAPK", false);
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		// An APK whose package or signer differs is deleted instead of being installed.
		if (!hasSameSigner(apkfile)) {
			apkfile.delete();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	/* 校验安装包与当前应用的包名和签名一致 */
	private boolean hasSameSigner(File apkfile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

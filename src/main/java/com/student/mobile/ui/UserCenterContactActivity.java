/*
 * Shows two contact images, a QR code and a Weibo image. Tapping either one opens a confirm
 * dialog; on OK, the matching drawable is written as a JPEG under external storage, inserted into
 * the MediaStore, and a media scan is broadcast. onClick passes ids 1 and 2 to showDialog, and
 * these equal SAVE_IMAGE and SAVE_IMAGE_WEIBO, so onCreateDialog routes them to the two builders.
 * A receiver registered in onCreate and removed in onDestroy closes the screen on
 * EXIT_ACTIVITY_ACTION.
 */
package com.student.mobile.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.customview.EnterDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/*
 * 
 *联系我们
 */
public class UserCenterContactActivity extends BaseActivity implements
		View.OnClickListener {

	/** 二维码 */
	public ImageView code_micro_letter;
	public ImageView weibo;
	/** 保存二维码图片框 */
	public EnterDialog mDialogToastSaveImage;
	/**
	 * Holds the Weibo dialog that buildDialogSaveImageWeibo creates, kept apart from the QR dialog
	 * so each can be shown on its own.
	 */
	public EnterDialog mDialogToastSaveImageWeibo;

	/** 保存图片 */
	private static final int SAVE_IMAGE = 1;
	/**
	 * These ids must match the literals that onClick passes to showDialog, or onCreateDialog falls
	 * through to the superclass.
	 */
	private static final int SAVE_IMAGE_WEIBO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_about_contact_layout);
		buildActionBar(this);
		myactionbar();
		code_micro_letter = (ImageView) findViewById(R.id.code_micro_letter);
		code_micro_letter.setOnClickListener(this);//二维码
		weibo=(ImageView) findViewById(R.id.weibo);
		weibo.setOnClickListener(this);//新浪微博

		//收到退出广播时关闭
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		registerReceiver(broadcastReceiver, mIntentFilter);
	}

//收到退出广播时关闭
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constants.EXIT_ACTIVITY_ACTION)) {
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.contact_title);
	}

	/**
	 * 点击事件
	 * */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		case R.id.code_micro_letter:
			// Managed dialogs are created once per id by onCreateDialog and reused afterwards, so
			// each builder runs only on the first tap of its image.
			showDialog(0x001);
			break;
		case R.id.weibo:
			showDialog(0x002);
			break;
		default:
			break;
		}

	}

	/**
	 * 显示dialog
	 * */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case SAVE_IMAGE:
			dialog = buildDialogSaveImage();
			break;
		case SAVE_IMAGE_WEIBO:
			dialog = buildDialogSaveImageWeibo();
			break;
		default:
			// Ids other than the two save ids are left to the default handling.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * 保存二维码图片 exit是否退出 false代表保存失败 true代表保存成功
	 */
	private EnterDialog buildDialogSaveImage() {

		EnterDialog.Builder builder = new EnterDialog.Builder(UserCenterContactActivity.this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok://保存
							// This URI names the external storage root, not the saved file, so the
							// scan broadcast below points at the whole directory.
							String filePath = "file://"
									+ Environment.getExternalStorageDirectory();
							Bitmap originalBitmap_qrcode = BitmapFactory.decodeResource(
									UserCenterContactActivity.this.getResources(),
									R.drawable.micro_letter);
							
							boolean exit=false;
							try {
								 // The dialog is dismissed before the toast. A false return covers
								 // both an unopenable file and a failed compress.
								 exit = saveMyBitmap(originalBitmap_qrcode,
										"code_micro_letter.JPEG");//保存成功true
								dismissDialog(SAVE_IMAGE);
								if(exit){
									toast("保存成功");
								}else{
									toast("保存失败");
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							// The same bitmap is inserted into the MediaStore under the title
							// "myPhoto" whatever saveMyBitmap returned, so the gallery gains a
							// copy apart from the file under the app directory.
							MediaStore.Images.Media
									.insertImage(
											UserCenterContactActivity.this
													.getContentResolver(),
											originalBitmap_qrcode, "myPhoto",
											"");

							// 最后通知图库更新
							UserCenterContactActivity.this
									.sendBroadcast(new Intent(
											Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
													.parse(filePath)));
							break;
						case R.id.btn_dialog_cancel://取消
							dismissDialog(SAVE_IMAGE);
							break;

						default:
							break;
						}
					}
				});

		builder.setTapy(0);

		builder.setTitle(getString(R.string.dialog_title));

		builder.setMessage(getString(R.string.dialog_save_image));
		// The builder's dialog is shown here and also returned, so onCreateDialog can register it
		// under its id for later dismissDialog calls.
		mDialogToastSaveImage = builder.create();
		mDialogToastSaveImage.show();
		return mDialogToastSaveImage;
	}
	
	/** 保存微博图片*/
	private EnterDialog buildDialogSaveImageWeibo() {

		// This works the same way as the QR dialog, but uses the weibo drawable, writes weibo.JPEG
		// and dismisses SAVE_IMAGE_WEIBO.
		EnterDialog.Builder builder = new EnterDialog.Builder(UserCenterContactActivity.this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok://保存
							String filePath = "file://"
									+ Environment.getExternalStorageDirectory();
							Bitmap originalBitmap_weibo = BitmapFactory.decodeResource(
									UserCenterContactActivity.this.getResources(),
									R.drawable.weibo);
							
							boolean exit=false;
							try {
								exit = saveMyBitmap(originalBitmap_weibo,
										"weibo.JPEG");//保存成功true
								dismissDialog(SAVE_IMAGE_WEIBO);
								if(exit){
									toast("保存成功");
								}else{
									toast("保存失败");
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							MediaStore.Images.Media
									.insertImage(
											UserCenterContactActivity.this
													.getContentResolver(),
													originalBitmap_weibo, "myPhoto",
											"");

							// 最后通知图库更新
							UserCenterContactActivity.this
									.sendBroadcast(new Intent(
											Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
													.parse(filePath)));
							break;
						case R.id.btn_dialog_cancel://取消
							dismissDialog(SAVE_IMAGE_WEIBO);
							break;

						default:
							break;
						}
					}
				});

		builder.setTapy(0);

		builder.setTitle(getString(R.string.dialog_title));

		builder.setMessage(getString(R.string.dialog_save_image));
		mDialogToastSaveImageWeibo = builder.create();
		mDialogToastSaveImageWeibo.show();
		return mDialogToastSaveImageWeibo;
	}
	

	/**
	 * 保存生成的二维码图片
	 * 
	 * @throws IOException
	 * */
	public boolean saveMyBitmap(Bitmap mBitmap, String bitName)
			throws IOException {
		// f points at the directory, and picsrc is then extended to the file. For example, bitName
		// "weibo.JPEG" yields root/xq5u/image/weibo.JPEG, which is overwritten on each save.
		String picsrc = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/xq5u/image/";

		File f = new File(picsrc);
		picsrc = picsrc + bitName;
		if (!f.exists()) {
			f.mkdirs();
		}

		FileOutputStream fOut = null;
		try {
			// If the directory still does not exist after mkdirs, opening the stream fails here
			// and the method returns false without writing.
			fOut = new FileOutputStream(picsrc);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		// 先写入图片数据，再关闭文件流
		boolean is = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return is;
	}

}

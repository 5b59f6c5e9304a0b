/*
 * Shared base for app screens: onCreate prepares a LayoutInflater and the image loader, and
 * startActivity and finish add slide animations to forward and back navigation. buildActionBar
 * looks up the views of three alternative action-bar layouts, so subclasses can show one and fill
 * it. A subclass must call setContentView with a layout holding the action-bar ids before
 * buildActionBar, or the lookups return null. The toast overloads wrap Toast, defaulting to the
 * short duration.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.student.mobile.R;

public class BaseActivity extends Activity {
	/**
	 * Three alternative bar layouts; subclasses choose which to show, e.g. CompanyDetailActivity
	 * shows layout 1 and hides layout 2.
	 */
	public LinearLayout mActionBarLayout1,mActionBarLayout2,mActionBarLayout3;
	public ImageView mActionBarLeft;
	public ImageView mActionBarRight;
	public TextView mActionBarTitle;
	public TextView mActionBarLeftText;
	public TextView mActionBarTitle2;
	public TextView mActionBarImgText;
	public ImageView mActionBarImg;
	public ImageView mActionBarLeftImg;
	public ImageView mActionBarRightImg;
	public TextView mActionBarTitleHead;
	public TextView mActionBarTitleFoot;
	public LinearLayout mActionBarLayout3_1;

	public LayoutInflater mInflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		// The picture grids and the picture browser load through universal-image-loader, set up
		// once for the app by whichever screen opens first.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// The transition is set right after super.finish() so the rightleft pair replaces the
		// default exit animation when going back.
		overridePendingTransition(R.anim.home_attention_in_rightleft,R.anim.home_attention_out_rightleft);
	}
	
	@Override
	public void startActivity(Intent intent) {
			super.startActivity(intent);
			// Runs after super.startActivity so the leftright pair replaces the default open
			// animation; launches made through startActivityForResult do not pass through this
			// override and keep the default.
			overridePendingTransition(R.anim.home_attention_in_leftright,R.anim.home_attention_out_leftright);
	}

	/**
	 * 获取控件
	 * 
	 * @param activity
	 */
	public void buildActionBar(Activity activity) {
		mActionBarLayout1 = (LinearLayout) activity.findViewById(R.id.actionbar_1);
		mActionBarLeftText = (TextView) activity.findViewById(R.id.actionbar_left_text);
		mActionBarLeft = (ImageView) activity.findViewById(R.id.actionbar_left);
		mActionBarRight = (ImageView) activity.findViewById(R.id.actionbar_right);
		mActionBarTitle = (TextView) activity.findViewById(R.id.actionbar_title);
		
		
		mActionBarLayout2 = (LinearLayout) activity.findViewById(R.id.actionbar_2);
		mActionBarTitle2 = (TextView) activity.findViewById(R.id.actionbar_title_2);
		mActionBarImgText = (TextView) activity.findViewById(R.id.actionbar_img_left_text);
		mActionBarImg = (ImageView) activity.findViewById(R.id.actionbar_img);
		
		mActionBarLayout3 = (LinearLayout) activity.findViewById(R.id.actionbar_3);
		mActionBarLayout3_1 = (LinearLayout) activity.findViewById(R.id.actionbar_3_1);
		mActionBarLeftImg = (ImageView) activity.findViewById(R.id.actionbar_left_img);
		mActionBarRightImg = (ImageView) activity.findViewById(R.id.actionbar_right_img);
		mActionBarTitleHead = (TextView) activity.findViewById(R.id.actionbar_title_3_head);
		mActionBarTitleFoot = (TextView) activity.findViewById(R.id.actionbar_title_3_foot);
	}

	/**
	 * Also enables focus in touch mode, so requestFocus can succeed while the user is interacting
	 * by touch.
	 */
	public void setFocusable(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	/**
	 * Resolves the string resource id and shows it with Toast.LENGTH_SHORT; the (int, int)
	 * overload lets the caller pick the duration.
	 */
	public void toast(int id) {
		android.widget.Toast.makeText(this, this.getString(id),
				android.widget.Toast.LENGTH_SHORT).show();
	}

	public void toast(int id, int duration) {
		android.widget.Toast.makeText(this, this.getString(id), duration).show();
	}

	/**
	 * The String overloads show the text as given; the parameter named id holds the message
	 * itself, not a resource id.
	 */
	public void toast(String id) {
		android.widget.Toast.makeText(this, id, android.widget.Toast.LENGTH_SHORT).show();
	}

	public void toast(String id, int duration) {
		android.widget.Toast.makeText(this, id, duration).show();
	}
}

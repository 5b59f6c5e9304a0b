/*
 * Login screen that checks the typed account and password, sends them to one of two login requests
 * chosen by the stored USERLOGO value, and on success saves the user's data and opens
 * UserCenterPageMainActivity. onCreate restores saved credentials through setPassword, registers a
 * receiver for the exit broadcast and wires the field listeners. onclick validates input, shows
 * dialog 1 and starts InitTask or Sx5uInitTask. Each task runs its request in doInBackground and
 * handles the answer in onPostExecute, where sevePassword stores the credentials. The shared bool
 * flag is false while a login from this screen is in progress and is set back to true when it
 * ends.
 */
package com.student.mobile.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.MessageManager;
import com.student.mobile.business.UserDataManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.Landing;
import com.student.mobile.model.Message;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.LogUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.student.mobile.util.Utils;
import com.alrivik.model.SBasicInfoXqwy;
import com.alrivik.result.NewResult;

import java.util.List;

/*
 * 登录界面
 */
public class UserCerterLandingActivity extends BaseActivity implements View.OnClickListener {
	// 用户账号
	private EditText mUserAccounts;
	// 用户密码
	private EditText mUserPassword;
	// 初始化加载
	private UserDataManager dataManager;
	// 账号密码传值
	private String accounts, password;
	// 用户信息实例
	private SettingManagerUtils managerUtils;
	// 判断记住密码
	private int private_check = 0;
	// 初始化显示dialog
	private EnterDialog.Builder builder;
	// 是否从此页面登录
	private boolean bool = true;
	/**
	 * Answer of the last InitTask request, written on the worker thread and read in onPostExecute.
	 */
	private Landing landing;
	private static final String TAG = "UserCerterLandingActivity";
	// 记住密码图片
	private ImageView imageView_landing_check;
	public View remember_password;
	public TextView moidy_school;
	/**
	 * Time of the last back press that showed the exit toast; onKeyDown compares against it for
	 * the two-second double press.
	 */
	private long temptime = 0;
	/**
	 * Read in onCreate; the values "sxxtuser" and "sx5uuser" choose the title, the link text, the
	 * login task and where the moidy_school link leads.
	 */
	public String userLogo = null;
	
	@Override
	protected void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.usercenter_landing_layout );
		managerUtils = new SettingManagerUtils( this );
		userLogo = managerUtils.getParam( "USERLOGO", "" );
		buildActionBar( this );
		myactionbar();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction( Constants.EXIT_ACTIVITY_ACTION );
		// Once registered, any EXIT_ACTIVITY_ACTION broadcast finishes this screen through
		// broadcastReceiver.
		registerReceiver( broadcastReceiver, mIntentFilter );
		remember_password = findViewById( R.id.remember_password );
		imageView_landing_check = (ImageView) findViewById( R.id.imageView_landing_check );
		moidy_school = (TextView) findViewById( R.id.moidy_school );
		moidy_school.setOnClickListener( this );
		if ( "sxxtuser".equals( userLogo ) ) {
			moidy_school.setText( R.string.user_center_moidy_school );
		}
		
		if ( "sx5uuser".equals( userLogo ) ) {
			moidy_school.setText( R.string.user_center_free_registration );
		}
		mUserAccounts = (EditText) findViewById( R.id.editText_landing_accounts );
		mUserPassword = (EditText) findViewById( R.id.editText_landing_password );
		// Runs before the account TextWatcher is added, so filling the restored account does not
		// wipe the restored password.
		setPassword();
		dataManager = UserDataManager.getInstance();
		// Each clear button is visible only while its own field has focus.
		mUserPassword.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange( View v, boolean hasFocus ) {
				if ( hasFocus ) {
					
					findViewById( R.id.editText_landing_but_X2 ).setVisibility( View.VISIBLE );
				}
				else
					findViewById( R.id.editText_landing_but_X2 ).setVisibility( View.GONE );
			}
		} );
		
		mUserAccounts.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange( View v, boolean hasFocus ) {
				if ( hasFocus ) {
					
					findViewById( R.id.editText_landing_but_X1 ).setVisibility( View.VISIBLE );
				}
				else
					findViewById( R.id.editText_landing_but_X1 ).setVisibility( View.GONE );
			}
		} );
		
		mUserAccounts.addTextChangedListener( new TextWatcher() {
			
			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count ) {
				// Any edit to the account empties the password, so a saved password is not sent
				// with a different account.
				mUserPassword.setText( "" );
			}
			
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
				
			}
			
			@Override
			public void afterTextChanged( Editable s ) {
				
			}
		} );
	}
	
	/**
	 * 
	 * 描述：监听事件
	 * void
	 */
	public void onclick( View view )
	{
		// Handles the two clear buttons, the login button and the remember-password row by view
		// id.
		switch ( view.getId() ) {

			case R.id.editText_landing_but_X1:// 账号红叉
				mUserAccounts.setText( "" );
				mUserPassword.setText( "" );
				break;
			case R.id.editText_landing_but_X2:
				mUserPassword.setText( "" );
				break;
			case R.id.button_landing:// 登录btn
				if ( HttpUtils.isNetWorkConnected( this ) ) {// 判断有网
					// Dialog 1 is shown before validation, so each failed check below removes it
					// and restores bool before leaving the switch.
					showDialog( 1 );
					bool = false;
					accounts = mUserAccounts.getText().toString().trim();
					password = mUserPassword.getText().toString().trim();
					if ( accounts.equals( "" ) ) {
						toastText( "" + getText( R.string.user_center_landing_NO ) );
						bool = true;
						removeDialog( 1 );
						break;
					}
					if ( password.equals( "" ) ) {
						toastText( "" + getText( R.string.user_center_landing_OK ) );
						bool = true;
						removeDialog( 1 );
						break;
					}
					else if ( password.length() < 6 || password.length() > 12 ) {
						toastText( "" + getText( R.string.user_center_reset_passwordoldlu_lenght ) );
						bool = true;
						removeDialog( 1 );
						break;
					}
					// The value of userLogo decides which of the two login requests runs.
					if ( "sxxtuser".equals( userLogo ) ) {// 判断校讯通登录
						InitTask mLandingTask = new InitTask();
						mLandingTask.execute();
					}
					if ( "sx5uuser".equals( userLogo ) ) {
							// 判断社交用户登录
						Sx5uInitTask mSx5uLandingTask = new Sx5uInitTask();
						mSx5uLandingTask.execute();
					}
				}
				else {
					toast( R.string.user_center_landing_im );
				}
				break;
			case R.id.remember_password:

				setCheckDrawable();
			default:
				break;
		}
	}
	
	/**
	 * 
	 * 描述：记住密码图片背景 void
	 */
	private void setCheckDrawable()
	{
		// private_check flips between 0 and 1, and the check image is swapped to match;
		// sevePassword later reads this value.
		if ( private_check == 0 ) {
			imageView_landing_check.setBackgroundResource( R.drawable.usercenter_landing_check2 );
			private_check = 1;
		}
		else {
			imageView_landing_check.setBackgroundResource( R.drawable.usercenter_landing_check1 );
			private_check = 0;
		}
	}
	
	/**
	 * 
	 * 描述：actionbar样式 void
	 */
	public void myactionbar()
	{
		mActionBarLayout1.setVisibility( View.GONE );
		mActionBarLayout2.setVisibility( View.VISIBLE );
		mActionBarTitle2.setVisibility( View.VISIBLE );
		mActionBarImg.setVisibility( View.VISIBLE );
		mActionBarImgText.setVisibility( View.VISIBLE );
		if ( "sxxtuser".equals( userLogo ) ) {
			mActionBarTitle2.setText( getResources().getText( R.string.landing_title ) );
		}
		if ( "sx5uuser".equals( userLogo ) ) {
			mActionBarTitle2.setText( getResources().getText( R.string.landing_title2 ) );
		}
		mActionBarImg.setBackgroundResource( R.drawable.logook );
		mActionBarImgText.setOnClickListener( this );
	}
	
	/**
	 * 描述：保存账号密码及记住密码状态
	 * 
	 * @param s 账号
	 * @param t 密码
	 */
	private void sevePassword( String s, String t )
	{
		// Both values are Base64-encoded from the platform default charset bytes; setPassword
		// decodes them the same way.
		String baseaccounts = android.util.Base64.encodeToString( s.getBytes(), Base64.DEFAULT );
		String basepassword = android.util.Base64.encodeToString( t.getBytes(), Base64.DEFAULT );
		managerUtils.saveParam( Constants.KEY_ACCOUNTS, baseaccounts );
		// The password is kept only when it is to be remembered.
		managerUtils.saveParam( Constants.KEY_PASSWORD, private_check == 1 ? basepassword : "" );
		managerUtils.saveParam( Constants.KEY_SEVE_PASSWORD, private_check );// 记住密码
																				// 记录编号
	}
	
	/**
	 * 描述：设置登陆时显示的密码
	 */
	public void setPassword()
	{
		// A saved flag of 1 restores the password and ticks the box; any other value clears all
		// three saved entries.
		int s = managerUtils.getParam( Constants.KEY_SEVE_PASSWORD, 0 );
		// The decoded account is shown in both cases, but when the flag is not 1 it is then
		// removed from settings.
		String accou = new String( Base64.decode( managerUtils.getParam( Constants.KEY_ACCOUNTS, "" ),
				Base64.DEFAULT ) );
		mUserAccounts.setText( accou );
		if ( s == 1 ) {
			String pass = new String( Base64.decode( managerUtils.getParam( Constants.KEY_PASSWORD, "" ),
					Base64.DEFAULT ) );
			mUserPassword.setText( pass );
			// Set to 0 so that the following setCheckDrawable turns it to 1 and shows the checked
			// image.
			private_check = 0;// 更新函数记住密码重新记录记住密码编号 0为不记住 1为记住
			setCheckDrawable();
		}
		else {
			managerUtils.saveParam( Constants.KEY_ACCOUNTS, "" );
			managerUtils.saveParam( Constants.KEY_PASSWORD, "" );
			managerUtils.saveParam( Constants.KEY_SEVE_PASSWORD, 0 );
		}
	}
	
	/**
	 * 
	 * 描述：Toast弹出
	 * 
	 * @param s
	 *            void
	 */
	private void toastText( final String s )
	{
		Toast.makeText( this, s, Toast.LENGTH_LONG ).show();
	}
	
	/**
	 * 
	 * 类名 ：InitTask 类别 ：AsyncTask 类描述 ：
	 */
	class InitTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
		@Override
		protected Void doInBackground( Void... params ) {
			// The request carries the upper-cased result of Utils.stringMD5 on the password, not
			// the typed text; Sx5uInitTask does the same.
			String ps = Utils.stringMD5( password ).toUpperCase();
			LogUtils.d( TAG, "InitTask doInBackground() mPageNo: " + accounts );
			landing = dataManager.landingAll( UserCerterLandingActivity.this, Constants.URL_GET_LANDING, accounts, ps );
			
			return null;
		}
		
		@Override
		protected void onPostExecute( Void result )  {
			super.onPostExecute( result );
			// Connectivity is checked again after the request, so a lost connection leads to the
			// offline message even when an answer arrived.
			if ( landing != null && HttpUtils.isNetWorkConnected( UserCerterLandingActivity.this ) ) {
				
				if ( landing.getResult().equals( "success" ) ) {
					// bool is false only while a login from this screen is pending; a back press
					// in between sets it true and this success branch is skipped.
					if ( !bool )
					{
						removeDialog( 1 );
						bool = true;
						managerUtils.saveParam( Constants.KEY_USERID, landing.getUSERID() );
						// 用户个人信息基表id
						sevePassword( accounts, password );
						LogUtils.d( TAG, "" + landing.getUSERID() );
						LogUtils.d( TAG, "" + landing.getTEACHERID() );
						// A teacher id of 0 is stored as KEY_HAS_TEACHER false; any other value as
						// true.
						if ( landing.getTEACHERID() == 0 ) {
							managerUtils.saveParam( Constants.KEY_HAS_TEACHER, false );
							LogUtils.d( TAG, "没有" );
						}
						else {
							managerUtils.saveParam( Constants.KEY_HAS_TEACHER, true );
							LogUtils.d( TAG, "有" );
						}
						LogUtils.d( TAG, "有无实习单位: " + landing.getIsApply() );
						LogUtils.d( TAG, "OKID: " + landing.getE_REGID() );
						LogUtils.d( TAG, "SIOK: " + landing.getPOSITION_ID() );
						
						// Saves id and name pairs joined by a comma, e.g. E_REGID 12 and
						// POSITION_ID 5 give "12,5"; without "success" both keys are emptied.
						if ( landing.getIsApply() != null && landing.getIsApply().equals( "success" ) ) {
							managerUtils.saveParam( Constants.KEY_CATE_IDS, landing.getE_REGID() + ","
									+ landing.getPOSITION_ID() );
							managerUtils.saveParam( Constants.KEY_CATE_NAMES, landing.getE_NAME() + ","
									+ landing.getPOSITION_NAME() );
						}
						else {
							managerUtils.saveParam( Constants.KEY_CATE_IDS, "" );
							managerUtils.saveParam( Constants.KEY_CATE_NAMES, "" );
						}
						
						// Called after KEY_USERID is saved, because the background thread reads
						// the user id from settings.
						checkNewMessage();
						Intent intent = new Intent( UserCerterLandingActivity.this, UserCenterPageMainActivity.class );
						intent.putExtra( "USERLOGO", userLogo );
						// With CLEAR_TOP and finish(), this login screen does not stay behind the
						// main page.
						intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
						startActivity( intent );
						finish();
					}
				}
				else {
					
					removeDialog( 1 );
					bool = true;
					// A user id of -1 keeps the account and clears only the password; any other
					// failure clears both fields.
					if ( landing.getUser_id() == -1 ) {
						toastText( "" + getText( R.string.net_null7 ) );
						mUserPassword.setText( "" );
						
					}
					else {
						toastText( "" + getText( R.string.net_null8 ) );
						mUserAccounts.setText( "" );
						mUserPassword.setText( "" );
					}
				}
			}
			else {
				removeDialog( 1 );
				bool = true;
				// A null answer while still connected gets net_null10; a lost connection gets the
				// offline message.
				if ( landing == null && HttpUtils.isNetWorkConnected( UserCerterLandingActivity.this ) ) {
					toastText( "" + getText( R.string.net_null10 ) );
				}
				else {
					toastText( "" + getText( R.string.user_center_landing_im ) );
				}
			}
			
		}
		
	}
	
	/**
	 * 描述：sx5u用户登陆
	 */
	class Sx5uInitTask extends AsyncTask<Void, Void, Void> {
		
		NewResult<List<SBasicInfoXqwy>> userXqwy = new NewResult<List<SBasicInfoXqwy>>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
		@Override
		protected Void doInBackground( Void... params )  {
			String ps = Utils.stringMD5( password ).toUpperCase();
			userXqwy = dataManager.landingXQ5U( UserCerterLandingActivity.this, Constants.URL_GET_LANDING_XQ5U, accounts, ps );
			return null;
		}
		
		@Override
		protected void onPostExecute( Void result )  {
			super.onPostExecute( result );
			// The dialog is removed on every outcome, before the code is read.
			removeDialog( 1 );
			if ( userXqwy != null ) {
				int code = userXqwy.getCode();
				String msg = userXqwy.getMessage();
				List<SBasicInfoXqwy> sUserXqwy = userXqwy.getData();
				// Codes 1, 2 and 3 show the server message; every other code is handled as a
				// successful login.
				if ( code == 1 || code == 2 || code == 3 ) {
					toast( msg );
				}
				else {
					sevePassword( accounts, password );
					// The user id is taken from the first entry of the returned list.
					managerUtils.saveParam( Constants.KEY_USERID, sUserXqwy.get( 0 ).getUserid().longValue() );
					Intent intent = new Intent( UserCerterLandingActivity.this, UserCenterPageMainActivity.class );
					intent.putExtra( "USERLOGO", userLogo );
					// FIRSTLOGIN becomes 0 for code 0 and 1 for code 4; other success codes leave
					// it as it was.
					if ( code == 0 ) {
						managerUtils.saveParam( "FIRSTLOGIN", 0 );
						
					}
					if ( code == 4 ) {
						
						managerUtils.saveParam( "FIRSTLOGIN", 1 );// 需要去完善
																	// 基本信息
					}
					intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
					startActivity( intent );
					finish();
				}
			}
			
		}
		
	}
	
	/**
	 * 
	 * 描述：dialog
	 * 
	 * @return : Dialog
	 */
	@Override
	protected Dialog onCreateDialog( int id )
	{
		// Every dialog id gets a new style-5 EnterDialog; this screen only uses id 1.
		builder = new EnterDialog.Builder( this, null );
		builder.setTapy( 5 );
		return builder.create();
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
			// A second back press within 2000 ms finishes the screen; a slower one only shows the
			// exit toast and records the time.
			if ( (System.currentTimeMillis() - temptime) > 2000 ) {
				bool = true;
				
				Toast.makeText( this, R.string.usercenter_exit, Toast.LENGTH_SHORT ).show();
				temptime = System.currentTimeMillis();
			}
			else {
				bool = true;
				finish();
			}
			// bool is true on both paths, so the back key is consumed and the default back
			// handling does not run.
			return bool;
		}
		return super.onKeyDown( keyCode, event );
	}
	
	
	private void checkNewMessage()  {
		new Thread( new Runnable() {
			@Override
			public void run()  {
				
				SettingManagerUtils smu = new SettingManagerUtils( UserCerterLandingActivity.this );
				List<Message> list = null;
				// Nothing is fetched unless a positive user id is stored.
				long mUserId = smu.getParam( Constants.KEY_USERID, 0l );
				if ( mUserId > 0 ) {
					// KEY_CHECK_NEW_MESSAGE_FLAG is true while the fetch runs and false once it
					// ends.
					smu.saveParam( Constants.KEY_CHECK_NEW_MESSAGE_FLAG, true );
					list = MessageManager.getInstance().getNewMessage( mUserId, 0l );
					if ( list != null && list.size() != 0 ) {
						// Messages are saved only when the fetch returns a non-empty list.
						MessageManager.getInstance().addAllMessage( UserCerterLandingActivity.this, list, 0l );
					}
					smu.saveParam( Constants.KEY_CHECK_NEW_MESSAGE_FLAG, false );
				}
			}
		} ).start();
	}
	
	@Override
	public void onClick( View v ) {
		switch ( v.getId() ) {
			case R.id.actionbar_img_left_text:
				
				startActivity( new Intent( this, UserCenterLogoMainActivity.class ) );
				// USERLOGO is emptied before leaving, so the login type chosen earlier is no
				// longer stored.
				managerUtils.saveParam( "USERLOGO", "" );
				finish();
				break;
			case R.id.moidy_school:
				Intent intent = new Intent();
				if ( "sxxtuser".equals( userLogo ) ) {
					// Only the "sxxtuser" path passes the MODY_SCHOOL extra; the "sx5uuser" path
					// opens registration without extras.
					intent.putExtra( "MODY_SCHOOL", "MODY_SCHOOL" );
					intent.setClass( this, UserSelectSchoolActivity.class );
					intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
					startActivity( intent );
				}
				
				if ( "sx5uuser".equals( userLogo ) ) {
					intent.setClass( this, UserCenterRegistrationActivity.class );
					intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
					startActivity( intent );
				}
				break;
		
		}
		
	}
	
	/**
	 * 
	 * 描述：收到退出广播时关闭页面
	 */
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive( Context context, Intent intent ) {
			// Only EXIT_ACTIVITY_ACTION closes the screen; any other action is ignored.
			if ( intent.getAction().equals( Constants.EXIT_ACTIVITY_ACTION ) ) {
				finish();
			}
		}
	};
}

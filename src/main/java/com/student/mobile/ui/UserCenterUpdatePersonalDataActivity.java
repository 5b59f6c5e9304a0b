/*
 * Edits a student's personal profile and submits it to the server along one of two paths, chosen
 * by the USERLOGO extra. With "sxxtuser" the form is prefilled from a PersonalData extra and saved
 * through UpdateTask. With "sx5uuser" it is prefilled from an SBasicInfoXqwy extra and saved
 * through AddUserTask. onClick validates the fields in order after getEditText has copied them
 * into the String fields. Each task shows a progress dialog through onCreateDialog and, on
 * success, broadcasts REFRESH_UNREAD_MESSAGE_COUNT, which this activity's own receiver answers by
 * finishing.
 */
package com.student.mobile.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.UserDataManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.PersonalData;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SBasicInfoXqwy;
import com.alrivik.model.SUserXqwy;
import com.alrivik.result.NewResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改个人资料Activity;
 */
public class UserCenterUpdatePersonalDataActivity extends BaseActivity implements
        View.OnClickListener {
    /** 上下文对象 */
    public Context mContext;
    /**
     * Input fields for the editable values; getEditText trims their text into the matching ...Str
     * fields before validation and submission.
     */
    public EditText name, qq, email, phone, address;

    /**
     * brithday is filled only by prefill or by the date picker; update is the submit button, which
     * is labelled 添加 or 修改 on the sx5uuser path.
     */
    public TextView brithday, update;

    /**
     * Kept after building; the delayed runnable in UpdateTask reads mDialogInsertingResult to
     * decide whether to dismiss it.
     */
    private EnterDialog mDialogInserting, mDialogInsertingResult;

    /**
     * 用户数据管理类对象;
     */
    private UserDataManager dataManager;

    public RelativeLayout brithdayBut;
    
    /**
     * Kept so that update and addUser can skip starting a second task while one is still running.
     */
    public AddUserTask mAddUserTask;
    public UpdateTask mUpdateTask;

    /**
     * Profile passed in on the sxxtuser path; UpdateTask sends a request only when it is non-null.
     */
    public PersonalData data;

    /**
     * Copy of the FIRSTLOGIN setting, read only on the sx5uuser path; a value of 1 blocks the back
     * button and labels the button 添加.
     */
    public int updata;

    /**
     * Id of the user being edited; prefilled from the extra, but AddUserTask replaces it with the
     * KEY_USERID setting before sending.
     */
    public long userId;

    /**
     * sexStr starts as an empty string, which the sex check in onClick rejects until a checkbox or
     * prefill supplies a value.
     */
    public String nameStr, sexStr = "", brithdayStr, qqStr, emailStr,
            phoneStr, addressStr;

    /**
     * Ids passed to showDialog and removeDialog: one for the progress dialog and one for the
     * result dialog.
     */
    private static final int DIALOG_INSERTING = 1;
    private static final int DIALOG_INSERTING_RESULT = 2;
    /**
     * Result from updateUserData; it stays -1 until a request returns, and any value above -1
     * selects the success text and triggers the refresh broadcast.
     */
    public long mUpdateResult = -1;
    public CheckBox sex1, sex2;
    /**
     * Account type that opened the screen, taken from the USERLOGO extra; only sxxtuser and
     * sx5uuser are acted on.
     */
    public String userLogo = null; 
    
    public SBasicInfoXqwy sBasicInfoXqwy;
    private SettingManagerUtils mUtils;
    
    /**
     * Toggle that lets the birthday row show the picker on one click and ignore the next;
     * onDateSet resets it.
     */
    public boolean isClick = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_update_personaldata_layout);
        this.mContext = this;
        buildActionBar(this);
        myactionbar();


        // toString is called on the extra directly, so the launching Intent must supply USERLOGO.
        userLogo = getIntent().getSerializableExtra("USERLOGO").toString();
        dataManager = UserDataManager.getInstance();
        mUtils = new SettingManagerUtils(mContext);
        
        name = (EditText) findViewById(R.id.update_person_name);
        sex1 = (CheckBox) findViewById(R.id.update_person_sex);
        sex2 = (CheckBox) findViewById(R.id.update_person_sex1);

        brithday = (TextView) findViewById(R.id.update_person_brithday);

        brithdayBut = (RelativeLayout) findViewById(R.id.update_person_brithday_but);
        brithdayBut.setOnClickListener(this);

        qq = (EditText) findViewById(R.id.update_person_qq);

        email = (EditText) findViewById(R.id.update_person_email);

        phone = (EditText) findViewById(R.id.update_person_phone);

        address = (EditText) findViewById(R.id.update_person_address);

        update = (TextView) findViewById(R.id.update_person_but);

        // The picker starts from today's date until a date is chosen; startMonth is zero-based
        // because Calendar months count from 0.
        Calendar t = Calendar.getInstance(Locale.CHINA);
        Date mydate = new Date();
        t.setTime(mydate);
        startYear = t.get(Calendar.YEAR);
        startMonth = t.get(Calendar.MONTH);
        startDay = t.get(Calendar.DAY_OF_MONTH);
        
        SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd");
       
        String  dateresutl = null;
        if("sxxtuser".equals(userLogo)){
            data = (PersonalData) getIntent().getSerializableExtra("userdataq");  
            if(data != null){
                try{
                    // The stored birthday is parsed and reformatted as yyyy-MM-dd; if parsing
                    // fails, the stack trace is printed and dateresutl stays null.
                    String dstr = data.getBrithday();
                    Date date = format.parse(dstr);
                    dateresutl = format.format(date);
                }catch(Exception e){
                    e.printStackTrace();
                }
                
                userId = data.getUserid();
    
                // 姓名
                name.setText(data.getSt_name());
    
                // 性别
                sexStr = data.getSt_sex();
    
                // Only the exact strings 男 and 女 check a box; any other value leaves the boxes as
                // the layout set them.
                if ("男".equals(sexStr)) {
                    sex1.setChecked(true);
                    sex2.setChecked(false);
                }
                if ("女".equals(sexStr)) {
                    sex1.setChecked(false);
                    sex2.setChecked(true);
                }
    
                // 生日

                brithday.setText(dateresutl);
    
                // qq
                qq.setText(data.getQq());
                // 邮箱
                email.setText(data.getE_mail());
                // 电话
                phone.setText(data.getMobileno());
                // 住址
                address.setText(data.getLive_add());
            }
        }
        
        if("sx5uuser".equals(userLogo)){
            // A missing FIRSTLOGIN setting reads as 0, so the screen is treated as an edit rather
            // than a first add.
            updata = mUtils.getParam("FIRSTLOGIN", 0);
            sBasicInfoXqwy = (SBasicInfoXqwy) getIntent().getSerializableExtra("SBASICINFOXQWY");
            
            if(updata == 1){
                update.setText("添加");
                sex1.setChecked(true);
                sex2.setChecked(false);
                // The listeners are not attached yet, so sexStr is set by hand from the first
                // box's label; prefill below can still override it.
                sexStr = sex1.getText().toString();
            }else{
                update.setText("修改");
            }
            
            if(sBasicInfoXqwy != null){
                userId = sBasicInfoXqwy.getUserid();
                
                // 姓名
                name.setText(sBasicInfoXqwy.getStName());
    
                // 性别
                sexStr = sBasicInfoXqwy.getStSex();
    
                if ("男".equals(sexStr)) {
                    sex1.setChecked(true);
                    sex2.setChecked(false);
                }
                if ("女".equals(sexStr)) {
                    sex1.setChecked(false);
                    sex2.setChecked(true);
                }
    
                // 生日
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // A null birthday shows as an empty field, which onClick rejects until a date is
                // picked.
                String dateStr = sBasicInfoXqwy.getBirthday() == null ? "" : sdf.format(sBasicInfoXqwy.getBirthday());
                brithday.setText(dateStr);
    
                // qq
                qq.setText(sBasicInfoXqwy.getQq());
                // 邮箱
                email.setText(sBasicInfoXqwy.getEMail());
                // 电话
                phone.setText(sBasicInfoXqwy.getMobileno());
                // 住址
                address.setText(sBasicInfoXqwy.getLiveRegion());
            }
        }
        
        update.setOnClickListener(this);

        // The two boxes act as a radio pair: checking one copies its label into sexStr and
        // unchecks the other. Unchecking a box does not clear sexStr, so the last chosen value
        // remains.
        sex1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {

                if (isChecked) {
                    sexStr = sex1.getText().toString();
                    sex2.setChecked(false);
                }

            }
        });
        sex2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {

                if (isChecked) {
                    sexStr = sex2.getText().toString();
                    sex1.setChecked(false);
                }
            }
        });
        // Listens for the broadcast both tasks send on success, so a successful save closes this
        // screen; onDestroy unregisters the receiver.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Constants.REFRESH_UNREAD_MESSAGE_COUNT);
        registerReceiver(broadcastReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
    
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constants.REFRESH_UNREAD_MESSAGE_COUNT)) {
                finish();
            }
        }
    };
    
    /**
     * 设置标题栏的样式;
     */
    public void myactionbar() {
        this.mActionBarLayout1.setVisibility(View.VISIBLE);
        this.mActionBarLayout2.setVisibility(View.GONE);
        this.mActionBarLeft.setVisibility(View.VISIBLE);
        this.mActionBarRight.setVisibility(View.INVISIBLE);
        this.mActionBarTitle.setVisibility(View.VISIBLE);
        this.mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
        this.mActionBarLeft.setOnClickListener(this);
        this.mActionBarTitle.setText(R.string.user_center_update_personal_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left:
                // During a first-login add, back only shows a warning and keeps the screen open.
                if(updata == 1){
                    toast("必须填写个人信息!!!");
                    return;
                }
                finish();
                break;
            case R.id.update_person_brithday_but:
                // A new dialog is built on every click but shown only on alternate clicks,
                // following isClick; after a date is set, the next click shows it again.
                DatePickerDialog start_dpd = new DatePickerDialog(mContext,
                        startDatelistener, startYear, startMonth, startDay);
                if(!isClick){
                    isClick = true;
                    start_dpd.show();
                }else{
                    isClick = false;
                }
                
                break;
            case R.id.update_person_but:
                
                // The fields are refreshed first because every check below reads the trimmed
                // strings.
                getEditText();
                
                // Checks run in form order, and each failure returns after a single toast, so only
                // the first problem is reported. For example, a 9-character name fails here before
                // the sex check runs.
                if(nameStr.length() == 0){
                    toast("请输入姓名!!!");
                    return;
                }
                
                if(nameStr.length() > 8){
                    toast("姓名不可以超过8字!!!");
                    return;
                }
                
                if(sexStr.length() == 0){
                    toast("请输入性别!!!");
                    return;
                }
                
                if(brithdayStr.length() == 0){
                    toast("请输入出生日期!!!");
                    return;
                }
                
                if(qqStr.length() == 0){
                    toast("请输入QQ!!!");
                    return;
                }
                
                // Only the length of the QQ value is limited, to 12 characters.
                if(qqStr.length() > 12){
                    toast("QQ不可以超过12位!!!");
                    return;
                }
                
                if(emailStr.length() == 0){
                    toast("请输入邮箱!!!");
                    return;
                }
                
                if(isEmailNO(emailStr) == false){
                    toast("您输入的邮箱有误!!!");
                    return;
                }
                if(phoneStr.length() == 0){
                    toast("请输入电话号码!!!");
                    return;
                }
                
                if(isMobileNO(phoneStr) == false){
                    toast("您输入的电话号码有误!!!");
                    return;
                }
                
                if(addressStr.length() == 0){
                    toast("请输入居住地!!!");
                    return;
                }
                
                // sx5uuser submits through AddUserTask and returns; sxxtuser goes through
                // UpdateTask; any other value does nothing after validation.
                if("sx5uuser".equals(userLogo)){
                    addUser();
                    return;
                }
                
                if("sxxtuser".equals(userLogo)){
                    update();
                }
                break;
        }
    }
    
    /**
     * Accepts 11 digits that start with 13x, 18x, or 15x except 154; for example 15012345678
     * matches and 15412345678 does not.
     */
    public boolean isMobileNO(String mobiles){
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
       
    }
    
    public  boolean isEmailNO(String email){
        
        Pattern p =Pattern.compile("^([a-zA-Z0-9_.+-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$");

        Matcher m = p.matcher(email);

        return m.matches();

     }

    /**
     * Date shown in the form and used as the picker's starting point; the month is zero-based, as
     * Calendar and DatePicker give it.
     */
    private int startYear, startMonth, startDay;

    private DatePickerDialog.OnDateSetListener startDatelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            startYear = year;
            startMonth = monthOfYear;
            startDay = dayOfMonth;
            updateDate();
            isClick = false;
        }

        // Adds 1 to the zero-based month and pads month and day to two digits; for example,
        // monthOfYear 0 and day 5 produce "-01-05" after the year.
        private void updateDate() {
            brithday.setText(new StringBuilder()
                    .append(startYear)
                    .append("-")
                    .append((startMonth + 1) < 10 ? "0" + (startMonth + 1)
                            : (startMonth + 1)).append("-")
                    .append((startDay < 10) ? "0" + startDay : startDay));
        }
    };
    
    /**
     * Starts a new UpdateTask unless one is still running, so repeated taps do not send duplicate
     * requests.
     */
    private void update() {

        if(mUpdateTask == null || mUpdateTask.getStatus() != AsyncTask.Status.RUNNING) {
            mUpdateTask = new UpdateTask();
            mUpdateTask.execute();
        }
    }
    
    /**
     * Same guard as update: a new AddUserTask is created only when none is running.
     */
    private void addUser() {
        
        if(mAddUserTask == null || mAddUserTask.getStatus() != AsyncTask.Status.RUNNING) {
            mAddUserTask = new AddUserTask();
            mAddUserTask.execute();
        }
    }
    
    /**
     * Copies the trimmed text of every input into the String fields; sex is not read here because
     * the checkbox listeners keep sexStr up to date.
     */
    public void getEditText() {
        nameStr = name.getText().toString().trim();
        brithdayStr = brithday.getText().toString().trim();
        qqStr = qq.getText().toString().trim();
        emailStr = email.getText().toString().trim();
        phoneStr = phone.getText().toString().trim();
        addressStr = address.getText().toString().trim();
    }
    
    /**
     * Maps showDialog ids to their builders. The tasks call removeDialog, so each later show
     * builds a fresh dialog; this matters for the result dialog, whose text depends on
     * mUpdateResult at build time.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_INSERTING:
                dialog = buildDialogInserting();
                break;
            case DIALOG_INSERTING_RESULT:
                dialog = buildDialogInsertingResult();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
    
    /**
     * 构造正在提交对话框
     * @return 返回正在提交对话框
     */
    private EnterDialog buildDialogInserting() {
        EnterDialog.Builder builder = new EnterDialog.Builder(mContext, null);
        builder.setTapy(3);
        builder.setMessage(getString(R.string.report_dialog_report_add_inserting));
        mDialogInserting = builder.create();
        
        mDialogInserting.show();
        
        return mDialogInserting;
    }
    
    /**
     * 构造提交结果对话框
     * @return 返回提交结果对话框
     */
    private EnterDialog buildDialogInsertingResult() {
        EnterDialog.Builder builder = new EnterDialog.Builder(mContext, null);
        builder.setTapy(2);
        // The result message is picked from mUpdateResult; any value above -1 uses the success
        // string, and -1 uses the failure string.
        builder.setMessage(getString(R.string.usercenter_update_person,
                mUpdateResult > -1 ? getString(R.string.report_http_result_success)
                        : getString(R.string.report_http_result_failure)));
        mDialogInsertingResult = builder.create();
        
        mDialogInsertingResult.show();
        
        return mDialogInsertingResult;
    }
    
    class AddUserTask extends AsyncTask<Void, Void, Void> {
        
        /**
         * Starts as an empty NewResult and is replaced by the manager's return value in
         * doInBackground.
         */
        NewResult<List<SUserXqwy>> userXqwy = new NewResult<List<SUserXqwy>>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            showDialog(DIALOG_INSERTING);
        }
        
        @Override
        protected Void doInBackground(Void... arg0) {
            // The fields are read again just before sending.
            getEditText();
            
            // The id from the KEY_USERID setting, defaulting to 0, replaces any id taken from the
            // extra.
            userId = mUtils.getParam(Constants.KEY_USERID, 0L);
            userXqwy = dataManager.updateUserXq5uData(mContext, Constants.URL_GET_UPDATE_XQ5U_USER_DATA,
                    userId, nameStr, sexStr, brithdayStr, qqStr,
                    emailStr, phoneStr, addressStr);
                    
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The progress dialog is always removed; results are handled only while a network
            // connection is reported.
            removeDialog(DIALOG_INSERTING);
            if (HttpUtils.isNetWorkConnected(mContext)) {
                if(userXqwy != null ){
                        int code = userXqwy.getCode();
                        String msg = userXqwy.getMessage();
                        List<SUserXqwy> data =  userXqwy.getData();
                        // Code 0 means success: the toast wording follows updata, FIRSTLOGIN is
                        // reset to 0 so later visits are edits, and the broadcast closes this
                        // screen through its own receiver. Any other code shows the server's
                        // message.
                        if(code == 0){
                            if(updata == 1){
                                toast("添加成功");
                            }else{
                                toast("修改成功");
                            }
                            mUtils.saveParam("FIRSTLOGIN", 0);
                            sendBroadcast(new Intent(
                                    Constants.REFRESH_UNREAD_MESSAGE_COUNT));
                        }else{
                            toast(msg);
                        }
                }
            } else {
                toast("网络连接失败!!!");
            }
        }
    }
    
    class UpdateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            showDialog(DIALOG_INSERTING);
        }
        
        @Override
        protected Void doInBackground(Void... arg0) {
            getEditText();
            // Without a PersonalData extra, no request is sent and mUpdateResult stays -1, so the
            // result dialog reports failure.
            if (data != null) {
                mUpdateResult = dataManager.updateUserData(mContext, Constants.URL_GET_UPDATE_USER_DATA, userId, nameStr, sexStr, brithdayStr, qqStr,
                        emailStr, phoneStr, addressStr);
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            
            removeDialog(DIALOG_INSERTING);
            if (HttpUtils.isNetWorkConnected(mContext)) {
                if (mUpdateResult != 0) {
                    removeDialog(DIALOG_INSERTING);
                } else {
                    removeDialog(DIALOG_INSERTING);
                }
                // The result dialog appears only when a network connection is reported, and its
                // text is built from mUpdateResult at this moment.
                showDialog(DIALOG_INSERTING_RESULT);
                // After the delay, the dialog is closed only if it is still showing; if the user
                // dismissed it first, the broadcast is not sent and the screen stays open.
                new Handler().postDelayed(new Runnable() {
                    
                    public void run() {
                        if (mDialogInsertingResult != null
                                && mDialogInsertingResult.isShowing()) {
                            mDialogInsertingResult.dismiss();
                            removeDialog(DIALOG_INSERTING_RESULT);
                            // A result above -1 counts as success and sends the broadcast that
                            // finishes this activity.
                            if (mUpdateResult > -1) {
                                sendBroadcast(new Intent(
                                        Constants.REFRESH_UNREAD_MESSAGE_COUNT));
                            }
                            
                        }
                    }
                }, Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);
            } else {
                toast("网络连接失败!!!");
            }
        }
    }
}

/*
 * Shows the sign-in screen: an address field with autocomplete suggestions read from a saved file,
 * a password field, clear buttons, a show-password box and a login button, each wired to its own
 * listener object built with this activity. The static actionNewAccount entry points store the
 * address, password, account and a fromOther flag in static fields before starting the screen, and
 * onCreate reads them back to start validation at once through AccountUtil. That validation starts
 * only when fromOther is set, the activity is not being re-created and a network is available; a
 * missing SD card only adds a warning dialog. The activity pushes itself onto ActivityStackManager
 * on create and pops itself on back and on destroy.
 */
package com.c35.mtd.pushmail.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.C35MailThreadPool.ENUM_Thread_Level;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.adapter.AccountAutoCompleteAdapter;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.util.MailDialog;
import com.c35.mtd.pushmail.util.StringUtil;
import com.c35.mtd.pushmail.util.Utility;
import com.c35.mtd.pushmail.view.KeyboardListenRelativeLayout;
import com.c35.mtd.pushmail.widget.PushMailWidget;

import java.util.ArrayList;

/**
 * 登录界面。<br>
 */
public class LoginActivity extends BaseActivity {
	//邮箱和密码文本编辑框
	AutoCompleteTextView mEmailAddressEdit;
	EditText mEmailPasswordEdit;
	//登录按钮
	private Button mLoginButton;
	//显示版本Text
	private TextView tvVersion;
	//显示密码Checkbox
	private CheckBox showPasswordCbx;
	
	//登录界面logo图标
	ImageView login_logo;
	//删除图标1
	ImageView imgEmptyEmail;
	//删除图标2
	ImageView imgEmptyPwd;
	
	//监听键盘状态的布局
	KeyboardListenRelativeLayout relativeLayout;
	
	//登陆界面的activity
	private static final String TAG = "LoginActivity";
	//从添加账户的主页面跳转的标示
	static boolean fromOther = false;
	//从添加账户的主页面跳转的email和密码
	static String email = "";
	/**
	 * email, password and mAccount are static so actionNewAccount can hand them to the instance it
	 * starts; they keep their values across later launches until set again.
	 */
	static String password = "";
	//最大的layout
	private View viewsAll;
	
	/**一键登录账户信息，把该account从activity传到工具类*/
	static Account mAccount;
	
	/**
	 * Built in onCreate only when an automatic validation starts; it stays null otherwise.
	 */
	AccountUtil mAccountUtil;

	boolean bFlowDataNotDone = false;

	/**
	 * 从添加账户的activity跳转
	 * 
	 * @param context
	 * @param username
	 * @param password
	 * @param account
	 */
	public static void actionNewAccount(Context context, String username,
			String password, Account account) {
		// These fields must be set before startActivity, because onCreate of the new instance
		// reads them.
		mAccount = account;
		fromOther = true;
		email = username;
		LoginActivity.password = password;
		Debug.i(TAG, "shifoucongcitongguo:!username:" + username);
		Intent loginIntent = new Intent(context, LoginActivity.class);
		// CLEAR_TOP removes any activities above an existing login screen in the task, so back
		// does not return into them.
		loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(loginIntent);
	}

 
	/**
	 * 进入Activity的方法
	 * 
	 * @param context
	 */
	public static void actionNewAccount(Context context) {
		// Only the flag is reset; email, password and mAccount keep earlier values, but onCreate
		// does not read them while fromOther is false.
		fromOther = false;
		Intent loginIntent = new Intent(context, LoginActivity.class);
		loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(loginIntent);
	}
	
	/**
	 * 在线程池中删除账户数据
	 */
	final void deleteAccountdata() {
		C35MailThreadPool.getInstance(
				C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce).submit(
				new DeleteDatabaseTask(this));
	}
	
	/**
	 * Reset to 0 in every onStop.
	 */
	public static int addresscharts = 0;
	
	@SuppressWarnings("unchecked")
	private void findViews() {
		// 账号文本框
		mEmailAddressEdit = (AutoCompleteTextView) findViewById(R.id.acc_email_address_edit);
		
		ArrayList<String> addressList = new ArrayList<String>();
		// Without the saved file the suggestion list stays empty, so the adapter still gets a
		// non-null list.
		if(GlobalConstants.FILE_SAVE_ADDED_ACCOUNT_ADDR.exists()){
			addressList = (ArrayList<String>) StringUtil.readArray(GlobalConstants.FILE_SAVE_ADDED_ACCOUNT_ADDR);
		}
		AccountAutoCompleteAdapter backgroundOpenHelper = new AccountAutoCompleteAdapter(this,addressList);
		mEmailAddressEdit.setAdapter(backgroundOpenHelper);
		mEmailAddressEdit.setDropDownBackgroundResource(R.drawable.loading_rec);
		// 密码文本框
		mEmailPasswordEdit = (EditText) findViewById(R.id.acc_email_password_edit);
		// 登录按钮
		mLoginButton = (Button) findViewById(R.id.acc_login);
		// 显示密码Checkbox
		showPasswordCbx = (CheckBox) findViewById(R.id.checkBox_password);
		// 邮箱删除按钮
		imgEmptyEmail = (ImageView) findViewById(R.id.clean_login_name);
		// 密码删除按钮
		imgEmptyPwd = (ImageView) findViewById(R.id.clean_login_pwd);
		
		// 显示版本Text
		tvVersion = (TextView) findViewById(R.id.version);
		tvVersion.setText("weemail : " + this.getResources().getString(R.string.app_version));
		//登录界面logo图标
		login_logo = (ImageView)findViewById(R.id.image_logo);
		// 键盘上移监听
		relativeLayout = (KeyboardListenRelativeLayout) findViewById(R.id.acc_login_c35_relative);
		relativeLayout
				.setOnKeyboardStateChangedListener(new LoginKeyboardStateListener(this));
		
		// 最大的layout
		viewsAll = findViewById(R.id.views_all);
		// Screen size has to be read before the padding below uses it: on a screen 1920 pixels
		// high the version text is pushed down 384 pixels.
		getScreenPixels();
		tvVersion.setPadding(0, mScreenHeight / 5, 0, 0);

	}

	/**
	 * 获取屏幕宽高
	 */
	private void getScreenPixels() {
		DisplayMetrics screenPixels = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(screenPixels);
		mScreenWidth = screenPixels.widthPixels;
		mScreenHeight = screenPixels.heightPixels;
	}

	private void initListener() {
		// 邮箱账号文本框监听
		mEmailAddressEdit
				.addTextChangedListener(new LoginEmailWatcher(this));
		// 邮箱密码文本框监听
		mEmailPasswordEdit
				.addTextChangedListener(new PasswordTextWatcher(this));
		// 邮箱账号文本框焦点监听
		mEmailAddressEdit
				.setOnFocusChangeListener(new EmailFocusListener(this));
		// 邮箱密码文本框焦点监听
		mEmailPasswordEdit
				.setOnFocusChangeListener(new PasswordFocusListener(this));
		// 登录按钮监听
		mLoginButton.setOnClickListener(new LoginClickListener(this));
		// 显示密码监听
		showPasswordCbx.setOnCheckedChangeListener(new ShowPasswordCheckListener(this));
		// 邮箱账号删除按钮监听
		imgEmptyEmail.setOnClickListener(new ClearEmailListener(this));
		// 密码删除按钮监听
		imgEmptyPwd.setOnClickListener(new ClearPasswordListener(this));
	}
	
	/**
	 * 登录时候没有SDCARD或者没有插上SDCard，弹出此对话框
	 */
	final Dialog showNoSDCardDialog() {
		// Builds the warning only; callers must call show() themselves, and the OK and Cancel
		// choices are handled by separate listener objects built with this activity.
		return new MailDialog.Builder(this)
				.setTitle(R.string.activity_login_no_sdcard_title)
				.setMessage(R.string.activity_login_no_sdcard_text)
				.setPositiveButton(R.string.ok,
						new LoginValidateDialogListener(this))
				.setNegativeButton(R.string.cancel,
						new LoginCancelClickListener(this)).create();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.setLanguage("auto");
		// 去掉顶部标题
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		// 把打开的Activity入栈
		ActivityStackManager.getInstance().pushActivity(this);
		// The no-title request above has to come before this call, since window features cannot be
		// requested once content is set; findViews must then precede initListener, which attaches
		// listeners to the views it looks up.
		setContentView(R.layout.activity_login);
		// 控件的查找
		findViews();
		// 控件事件监听
		initListener();
		
		Debug.i("LoginActivity", android.os.Build.MODEL);
		// A non-null savedInstanceState means the activity is being re-created, so validation does
		// not start a second time for the same request.
		if (fromOther && savedInstanceState == null) {
			// Without a network the no-connection screen is shown and validation is skipped.
			if (!ShowNoConnectionActivity.isConnectInternet()) {
				ShowNoConnectionActivity.setAlive(false);
				Debug.e("LoginActivity",
						"No available network =====================================");
				GlobalVariable.setAlert(false);
				Debug.e("LoginActivity",
						"No available network =====================================");
				ShowNoConnectionActivity.actionShowNoConnectionActivity(this);
			} else {
			    //SDCard状态
				if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					// The dialog only warns; validation below still starts.
					showNoSDCardDialog().show();
				}
				mAccountUtil = new AccountUtil(LoginActivity.this, email,
						password, mAccount, fromOther, "LoginActivity", true);
				mAccountUtil.doValidate();

			}
		}
	}

	@Override
	protected void onDestroy() {
		// 把结束的Activity移除
		ActivityStackManager.getInstance().popActivity(this);
		super.onDestroy();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back removes the screen from the stack and finishes it; super.onKeyDown still receives
		// the event afterward.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// 把结束的Activity移除
			ActivityStackManager.getInstance().popActivity(this);
			finish();
			break;
		}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// 获取版本号
		String version = "";
		try {
			// The version name is only logged; if the lookup fails it stays empty.
			version = getPackageManager().getPackageInfo(
					"com.c35.mtd.pushmail", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
		Debug.i("LoginActivity", "version" + version);
		if (android.os.Build.MODEL.contains("U35")) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(251, 48);
			layoutParams.bottomMargin = 5;
			// findViewById returns null when the inflated layout has no such view, so the check
			// keeps the hide step from throwing.
			if (findViewById(R.id.tv_app_version) != null) {
				TextView tvAppVersion = (TextView) findViewById(R.id.tv_app_version);
				tvAppVersion.setVisibility(View.GONE);
			}
		}
		super.onResume();
	}
	
	@Override
	protected void onStop(){
		Debug.v("LoginActivity","onStop");
		// Leaving the screen forces a widget update and resets addresscharts.
		PushMailWidget.forceUpdate();
		addresscharts = 0;
		super.onStop();
	}
}

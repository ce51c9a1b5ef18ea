/*
 * Handles the gesture-pattern lock, either setting a new pattern or checking the stored one. In
 * setup mode the user draws the pattern twice: the first drawing is kept, and the second must
 * match it before it is saved and the account is marked as needing the check. In check mode, a
 * wrong pattern lowers a remaining-tries count stored in this class's own preferences. When no
 * tries are left, an account-password dialog opens. check, setting and canCancel are static, set
 * by onCreate from the extras that startActivity writes, and read by the listeners and key
 * handling.
 */
package com.c35.mtd.pushmail.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.main.MainActivity;
import com.c35.mtd.pushmail.view.LocusPassWordView;
import com.c35.mtd.pushmail.widget.PushMailWidget;

public class SetPasswordActivity extends Activity {

	private static final String COUNT = "count";

	TextView text_notice;
	TextView text_reinstall;

	/**
	 * Static, so the value last set in onCreate applies to every instance of this screen.
	 */
	private static boolean canCancel = false;

	/**
	 * True means verify the stored pattern, false means set a new one. The completion listener
	 * chooses the path from this.
	 */
	static boolean check = false;
	
	static boolean setting = false;

	/**
	 * 1 while waiting for the first drawing in setup, 2 while waiting for the confirming one.
	 */
	int step = 1;
	
	private String password;

	/**
	 * Tries left in check mode. It starts at 3, and onResume reloads it from preferences.
	 */
	private int count=3;
	
	private final  int MAX_INPUT_TIMES = 3;
	
	private LocusPassWordView lpwv;

	private long exitTime;

	private final int DIALOG_ID_ACCOUNT_PW = 1000;
	
	private TextView text_forget_password;
	final void checkPassword(String pwd) {

		// A correct pattern wipes the saved try count, so the next check starts again at 3, and
		// closes the screen.
		if (lpwv.verifyPassword(pwd)) {

			clear();
			finish();
			
		} else {
			// Example: with 3 tries left, a wrong pattern makes count 2, saves 2 and shows 2 in
			// red. A third wrong pattern makes count 0, clears the preferences and opens the
			// password dialog. A count of 0 is therefore never saved.
			if(--count>0){
				saveCount(count);
				text_notice.setText(String.format(getString(R.string.gesture_password_error_notice), count));
			text_notice.setTextColor(getResources().getColor(R.color.red));

			lpwv.clearPassword();
			}else{
				clear();
				showDialog(DIALOG_ID_ACCOUNT_PW);
			}
		}
	}

	private void clear(){
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				getClass().getName(), Context.MODE_PRIVATE);
		// Clears every key in this class's preferences file, which here holds only the try count.
		sharedPreferences.edit().clear().commit();
	}
	private void forgetGPasswordDialog(){
		showDialog(DIALOG_ID_ACCOUNT_PW);
	}
	
	private int getCount(){
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				getClass().getName(), Context.MODE_PRIVATE);
		// Returns 0 when nothing is saved, and onResume reads that as "start from 3".
		return sharedPreferences.getInt(COUNT,0);
	}
	private void initEvent() {
		lpwv.setOnCompleteListener(new PasswordCompleteListener());
		text_reinstall.setOnClickListener(new ReinstallClickListener());
		text_forget_password.setOnClickListener(new ForgetPasswordClickListener());
	}
	
	
	class PasswordCompleteListener implements LocusPassWordView.OnCompleteListener{

		@Override
		public void onComplete(String mPassword) {

			if (check) {
				checkPassword(mPassword);
			} else {
				setupPassword(mPassword);
			}
		}
	}
	class ReinstallClickListener implements View.OnClickListener{

		public void onClick(View v) {
			// Starts setup over from the first drawing and hides the restart option until the next
			// mismatch.
			step = 1;
			text_reinstall.setVisibility(View.GONE);
			text_notice.setText(R.string.gesture_password_setup_notice1);
			text_notice.setTextColor(getResources().getColor(android.R.color.white));
			lpwv.clearPassword();
		}
	}
	
	class ForgetPasswordClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			forgetGPasswordDialog();
		}
		
	}
	private void initView() {

		text_notice = (TextView) findViewById(R.id.text_notice);
		text_reinstall = (TextView) findViewById(R.id.text_reinstall);
		text_forget_password = (TextView) findViewById(R.id.text_forget_password);
		lpwv = (LocusPassWordView) findViewById(R.id.lpwv);
	}

	private void saveCount(int count){
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				getClass().getName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(COUNT, count);
		editor.commit();
	}
	private void setupComplete() {
		EmailApplication.getCurrentAccount().setCheckPassword(true);
		PushMailWidget.forceUpdate();
		EmailApplication.getCurrentAccount().save(
				C35AccountManager.getInstance(),false);
		finish();
	}
	final void setupPassword(String pwd) {

		if (step == 1) {

			password = pwd;
			text_notice.setText(R.string.gesture_password_setup_notice2);
			lpwv.clearPassword();
			step = 2;
		} else {

			// A mismatch keeps the first pattern and stays in step 2, so the user can try the
			// confirmation again or restart through text_reinstall.
			if (!password.equals(pwd)) {

				text_notice.setText(R.string.gesture_password_setup_error_notice);
				text_notice.setTextColor(getResources().getColor(R.color.red));
				lpwv.clearPassword();
				text_reinstall.setVisibility(View.VISIBLE);
			} else {

				// The confirmed pattern is stored through the pattern view first. setupComplete
				// then marks the account, updates the widget, saves the account and closes the
				// screen.
				lpwv.resetPassWord(password);
				lpwv.clearPassword();
				Toast.makeText(this, R.string.gesture_password_setup_sucess,
						Toast.LENGTH_SHORT).show();
				
				setupComplete();
			}
		}
	}

	public static void startActivity(Context context, boolean check,
			boolean setting, boolean canCancel) {

		Intent intent = new Intent();
		intent.putExtra("canCancel", canCancel);
		intent.putExtra("check", check);
		intent.putExtra("setting", setting);
		intent.setClass(context, SetPasswordActivity.class);
		context.startActivity(intent);
	}

	public void clearGPassword() {
		SharedPreferences prefs = getSharedPreferences(
				LocusPassWordView.class.getName(), 0);
		SharedPreferences.Editor editor = prefs.edit();
		// Writes an empty value instead of removing the key, and ifHasGPassword treats an empty
		// value as no stored pattern.
		editor.putString("password", "");
		editor.commit();
	}
	public boolean ifHasGPassword() {
		SharedPreferences prefs = getSharedPreferences(
				LocusPassWordView.class.getName(), 0);
		return "".equals(prefs.getString("password", "")) ? false : true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setpassword);

		Intent intent = getIntent();
		canCancel = intent.getBooleanExtra("canCancel", false);
		check = intent.getBooleanExtra("check", false);
		// setting defaults to true. When it is false, check mode is forced whatever the "check"
		// extra says.
		setting = intent.getBooleanExtra("setting", true);
		
		if(!setting){
			check = true;
		}
		initView();
		initEvent();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		if (id == DIALOG_ID_ACCOUNT_PW) {

			LayoutInflater layoutinflater = getLayoutInflater();
			// The dialog asks for the current account's password. It cannot be cancelled, so the
			// user must use its OK button, whose click is handled by a listener class outside this
			// file.
			View mCeparateInput = layoutinflater.inflate(
					R.layout.dialog_login_password,
					(ViewGroup) findViewById(R.id.login_password));
			final EditText edit = (EditText) mCeparateInput
					.findViewById(R.id.dialog_login_edit_password);
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.verification))
					.setMessage(getString(R.string.input)
							+ EmailApplication.getCurrentAccount().getmEmailShow()
							+ getString(R.string.password))
					.setView(mCeparateInput).setCancelable(false)
					.setIcon(android.R.drawable.stat_sys_warning).create();
			Button mOKBtn = (Button) mCeparateInput
					.findViewById(R.id.dialog_login_ok);
			mOKBtn.setOnClickListener(new com.c35.mtd.pushmail.activity.DialogConfirmClickListener(this, edit));
		}

		return dialog;
	}
	class DialogConfirmClickListener implements android.view.View.OnClickListener{

		EditText edit;
		public DialogConfirmClickListener(EditText edit) {
			this.edit = edit;
		}
		
		public void onClick(View v) {
			// Pops every tracked activity. Then, unless a fetch is pending, it clears the stored
			// pattern and opens the main screen with updateAccount true and check_password false.
			ActivityStackManager.getInstance()
					.popAllActivities();
			if (!GlobalVariable
					.getNeedFetch()) {
				clearGPassword();
				Intent it = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("updateAccount", true);
				bundle.putBoolean("check_password",false);
				it.putExtras(bundle);
				it.setClass(SetPasswordActivity.this, MainActivity.class);
				SetPasswordActivity.this.startActivity(it);
				finish();
			}

			edit.setText("");
			// Removes the dialog instead of only dismissing it, so the next showDialog builds it
			// again with a new input field.
			removeDialog(DIALOG_ID_ACCOUNT_PW);
		}

		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean consumed = false;
		// Back is always consumed here. It closes the screen only when canCancel is set, and it
		// first syncs the account's check flag with whether a pattern is stored.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (canCancel) {
				EmailApplication.getCurrentAccount()
						.setCheckPassword(ifHasGPassword());
				finish();
			}
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(check){
			
			text_forget_password.setVisibility(View.VISIBLE);
			count = getCount();
			// A saved count is always between 1 and 2, so 0 means no earlier failures: count
			// resets to 3 and the default notice stays.
			if(count==0){
				count=3;
			}else{
				text_notice.setText(String.format(getString(R.string.gesture_password_error_notice), count));
				text_notice.setTextColor(getResources().getColor(R.color.red));
			}
		}
	}
}

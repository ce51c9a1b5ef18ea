/*
 * Registers a personal trial mailbox whose address is the typed name followed by TRY_DOMAIN.
 * Listeners set up in onCreate handle the name field, its clear icon, back, submit and touches on
 * the layout. doReg derives the lowercase address, creates a random password, shows a blocking
 * progress dialog and submits an ExperienceRegAccountTask with the trimmed name. processLog reuses
 * the address and password stored by the latest doReg to create a trial account and start the
 * login screen.
 */
package com.c35.mtd.pushmail.activity;

import java.security.SecureRandom;
import java.util.Locale;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.C35MailThreadPool.ENUM_Thread_Level;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.C35AccountManager;

/**
 * 个人试用邮箱注册：用户取一个帐户名，注册 帐户名@试用域 的试用邮箱（密码由程序生成），成功后登录该帐户。
 */
public class ExperienceRegPersionActivity extends BaseActivity {

	/** Domain of the personal trial mailboxes; the name typed is the part before it. */
	static final String TRY_DOMAIN = "@mail.example";

	/**
	 * 32 characters: the lowercase letters without l and o, followed by the digits 2 to 9.
	 */
	private static final String PWD_CHARS = "abcdefghijkmnpqrstuvwxyz23456789";

	EditText editExperienceAccount;
	ImageView imgClearEdit;
	ProgressDialog mpDialog;
	Handler handler;
	/** The address and the password of the mailbox being registered. */
	String mStrEmail;
	String mStrPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStackManager.getInstance().pushActivity(this);
		setContentView(R.layout.experience_regpersion);
		// Created in onCreate on the UI thread, before submit can start doReg.
		handler = new ExperienceRegAccountHandler(this);
		editExperienceAccount = (EditText) findViewById(R.id.experience_reg_account);
		imgClearEdit = (ImageView) findViewById(R.id.experience_reg_clear);
		((TextView) findViewById(R.id.experience_reg_domain)).setText(TRY_DOMAIN);
		editExperienceAccount.addTextChangedListener(new ExperienceAccountTextWatcher(this));
		imgClearEdit.setOnClickListener(new ExperienceRegClearClickListener(this));
		findViewById(R.id.experience_reg_back).setOnClickListener(new ExperienceRegBackClickListener(this));
		findViewById(R.id.experience_reg_submit).setOnClickListener(new ExperienceRegSubmitClickListener(this));
		findViewById(R.id.experience_regpersion_layout).setOnTouchListener(new ExperienceRegTouchListener(this));
	}

	/** Registers the trial mailbox of the name in the background; the handler gets the result. */
	void doReg(String accountName) {
		// Example: "  Bob " is sent to the task as "Bob", keeping its case, while the stored
		// address becomes "bob" followed by TRY_DOMAIN.
		accountName = accountName.trim();
		mStrEmail = accountName.toLowerCase(Locale.US) + TRY_DOMAIN;
		// Each call makes a new password, so a second attempt registers with a different one than
		// the first.
		mStrPwd = newPassword();
		mpDialog = ProgressDialog.show(this, null, getString(R.string.batch_dialog_message), true, false);
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(new ExperienceRegAccountTask(this, accountName));
	}

	/** 登陆系统: the login screen validates the new trial account and opens its inbox. */
	void processLog() {
		// Reads the address and password from the latest doReg, so it must not run before doReg.
		Account account = C35AccountManager.getInstance().createAccount(mStrEmail, mStrPwd);
		account.setTryaccount(true);
		LoginActivity.actionNewAccount(this, mStrEmail, mStrPwd, account);
		ActivityStackManager.getInstance().popActivity(this);
	}

	private static String newPassword() {
		// SecureRandom is used instead of java.util.Random to draw the characters.
		SecureRandom random = new SecureRandom();
		StringBuilder pwd = new StringBuilder();
		// Eight picks from 32 characters give 32^8 = 2^40, about 1.1 trillion, possible passwords.
		for (int i = 0; i < 8; i++) {
			pwd.append(PWD_CHARS.charAt(random.nextInt(PWD_CHARS.length())));
		}
		return pwd.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the trial chooser, as the back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The listener is called with a null view, so it must not use its view argument.
			new ExperienceRegBackClickListener(this).onClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Pairs with pushActivity in onCreate.
		ActivityStackManager.getInstance().popActivity(this);
		super.onDestroy();
	}
}

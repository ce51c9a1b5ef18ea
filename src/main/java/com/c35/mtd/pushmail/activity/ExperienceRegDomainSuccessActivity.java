/*
 * Shows the form for a mailbox in the domain passed as "domain": account name, password and
 * telephone. The "exist" extra picks which header is shown and sets exitAllow, which decides
 * whether leaving asks first. Submit leads to doReg, which stores the trimmed values, shows a
 * blocking progress dialog and submits an ExperienceDomainRegTask with the domain and password.
 * processLog later builds the full address from the stored name and domain, creates a trial
 * account and hands it to LoginActivity. The back button and back key both go through leave.
 */
package com.c35.mtd.pushmail.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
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
import com.c35.mtd.pushmail.util.MailDialog;

/**
 * 试用域名开通（或已存在）后，在该域中建一个邮箱：帐户名、密码、电话（作校验串发送）；成功后登录该邮箱。
 * Extras: "domain" (the domain) and "exist" ("true" when the domain was open already).
 */
public class ExperienceRegDomainSuccessActivity extends BaseActivity {

	EditText editAccount;
	EditText editPwd;
	EditText editTel;
	ImageView imgClearAccount;
	ImageView imgClearPwd;
	ImageView imgClearTel;
	ProgressDialog mpDialog;
	Handler handler;
	/** Back leaves without asking once a mailbox was asked for, or when the domain was open before. */
	volatile boolean exitAllow;
	/** The mailbox name being registered, and the telephone number sent as its check string. */
	String mStrAccount;
	String mCheckStr;
	private String mStrDomain;
	private String mStrPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStackManager.getInstance().pushActivity(this);
		setContentView(R.layout.experience_regdomain_success);
		mStrDomain = getIntent().getStringExtra("domain");
		// Only the exact string "true" counts; a missing or other value leaves exitAllow false, so
		// the created header stays and leaving asks first.
		exitAllow = "true".equals(getIntent().getStringExtra("exist"));
		handler = new ExperienceDomainRegHandler(this);
		// The exists header replaces the created one when the domain was open already.
		if (exitAllow) {
			findViewById(R.id.experience_domain_created).setVisibility(View.GONE);
			findViewById(R.id.experience_domain_exists).setVisibility(View.VISIBLE);
		}
		((TextView) findViewById(R.id.experience_domain_name)).setText("@" + mStrDomain);
		editAccount = (EditText) findViewById(R.id.experience_domain_account);
		editPwd = (EditText) findViewById(R.id.experience_domain_pwd);
		editTel = (EditText) findViewById(R.id.experience_domain_tel);
		imgClearAccount = (ImageView) findViewById(R.id.experience_domain_clear_account);
		imgClearPwd = (ImageView) findViewById(R.id.experience_domain_clear_pwd);
		imgClearTel = (ImageView) findViewById(R.id.experience_domain_clear_tel);
		editAccount.addTextChangedListener(new AccountTextWatcher(this));
		editPwd.addTextChangedListener(new PwdTextWatcher(this));
		editTel.addTextChangedListener(new TelTextWatcher(this));
		imgClearAccount.setOnClickListener(new ClearAccountClickListener(this));
		imgClearPwd.setOnClickListener(new ClearPwdClickListener(this));
		imgClearTel.setOnClickListener(new ClearTelClickListener(this));
		findViewById(R.id.experience_domain_submit).setOnClickListener(new AccountRegClickListener(this));
		findViewById(R.id.experience_domain_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				leave();
			}
		});
	}

	/** Registers the mailbox account@domain in the background; the handler gets the result. */
	void doReg(String account, String pwd, String tel) {
		mStrAccount = account.trim();
		mStrPwd = pwd;
		// Name and telephone are trimmed but the password is not, so spaces typed in it are kept;
		// " 138 " becomes "138".
		mCheckStr = tel.trim();
		mpDialog = ProgressDialog.show(this, null, getString(R.string.batch_dialog_message), true, false);
		// The task gets the domain and the untrimmed password; the name and check string stay in
		// fields of this activity.
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(new ExperienceDomainRegTask(this, mStrDomain, pwd));
	}

	/** 登陆系统: the login screen validates the new trial mailbox and opens its inbox. */
	void processLog() {
		String email = mStrAccount + "@" + mStrDomain;
		Account account = C35AccountManager.getInstance().createAccount(email, mStrPwd);
		// The account is marked as a trial account before the login screen gets it.
		account.setTryaccount(true);
		LoginActivity.actionNewAccount(this, account.getEmail(), mStrPwd, account);
		// This screen leaves the activity stack once the login screen has been started.
		ActivityStackManager.getInstance().popActivity(this);
	}

	/** Back to the trial chooser; while the new domain has no mailbox yet, asks first. */
	private void leave() {
		hideKeyboard();
		// When leaving needs no confirmation, the screen leaves the stack and the trial chooser
		// opens at once.
		if (exitAllow) {
			ActivityStackManager.getInstance().popActivity(this);
			startActivity(new Intent(this, ExperienceRegSelectActivity.class));
		} else {
			// Otherwise a confirmation dialog is shown; its OK and cancel listeners decide what
			// happens next.
			new MailDialog.Builder(this).setTitle(R.string.notice)
					.setMessage("The trial domain has no mailbox yet. Leave anyway?")
					.setPositiveButton(R.string.ok, new ExperienceSuccessDialogListener(this))
					.setNegativeButton(R.string.cancel, new DismissDialogListener(this)).create().show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same leave path as the back button, confirmation included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leave();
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

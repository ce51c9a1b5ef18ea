/*
 * Lets the user type a domain to open for a trial and starts the request. Listeners set up in
 * onCreate handle the text field, its clear icon, the back button and submit. doReg normalises the
 * domain into mStrDomain, shows a blocking progress dialog and submits a DomainRegTask with the
 * current account's address. The screen is pushed onto ActivityStackManager when created and
 * popped when destroyed.
 */
package com.c35.mtd.pushmail.activity;

import java.util.Locale;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.C35MailThreadPool.ENUM_Thread_Level;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;

/**
 * 试用域名注册：开通用户输入的域名；开通或已存在时转到在该域中建邮箱的页面。
 */
public class ExperienceRegDomainActivity extends BaseActivity {

	EditText editDomain;
	ImageView imgClearEdit;
	ProgressDialog mpDialog;
	Handler handler;
	/** The domain being opened. */
	String mStrDomain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStackManager.getInstance().pushActivity(this);
		setContentView(R.layout.experience_regdomain);
		// The handler is created here on the UI thread, so it exists before submit can start
		// doReg.
		handler = new DomainRegHandler(this);
		editDomain = (EditText) findViewById(R.id.experience_regdomain_edit);
		imgClearEdit = (ImageView) findViewById(R.id.experience_regdomain_clear);
		editDomain.addTextChangedListener(new DomainTextWatcher(this));
		imgClearEdit.setOnClickListener(new ClearDomainClickListener(this));
		findViewById(R.id.experience_regdomain_back).setOnClickListener(new OpenRegSelectClickListener(this));
		findViewById(R.id.experience_regdomain_submit).setOnClickListener(new DomainRegClickListener(this));
	}

	/**
	 * Opens the domain in the background; the handler gets the result. The account sent along is
	 * the current account's address, empty when there is none.
	 */
	void doReg(String domain) {
		// Example: "  Example.COM " becomes "example.com"; Locale.US keeps the lowercasing the
		// same whatever the device language.
		mStrDomain = domain.trim().toLowerCase(Locale.US);
		Account current = EmailApplication.getCurrentAccount();
		String accountInfo = current != null && current.getEmail() != null ? current.getEmail() : "";
		// The dialog is indeterminate and cannot be cancelled, so the form cannot be submitted
		// twice while the task runs; mpDialog keeps it for later dismissal.
		mpDialog = ProgressDialog.show(this, null, getString(R.string.batch_dialog_message), true, false);
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(new DomainRegTask(this, accountInfo));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the trial chooser, as the back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideKeyboard();
			// The listener is called with a null view, so it must not use its view argument.
			new OpenRegSelectClickListener(this).onClick(null);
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

/*
 * Edits the current account's mail signature: onCreate fills a text field with the stored
 * signature and gives the back and save buttons to separate listener objects built with this
 * activity, which handle leaving and storing. It relies on EmailApplication having a current
 * account, since the signature is read from it directly.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;

/***
 * 邮件签名编辑
 */
public class MailSignatureActivity extends BaseActivity {
	private final String TAG = "MailSignatureActivity";
	
	EditText mEditText;

	private ImageView backButton;
	
	private Button saveButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, as window features cannot be requested after content is
		// set.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mail_signature);
		Debug.d(TAG, "MailSignatureActivity-----> onCreate");
		
		mEditText = (EditText) findViewById(R.id.activity_mail_signature_edittext);
		backButton = (ImageView) findViewById(R.id.container_back);
		backButton.setOnClickListener(new SignatureCancelListener(this));
		
		saveButton = (Button)findViewById(R.id.title_save);
		saveButton.setOnClickListener(new SignatureSaveListener(this));
		
		Debug.d(TAG,EmailApplication.getCurrentAccount().getMailSignature());
		mEditText.setText(EmailApplication.getCurrentAccount().getMailSignature());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Debug.d(TAG, "MailSignatureActivity-----> onResume");
	}
	
	/**
	 * 进入Activity的方法
	 * @param context
	 */
	public static void actionMailSignatureEditor(Context context) {	
		Intent intent = new Intent(context, MailSignatureActivity.class);
		context.startActivity(intent);
	}
}

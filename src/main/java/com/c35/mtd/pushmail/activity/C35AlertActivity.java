/*
 * Shows a send-failure alert for one message, built from the intent extras account, messageUid,
 * errorCode and Subject. The left button passes the account and UID to SendSingleMessageListener,
 * and the right button uses AlertFinishClickListener.
 */
package com.c35.mtd.pushmail.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;

public class C35AlertActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c35_alert_activity);
		TextView tv = (TextView) findViewById(R.id.c35_alert_content);
		// getExtras() is null when the intent has no extras, so launching without any throws here.
		Account currentAccount = (Account) getIntent().getExtras().getSerializable("account");
		String messageUid = getIntent().getStringExtra("messageUid");
		String errorCode = getIntent().getStringExtra("errorCode");
		String subject = getIntent().getStringExtra("Subject");
		// A null or empty subject falls back to the no-subject string, which is then shown in
		// quotes before the failure text and error code.
		if("".equals(subject)||subject==null){
			subject = getString(R.string.compose_no_subject);
		}
		tv.setText("\""+subject+"\""+getString(R.string.fail_send_gtn_f)+"\n error_code : "+errorCode);
		Button left_btn = (Button) findViewById(R.id.left_btn);
		left_btn.setText(R.string.temp_attachment_delete_ok);
		left_btn.setOnClickListener(new SendSingleMessageListener(this,currentAccount,messageUid));
		Button right_btn = (Button) findViewById(R.id.right_btn);
		right_btn.setText(R.string.temp_attachment_delete_cancle);
		right_btn.setOnClickListener(new AlertFinishClickListener(this));
	}
}

/*
 * Alerts that a message's local file is missing and puts the message subject into a format string.
 * The left button hands the folder id, message id and account to DraftEditClickListener, and the
 * right button uses FileNotExistFinishListener.
 */
package com.c35.mtd.pushmail.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;

public class C35AlertFileNotExist extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c35_alert_activity);
		TextView tv = (TextView) findViewById(R.id.c35_alert_content);
		String messageid = getIntent().getStringExtra("messageid");
		String messagesubject = getIntent().getStringExtra("messagesubject");
		String folderid = getIntent().getStringExtra("folderid");
		// The intent must carry extras, otherwise getExtras() returns null and this line throws.
		Account currentAccount = (Account) getIntent().getExtras().getSerializable("account");
		// String.format puts the subject in the resource's placeholder; a missing subject extra
		// shows as "null".
		tv.setText(String.format(getString(R.string.gtn_local_file_s_f), messagesubject));
		Button left_btn = (Button) findViewById(R.id.left_btn);
		left_btn.setText(R.string.attachment_cancel_download);
		left_btn.setOnClickListener(new DraftEditClickListener(this, folderid, messageid, currentAccount));
		Button right_btn = (Button) findViewById(R.id.right_btn);
		right_btn.setText(R.string.message_compose_recovery_new);
		right_btn.setOnClickListener(new FileNotExistFinishListener(this));

	}

}

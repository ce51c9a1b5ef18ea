/*
 * Shows a one-button alert for the current account that describes its LS URI type between two
 * fixed message parts. The left button uses NoSpaceFinishListener and the right button is hidden.
 */
package com.c35.mtd.pushmail.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;

public class C35NoSpaceAlertActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, as window features must be.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c35_alert_activity);
		// A current account is required; with none, getLSUriType throws.
		Account account = EmailApplication.getCurrentAccount();
		int uriType = account.getLSUriType();
		String uriDes = "";
		// Type 2 and type 1 pick their own descriptions; any other value adds no description
		// between the two message parts.
		if(uriType == 2)
		{
			uriDes = getString(R.string.ls_uri_dstamp_a);
		}
		else if(1 == uriType)
		{
			uriDes = getString(R.string.ls_uri_dstamp_b);
		}
		TextView tv = (TextView) findViewById(R.id.c35_alert_content);
		tv.setText(getString(R.string.uri_operation_exp1) + " " + uriDes + " " + getString(R.string.uri_operation_exp2));
		Button left_btn = (Button) findViewById(R.id.left_btn);
		left_btn.setText(R.string.attachment_cancel_download);
		left_btn.setOnClickListener(new NoSpaceFinishListener(this));
		Button right_btn = (Button) findViewById(R.id.right_btn);
		right_btn.setVisibility(View.GONE);
	}
}

package com.c35.mtd.pushmail.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.util.C35ServerUtil;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.NetworkUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the user's comments about the program to the vendor's feedback server (a form POST), with
 * the account, the program version and the device.
 */
public class FeedBack extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "FeedBack";

	public static final String FEEDBACK_URL = "http://mail.example/pushmail/feedback.do";

	EditText editText;

	/** The form fields of the post being sent. */
	List<NameValuePair> nameValues;

	/** True while editText still shows the prompt instead of the user's text. */
	private boolean mPrompt = true;

	private FeedBackPostTask mTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		editText = (EditText) findViewById(R.id.feedback_content);
		editText.setTextColor(Color.GRAY);
		final FeedBackFocusListener clearPrompt = new FeedBackFocusListener(this);
		// The prompt is cleared once, on the first focus change; later ones keep the user's text.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean b) {
				if (mPrompt) {
					mPrompt = false;
					clearPrompt.onFocusChange(v, b);
				}
			}
		});
		findViewById(R.id.feedback_send).setOnClickListener(this);
		findViewById(R.id.feedback_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_back:
			finish();
			break;
		case R.id.feedback_send:
			String content = mPrompt ? "" : editText.getText().toString().trim();
			if (content.length() == 0 || (mTask != null && mTask.getStatus() != FeedBackPostTask.Status.FINISHED)) {
				return;
			}
			if (!NetworkUtil.isNetworkAvailable()) {
				MailToast.makeText(R.string.feedback_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			nameValues = new ArrayList<NameValuePair>();
			nameValues.add(new BasicNameValuePair("content", content));
			Account account = EmailApplication.getCurrentAccount();
			nameValues.add(new BasicNameValuePair("email", account == null ? "" : account.getEmail()));
			nameValues.add(new BasicNameValuePair("version", versionName()));
			nameValues.add(new BasicNameValuePair("model", Build.MODEL));
			nameValues.add(new BasicNameValuePair("os", Build.VERSION.RELEASE));
			mTask = new FeedBackPostTask(this);
			mTask.execute();
			break;
		default:
			break;
		}
	}

	private String versionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** Posts the form; true when the server took it. */
	Boolean executePost(List<NameValuePair> params) {
		try {
			return Boolean.valueOf(C35ServerUtil.sendDateToServer(GlobalConstants.serverUrl(FEEDBACK_URL), params) != null);
		} catch (Exception e) {
			Debug.e(TAG, "feedback post failed", e);
			return Boolean.FALSE;
		}
	}
}

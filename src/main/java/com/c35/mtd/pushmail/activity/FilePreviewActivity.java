/*
 * Shows a preview of a mail attachment in a zoomable WebView. actionFilePreviewActivity puts the
 * attachment's identifiers into intent extras. onCreate reads them into fields, starts
 * FilePreviewLoadTask and sets the title. The activity is pushed onto ActivityStackManager when
 * created and popped when destroyed.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;

public class FilePreviewActivity extends BaseActivity {

	private ImageView back; // 返回
	private TextView fileName;
	WebView file;

	private WebSettings webSettings;

	MessagingController mController = null;
	String cid = null;
	String mailId = null;
	String compressFileName = null;
	String attachId = null;
	public static MotionEvent me = null;

	private static final String TAG = "FilePreviewActivity";

	/**
	 * The extra keys written here must match the ones read in onCreate; starting the activity any
	 * other way leaves those fields null.
	 */
	public static void actionFilePreviewActivity(Context context,
			String contentId, String fileName, String compressFileName,
			String attachId, String mailId, String accountUid) {
		Intent filePreviewIntent = new Intent(context,
				FilePreviewActivity.class);
		filePreviewIntent.putExtra("cid", contentId);
		filePreviewIntent.putExtra("fileName", fileName);
		filePreviewIntent.putExtra("compressFileName", compressFileName);
		filePreviewIntent.putExtra("attachId", attachId);
		filePreviewIntent.putExtra("mailId", mailId);
		filePreviewIntent.putExtra("accountUid", accountUid);
		context.startActivity(filePreviewIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, otherwise Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStackManager.getInstance().pushActivity(this);
		setContentView(R.layout.file_preview);
		back = (ImageView) findViewById(R.id.back_attach_preview);
		fileName = (TextView) findViewById(R.id.file_tittle);
		file = (WebView) findViewById(R.id.file_preview);
		file.setWebViewClient(new FilePreviewWebViewClient(this));
		webSettings = file.getSettings();
		webSettings.setSupportZoom(true);// 支持缩放
		webSettings.setLoadsImagesAutomatically(true); // 自动加载
		webSettings.setBuiltInZoomControls(true);
		mController = MessagingController.getInstance(getApplication());

		// This assumes the activity was started with extras; if there are none, bundle is null and
		// the getString calls fail.
		Bundle bundle = getIntent().getExtras();
		cid = bundle.getString("cid");
		mailId = bundle.getString("mailId");
		String attachFileName = bundle.getString("fileName");
		compressFileName = bundle.getString("compressFileName");
		attachId = bundle.getString("attachId");

		// The task is created after cid, mailId, compressFileName and attachId have been assigned,
		// so it sees them set.
		new FilePreviewLoadTask(this).execute();
		// The title falls back to the compressed name: a null or empty fileName with
		// compressFileName "a.zip" shows "a.zip".
		if (!TextUtils.isEmpty(attachFileName))
			fileName.setText(attachFileName);
		else
			fileName.setText(compressFileName);
		back.setOnClickListener(new FilePreviewCloseListener(this));
	}

	@Override
	protected void onDestroy() {
		// The activity is popped from the stack before super.onDestroy, matching the push in
		// onCreate.
		ActivityStackManager.getInstance().popActivity(this);
		super.onDestroy();
	}

}

/*
 * Shows the About settings screen. Its back button closes the screen, and its three rows open the
 * feedback screen, the navigation intro screen or an ad video dialog. Callers start it through
 * actionSettingAbout, which puts the account UUID in the intent. onCreate pushes the activity onto
 * the shared ActivityStackManager stack before wiring the views, and onDestroy pops it again.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.util.AlertDlgUtils;

public class SettingAbout extends BaseActivity implements OnClickListener {

	private ImageView setBack;
	private TextView setTitle;

	private RelativeLayout feedbackLayout;
	private RelativeLayout naviLayout;
	private RelativeLayout adDisplyLayout;

	/**
	 * Reorder-to-front brings an existing instance forward instead of stacking a second one.
	 * account must be non-null because its UUID is read here.
	 */
	public static void actionSettingAbout(Context context,Account account) {
		Intent in = new Intent(context, SettingAbout.class);
		in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		in.putExtra(SettingActivity.EXTRA_ACCOUNT_UUID, account.getUuid());
		context.startActivity(in);
	}

	/**
	 * Must run after setContentView, because every lookup searches the inflated set_about layout.
	 * All four clickable views report to onClick on this activity.
	 */
	public void initView() {
		setBack = (ImageView) findViewById(R.id.setBackEnd);
		setTitle = (TextView) findViewById(R.id.setTitleEnd);
		feedbackLayout = (RelativeLayout) findViewById(R.id.set_feedback);
		naviLayout = (RelativeLayout) findViewById(R.id.set_navigation);
		adDisplyLayout = (RelativeLayout) findViewById(R.id.set_adDisplayIntro);
		setTitle.setText(R.string.about_setting);
		setBack.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		naviLayout.setOnClickListener(this);
		adDisplyLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Ids other than the four wired in initView fall to the default and do nothing.
		switch (view.getId()) {
		case R.id.setBackEnd: {
			finish();
			break;
		}
		case R.id.set_feedback: {
			startActivity(new Intent(this, FeedBack.class));
			break;
		}
		case R.id.set_navigation: {
			Intent intent = new Intent();
			intent.setClass(SettingAbout.this, NaviIntroActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.set_adDisplayIntro: {
			AlertDlgUtils
					.showAdVideoAlertDlg(SettingAbout.this);
			break;
		}

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView adds content, or Android
		// throws, so this call cannot move below the next line.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_about);
		ActivityStackManager.getInstance().pushActivity(this);
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStackManager.getInstance().popActivity(this);
	}
}

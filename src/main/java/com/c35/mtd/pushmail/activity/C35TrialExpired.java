package com.c35.mtd.pushmail.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.R;

/**
 * 试用到期：推送注册返回 311 时打开。告诉用户试用已到期，只能退出程序；返回键或离开此页同样退出。
 */
public class C35TrialExpired extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStackManager.getInstance().pushActivity(this);
		setContentView(R.layout.push_trial_expired);
		findViewById(R.id.trial_expired_exit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});
	}

	/** Finishes every screen of the app, this one included. */
	private void exit() {
		ActivityStackManager.getInstance().exitApp();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not return to the expired account's mail: it exits too.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving this screen any other way (home, another app) exits as well.
		if (!isFinishing()) {
			exit();
		}
	}

	@Override
	protected void onDestroy() {
		ActivityStackManager.getInstance().popActivity(this);
		super.onDestroy();
	}
}

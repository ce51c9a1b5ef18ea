/*
 * Shows an update prompt. actionUpdateDialog stores the message, URL and force flag in static
 * fields before launching, and onCreate reads them from there. A forced update hides the cancel
 * button, and leaving the screen then exits the whole app through ActivityStackManager.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.R;

public class C35UpdateDialogActivity extends BaseActivity{

	/**
	 * Statics shared by all instances: a later actionUpdateDialog call overwrites the values any
	 * screen created afterwards will show.
	 */
	static String mUrl = "";
	private static boolean forceUpdate = false;
	private static String message;
	
	public static void actionUpdateDialog(Context context,String mess,boolean ifForceUpdate,String url)
	{
		
		message = mess;
		mUrl = url;
		forceUpdate = ifForceUpdate;
		Intent myIntent = new Intent(context, C35UpdateDialogActivity.class);
		// setFlags replaces any other flags, and NEW_TASK lets a non-activity context start this
		// screen.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(myIntent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {				
	 	requestWindowFeature(Window.FEATURE_LEFT_ICON);
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.c35_update_dialog);
		 // The left icon drawable can only be set after the feature was requested and the content
		 // view set.
		 getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,android.R.drawable.ic_dialog_alert);
		 final TextView upadteDescription = (TextView) findViewById(R.id.c35_alert_content);
		 upadteDescription.setText(message);
		 final Button okBtn =  (Button) findViewById(R.id.c35_download);
		 okBtn.setOnClickListener(new UpdateDownloadClickListener(this));
		 final Button cancelBtn = (Button)findViewById(R.id.c35_update_cancel);
		 cancelBtn.setOnClickListener(new UpdateCancelListener(this));
		 if(forceUpdate)
		 {
			 cancelBtn.setVisibility(View.GONE);
		 }
	}
	@Override
	protected void onStop() {
		// When the update is forced, the app exits whenever this screen stops, e.g. on the home
		// key.
		if(forceUpdate)
		{
			ActivityStackManager.getInstance().exitApp();
			finish();
		}
		super.onStop();
	}
}

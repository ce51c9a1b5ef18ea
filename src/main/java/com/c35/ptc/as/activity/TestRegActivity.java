/*
 * Activity that, on creation, shows activity_main, sends a sample registration to RegisterIPPush,
 * and calls GlobalTools.reListenerMessageToServer. Its static helpers build explicit service
 * intents by class name within the caller's package. Each intent carries a PendingIntent under
 * "packagename" and the subscriber; a registration also carries the password and msgType "0".
 */
package com.c35.ptc.as.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.c35.ptc.as.R;
import com.c35.ptc.as.util.GlobalTools;

public class TestRegActivity extends Activity {
	
	public static void registerIPPush(Context context,String ds,String ds_pass){
		
		Intent i = new Intent();
		i.setClassName(context.getPackageName(),"com.c35.ptc.as.activity.RegisterIPPush");
		// The service side reads this PendingIntent from the "packagename" extra, as
		// UnRegisterIPPush does.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
		i.putExtra("packagename", pendingIntent);
		i.putExtra("subscriber",ds);
		i.putExtra("subscriber_pass",ds_pass);
		i.putExtra("msgType", "0");
		context.startService(i);
	}
	
	public static void unregisterIPPush(Context context,String ds){
		
		Intent i = new Intent();
		i.setClassName(context.getPackageName(),"com.c35.ptc.as.activity.UnRegisterIPPush");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
		i.putExtra("packagename", pendingIntent);
		i.putExtra("subscriber",ds);
		context.startService(i);
	}
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		registerIPPush(this, "user@mail.example", "PASSWORD_PLACEHOLDER");
		
		
		GlobalTools.reListenerMessageToServer(this);
		
	}


}

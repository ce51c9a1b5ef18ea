/*
 * Title-less screen with confirm and cancel views wired to their listeners, opened through
 * actionRecommendDialog.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.c35.mtd.pushmail.R;

public class C35RecommendDialog extends BaseActivity{

	public static void actionRecommendDialog(Context context){
		Intent myIntent = new Intent(context, C35RecommendDialog.class);
		// Without FLAG_ACTIVITY_NEW_TASK, the context passed in must be an Activity for
		// startActivity to succeed.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(myIntent);
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.c35_recommend_dialog);
		 findViewById(R.id.confirm).setOnClickListener(new RecommendConfirmListener(this));
		 findViewById(R.id.cancel).setOnClickListener(new RecommendCancelListener(this));
		 
	}
}

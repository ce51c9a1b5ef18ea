/*
 * Lists a fixed set of companion apps built from parallel static arrays and two string resources.
 * Each time the screen starts, it shows a refresh progress dialog and runs AppUpdateCheckTask.
 * downloadApp checks the network, then external storage, and only then shows a download dialog and
 * submits two runnables to the thread pool. Stopping the screen dismisses the current dialog and
 * sets isClose.
 */
package com.c35.mtd.pushmail.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.C35MailThreadPool.ENUM_Thread_Level;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.C35AppBean;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class C35AppList extends BaseActivity{
	/**
	 * Parallel with appMainActivitys, appIcons and the apps/apps_desc string arrays: index i in
	 * each describes the same app. All must have at least as many entries as R.array.apps, e.g.
	 * five names read indices 0 to 4.
	 */
	public static final String[] appPackages ={"com.c35.ptc.prm","com.c35.nmt",
		"com.c35.mtd.oa","com.c35.eq","com.c35.ptc.ewave"};
	 public static final String[] appMainActivitys ={"com.c35.ptc.prm.activities.WelcomeActivity",
		"com.c35.nmt.components.NmtLoginActivity", "com.c35.mtd.oa.activity.SwitcherActivity",
		"com.c35.eq.activity.MainActivity","com.c35.ptc.ewave.Splash"};
    public static final int[] appIcons ={
    	R.drawable.com_c35_prm,R.drawable.com_c35_sms,
    	R.drawable.com_c35_oa,R.drawable.com_c35_eq,
    	R.drawable.com_c35_ewave};
    
	static int listNum = 0;
    public static final int GET_APP = 1;
    public static final int DOWNLOAD = 2;
    public static final int NO_NET = 1;
    private ImageView back;
    private ListView appListView;
    List<C35AppBean> appList = new ArrayList<C35AppBean>();
    AppListAdapter mAdapter;
	NetworkWatchHandler handler;
	ProgressDialog dialog;
	boolean isClose;

	public void initList() {

		Resources r = getResources();
		String[] appNames = r.getStringArray(R.array.apps);
		String[] appDescs = r.getStringArray(R.array.apps_desc);

		// Appends without clearing appList, so each extra call adds the same entries again.
		for (int i = 0; i < appNames.length; i++) {
			C35AppBean bean = new C35AppBean();
			bean.setName(appNames[i]);
			bean.setIcon(appIcons[i]);
			bean.setDesc(appDescs[i]);
			bean.setAppPackage(appPackages[i]);
			bean.setAppMainActivity(appMainActivitys[i]);
			appList.add(bean);
		}

	}

	public static void actionHandleC35AppList(Context context) {
		Intent myIntent = new Intent(context, C35AppList.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(myIntent);
	}

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Title removal is requested after super.onCreate but before setContentView, the order
		// window features require.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.c35_app_list);
        setTheme(android.R.style.Theme_Light);
		handler = new NetworkWatchHandler(this, (byte) 0);
		initList();
        appListView = (ListView)findViewById(R.id.appList);
        back = (ImageView)findViewById(R.id.c35AppListBack);
		mAdapter = new AppListAdapter(this,this);
		appListView.setAdapter(mAdapter);
		back.setOnClickListener(new AppListFinishListener(this));
     
    }

	public void freshList() {
		showProgressDialog(GET_APP);
		new AppUpdateCheckTask(this).execute();
	}
	
	@Override
	protected void onStart() {
		 // onStart runs on every return to the screen, not only at creation, so the list is
		 // checked again each time.
		 freshList();
		 super.onStart();
	}
	
	@Override
	protected void onStop() {
		// Only the most recent dialog is held; one replaced by a later showProgressDialog call is
		// not dismissed here.
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
		isClose = true;
		super.onStop();
	}
	

	public void showProgressDialog(int type) {

		// Cancelable, so the back key cancels it and calls AppListCancelListener, while touches
		// outside are ignored.
		dialog = ProgressDialog.show(this, "", "", true, true);
		// Any type other than DOWNLOAD, GET_APP included, shows the refresh message.
		if (type == DOWNLOAD) {
			dialog.setMessage(getString(R.string.c35_appDownloading));
		} else {
			dialog.setMessage(getString(R.string.c35_appFreshList));
		}
		dialog.setOnCancelListener(new AppListCancelListener(this));
		dialog.setCanceledOnTouchOutside(false);
	}


	final void downloadApp(C35AppBean bean) {

		
		// Both checks must pass: no network shows the no-network toast, and unmounted external
		// storage shows the no-space toast.
		if (NetworkUtil.isNetworkAvailable()) {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				showProgressDialog(DOWNLOAD);
				C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(
						new NetworkWatchRunnable(this, (byte) 0));
				C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(
						new AppUpdateRequestRunnable(this,bean));
			}else{
				MailToast.makeText(R.string.c35_noSpaceAlert,
		    	Toast.LENGTH_SHORT).show();
			}
				
		}else{
			MailToast.makeText(R.string.c35_noNetAlert,
	    	Toast.LENGTH_SHORT).show();
		}
	}
}

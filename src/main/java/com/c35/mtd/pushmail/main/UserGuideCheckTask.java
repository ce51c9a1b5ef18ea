/*
 * Chooses between the intro pages and login, reading push_mail_pref_file through the MainActivity
 * held by MainStartupTask. When the stored guide version is empty or differs from the
 * user_guide_version resource, it opens NaviIntroActivity, registers a LoginAfterNavListener so
 * login follows the intro, records the version and finishes the activity; otherwise it logs in at
 * once.
 */
package com.c35.mtd.pushmail.main;

import android.content.SharedPreferences;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.activity.NaviIntroActivity;
import com.c35.mtd.pushmail.interfaces.NavFinishListener;

final class UserGuideCheckTask implements Runnable {

	final MainStartupTask startupTask;

	UserGuideCheckTask(MainStartupTask startupTask) {
		this.startupTask = startupTask;
	}
	@Override
	public final void run() {
		
		SharedPreferences sp = startupTask.activity.getSharedPreferences("push_mail_pref_file", 0);
        String cv_for_user_guide = sp.getString("current_version_code_for_user_guide", "").trim();
        String currentVersion = startupTask.activity.getString(R.string.user_guide_version).trim();
        // 用户指南
        if (cv_for_user_guide.equals("") || !cv_for_user_guide.equals(currentVersion)) {
            // 发送宣传图页
			NaviIntroActivity.actionNavi(startupTask.activity);
			startupTask.activity.navFinishListener = new LoginAfterNavListener(startupTask.activity);
			NavFinishListener.getInstance().setOnViewFinishListener(startupTask.activity.navFinishListener);
            // Storing currentVersion means the intro shows again only after the resource string
            // changes.
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("user_guide_is_shown", true);
            editor.putString("current_version_code_for_user_guide", currentVersion);
            editor.putInt("the_time_enter", 1);
            editor.commit();
            startupTask.activity.finish();

        } else {   	
        	startupTask.activity.loginLogic();
        }
	}

}

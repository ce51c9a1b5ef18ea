package com.c35.mtd.pushmail;

import android.app.Activity;
import android.content.Intent;

import com.c35.mtd.pushmail.service.PushMailService;
import com.c35.mtd.pushmail.util.NetworkUtil;

import java.util.Stack;

/**
 *
 * Manager the all the activity using which is in stack
 *
 */
public class ActivityStackManager {
    private final static String TAG = "ActivityStackManager";
    // true = user has exited (the activity stack became empty).
    public static boolean isExit = false;
    public static boolean isStartFolder = false;

    private static final ActivityStackManager instance = new ActivityStackManager();
    private Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityStackManager() {

    }

    /**
     *
     * @return the singleton manager instance.
     */
    public synchronized static ActivityStackManager getInstance() {
        return instance;
    }

    /**
     *
     * @return the last one Activity which is top in stack
     */
    public Activity currentActivity() {
        // Returns null on an empty stack, which is what ends the loop in exitApp().
        return activityStack.size() == 0 ? null : activityStack.lastElement();
    }

    /**
     * pop all the activity from stack which is stored
     */
    public void exitApp() {
        Debug.i(TAG, "exitApp()--- stack size(): " + activityStack.size());
        Activity activity = currentActivity();
        // Each pass finishes and removes the top activity; the last pop triggers the empty-stack
        // handling in popActivity().
        while (activity != null) {
            popActivity(activity);
            activity = currentActivity();
        }
    }

    /**
     * Finishes every activity in the stack and empties it, without the exit handling of
     * popActivity(): the caller starts the app again at once.
     */
    public void popAllActivities() {
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }

    /**
     * 判断队列是否空了
     *
     * @return boolean
     */
    public boolean isActivityStackEmpty() {
        boolean tag = false;
        if (activityStack.isEmpty()) {
            tag = true;
            Debug.d("stackdbg", "队列空了");
        }
        return tag;
    }

    /**
     *
     * @param activity
     * finish the given activity and remove it from the stack
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            Debug.i(TAG, "popActivity()----activity: " + activity);
            activity.finish();
            // Stack.remove drops only the first matching entry, so an activity pushed twice stays
            // in the stack once.
            activityStack.remove(activity);

        }
        // This also runs for a null argument, so popActivity(null) on an empty stack still flags
        // exit and may start a download.
        if (isActivityStackEmpty()) {
            isExit = true;
            // 栈空时允许自动下载
            GlobalVariable.isStopDownload = false;
            if (NetworkUtil.isWifi()  && isStartFolder == false) {// Wifi才下载
                Intent intentService = new Intent(EmailApplication.getInstance(),
                        PushMailService.class);
                intentService.setAction("com.c35.mtd.pushmailACTION_DOWNLOAD_MAIL");
                EmailApplication.getInstance().startService(intentService);
                Debug.d(TAG, "开启自动下载");
            }
        }
    }

    /**
     *
     * @param activity
     * push activity in the stack
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
        Debug.i(TAG, "pushActivity()----activity: " + activity);
        // Any activity coming to the front cancels auto download and clears queued background sync
        // work, the reverse of popActivity() emptying the stack.
        isExit = false;
        //在这里停止自动下载。
        GlobalVariable.isStopDownload = true;

        //停止掉后台的同步任务。
        MessagingController.getInstance(
                EmailApplication.getInstance()).clearMessagesQueue();

    }
}

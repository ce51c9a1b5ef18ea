/*
 * Full-screen no-connection prompt with OK and cancel buttons, plus static helpers that start it,
 * build its intent or show an equivalent dialog. The static isAlive flag keeps a second copy from
 * being started. Starters set it after startActivity succeeds, onCreate sets it again and
 * onDestroy clears it. The static isPush flag is set before launch and read once by initViews to
 * pick the push prompt. onCreate also raises GlobalVariable's alert flag, which the two-argument
 * starter checks and actionStartShowNoConnectionActivity resets.
 */
package com.c35.mtd.pushmail.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.R;

public class ShowNoConnectionActivity extends BaseActivity {
    // 是否可见
    private static boolean isAlive = false;

    /**
     * Read and reset by initViews. Because it is static, a value set before a launch stays until a
     * created screen consumes it.
     */
    private static boolean isPush = false;

    private TextView mPrompt = null;

    private Button mButtonOk = null;

    private Button mButtonCancel = null;

    /**
     * Both button handlers are built when the instance is created and are bound in initViews.
     */
    private View.OnClickListener mLsnOk = new NoConnectionSettingsListener(this);

    private View.OnClickListener mLsnCancel = new NoConnectionCloseListener(this);

    private static final String TAG = "ShowNoConnectionActivity";

    /**
     * Starts the screen in a new task unless it is already showing, without looking at the global
     * alert flag. A RuntimeException from startActivity is logged, and isAlive then stays false.
     */
    public static void actionShowNoConnectionActivity(Context context) {
        Debug.d(TAG, "actionShowNoConnectionActivity()->isAlert():"
                + isAlive() + " ==== "+!isAlive()+"  "+(!isAlive()&&!GlobalVariable.isAlert()));
        try {
            if (!isAlive()) {
                Intent i = new Intent(context, ShowNoConnectionActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                setAlive(true);
            }
        } catch (RuntimeException e) {
            Debug.e(TAG, "failfast_AA", e);
        }

    }

    /**
     * Shows the no-connection screen when neither it nor another alert is showing.
     * @param context
     * @param isPush whether the screen shows the push prompt.
     */
    public static void actionShowNoConnectionActivity(Context context,boolean isPush) {
        Debug.d(TAG, "actionShowNoConnectionActivity()->isAlert():"
                + isAlive());
        try {
            // Unlike the one-argument form, this also refuses to start while GlobalVariable
            // reports an alert. isPush is stored only on the path that starts the screen.
            if (!isAlive()&&!GlobalVariable.isAlert()) {
                Intent i = new Intent(context, ShowNoConnectionActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ShowNoConnectionActivity.isPush = isPush;
                context.startActivity(i);
                setAlive(true);
            }
        } catch (RuntimeException e) {
            Debug.e(TAG, "failfast_AA", e);
        }
    }

    /**
     * Builds the intent without starting it. It first clears both isAlive and the global alert so
     * the screen may open again, then marks the screen alive before the caller has started it.
     */
    public static Intent actionStartShowNoConnectionActivity(Context context){
        Debug.i(TAG, "NoConnection has called from the Notification method--EmailMonitorService()");
        isAlive = false;
        GlobalVariable.setAlert(false);
        Intent i = new Intent(context, ShowNoConnectionActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        setAlive(true);
        return i;
    }

    private void initViews() {
        mPrompt = (TextView) findViewById(R.id.text_prompt);
        // isPush is cleared right after use, so a later launch without it keeps the layout's
        // default prompt.
        if(isPush){
            mPrompt.setText(R.string.no_conntect_push);
            isPush = false;
        }
        mButtonOk = (Button) findViewById(R.id.button_ok);
        mButtonCancel = (Button) findViewById(R.id.button_cancel);
        mButtonOk.setOnClickListener(mLsnOk);
        mButtonCancel.setOnClickListener(mLsnCancel);
        Debug.d(TAG, "initViews()");
    }

    /**
     * whether internet is connected.
     * 
     * @return
     */
    public static boolean isConnectInternet() {
        // Uses the application context, so any caller can use it without an activity. Returns
        // false when there is no active network or it is not connected.
        ConnectivityManager manager = (ConnectivityManager) EmailApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * whether the screen is already showing.
     * 
     * @return
     */
    public static boolean isAlive() {
        return isAlive;
    }

    public static void setAlive(boolean isAlive) {
        ShowNoConnectionActivity.isAlive = isAlive;
    }

    /**
     * Show that there is no Internet connection alert msg.
     * 
     * @param context
     * @param isPush 0 for the default message, otherwise the push message.
     */
    public static void showNoConnectionDialog(Context context,int isPush) {

        // Dialog form of the prompt: isPush 0 picks the default message and any other value picks
        // the push message. The positive button uses WirelessSettingsDialogListener and the
        // negative one uses EmptyDialogClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setIcon(R.drawable.icon_dialog_warning);
        if(isPush==0){
            builder.setMessage(R.string.wifi_setting_message);
        }else{
            builder.setMessage(R.string.wifi_setting_push);
        }        
        builder.setTitle(R.string.wifi_setting);
        builder.setPositiveButton(R.string.wifi_ok,
                new WirelessSettingsDialogListener(context));
        builder.setNegativeButton(R.string.wifi_cancel,
                new EmptyDialogClickListener());
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.d(TAG, "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_noconnection_layout);
        initViews();
        // isAlive is set here as well, which covers launches that bypass the static starters. The
        // global alert flag is raised so the two-argument starter will not stack another prompt.
        isAlive = true;
        GlobalVariable.setAlert(true);

    }

    @Override
    protected void onDestroy() {
        Debug.d(TAG, "onDestroy");
        // Clearing isAlive lets the starters open the screen again. The global alert flag is left
        // unchanged.
        isAlive = false;
        super.onDestroy();
    }
}

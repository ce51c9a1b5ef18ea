/*
 * Screen that turns the account's safe-password check on or off and opens the page for setting
 * that password. onResume reloads the check box from the account each time the screen comes to the
 * front, attaching the switch listener afterwards. onPause writes the box back to the account. In
 * saveSetting, a change to the flag also calls PushMailWidget.forceUpdate before the account is
 * saved.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.widget.PushMailWidget;

public class SettingSafe extends BaseActivity implements View.OnClickListener {

    private ImageView setBack;
    private TextView setTitle, accountName;
    RelativeLayout setSafepassword;
    private RelativeLayout safePassword;
    private CheckBox isPassword;

    public static void actionSettingSafe(Context context) {
        Intent intent = new Intent(context, SettingSafe.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    public void initView() {
        setBack = (ImageView) findViewById(R.id.account_back);
        setTitle = (TextView) findViewById(R.id.account_title);
        accountName = (TextView) findViewById(R.id.account_account_value);
        safePassword = (RelativeLayout) findViewById(R.id.account_safe_password);
        setSafepassword = (RelativeLayout) findViewById(R.id.layout_set_safe_password);

        setTitle.setText(R.string.text_safe);
        accountName.setText(EmailApplication.getCurrentAccount().getmEmailShow());
        setBack.setOnClickListener(this);
        safePassword.setOnClickListener(this);
        setSafepassword.setOnClickListener(this);
        // The check box is looked up here because onClick and onResume both use it.
        isPassword = (CheckBox) findViewById(R.id.checkbox_safe_password);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_back:
                finish();
                break;
            case R.id.account_safe_password:
                // Tapping the row flips the check box, so the row acts as the toggle.
                isPassword.setChecked(!isPassword.isChecked());
                break;
            case R.id.layout_set_safe_password:
                // Passes the current check state to the password screen.
                SetPasswordActivity.startActivity(this, false, isPassword.isChecked(), true);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_safe);
        ActivityStackManager.getInstance().pushActivity(this);
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().popActivity(this);
    }

    @Override
    protected void onPause() {
        saveSetting();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume, so a change made on the password screen shows on return. The
        // set-password row is enabled only while the flag is on. The listener is attached after
        // setChecked, so this load does not fire it.
        isPassword.setChecked(EmailApplication.getCurrentAccount().isCheckPassword());
        setSafepassword.setEnabled(EmailApplication.getCurrentAccount().isCheckPassword());

        isPassword.setOnCheckedChangeListener(new SafePasswordSwitchListener(this));
    }

    /**
     * 保存安全密码设置
     */
    public void saveSetting() {
        // Compared before the flag is overwritten below, so only an actual change triggers the
        // widget refresh. The Debug call logs a fixed text.
        if (isPassword.isChecked() != EmailApplication.getCurrentAccount().isCheckPassword()) {
            Debug.d("BaseActivity",
                    "EmailMonitorService.forceAction(MyPushAccountSettings.this, EmailMonitorService.ACTION_UPDATE);");
            PushMailWidget.forceUpdate();
        }
        // The flag is written and the account saved on every pause, whether or not it changed.
        EmailApplication.getCurrentAccount().setCheckPassword(isPassword.isChecked());
        EmailApplication.getCurrentAccount().save(C35AccountManager.getInstance(), false);
        EmailApplication.setServicesEnabled(this);
    }

}

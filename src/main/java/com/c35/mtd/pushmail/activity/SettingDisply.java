/*
 * Display settings screen for the current account: it loads language, mail preview, mail font and
 * three on/off options from the account, lets the user change them, and writes them back on every
 * pause. onCreate sets the orientation, then runs initView to bind the views and click handling,
 * then runs initAccountData to fill those views. The order matters because initAccountData writes
 * into views that initView looks up. Each list row keeps its chosen position as an Integer tag on
 * its TextView. That index points into two parallel resource arrays, one shown to the user and one
 * stored, and saveSetting maps the tags back through the stored arrays before saving the account.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.view.MailListDialog;

/**
 * 显示设置界面
 */
public class SettingDisply extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "SettingDisply";
    private ImageView setBack;
    private TextView setTitle, accountName;
    TextView selectLanguage, selectPriview, selectFont;
    private Resources resource;
    /**
     * Stored values parallel to the shown arrays: entry i here is what saveSetting writes when row
     * i of the matching shown array is picked.
     */
    private String[] mailPreviewValueArray, mailFontValueArray;
    /**
     * Texts shown in the pick lists. Each must line up index by index with its value array,
     * because one tag index reads both.
     */
    String[] languageShowArray, languageValueArray, mailPreviewShowArray, mailFontShowArray;
    private RelativeLayout languageLayout, mailPreviewLayout, mailFontLayout;
    private RelativeLayout screenChangLayout, shakeLayout, useSignatureLayout;
    RelativeLayout editSignatureLayout;
    private CheckBox isScreenOpen, isUseSignature, isShakeOpen;

    /**
     * Starts this screen. REORDER_TO_FRONT brings an existing instance forward instead of stacking
     * a second one.
     */
    public static void actionSettingDisply(Context context) {
        Intent intent = new Intent(context, SettingDisply.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Loads the six arrays, then marks each list row with the text and index that match the
     * account's stored value. It needs resource and the views from initView to be set first.
     */
    public void initAccountData() {
        languageShowArray = resource.getStringArray(R.array.language_values);
        languageValueArray = resource.getStringArray(R.array.language_keys);
        mailPreviewShowArray = resource.getStringArray(R.array.mail_preview_values);
        mailPreviewValueArray = resource.getStringArray(R.array.mail_preview_keys);
        mailFontShowArray = resource.getStringArray(R.array.mail_font_values);
        mailFontValueArray = resource.getStringArray(R.array.mail_font_keys);

        // Language is compared as text. If no key matches, the row keeps no tag and saveSetting
        // leaves the language unchanged.
        String mlanguage = EmailApplication.getCurrentAccount().getLanguage();
        for (int i = 0; i < languageShowArray.length; i++) {
            if (mlanguage.equals(languageValueArray[i])) {
                selectLanguage.setText(languageShowArray[i]);
                selectLanguage.setTag(i);
                break;
            }
        }
        // The preview int is compared as a string. A stored 0 matches on the first pass, so it
        // shows entry 0. Any other value with no matching key leaves the row untagged, so the
        // stored preview is not rewritten.
        String mmailPreview = String.valueOf(EmailApplication.getCurrentAccount().getMailReview());
        for (int i = 0; i < mailPreviewShowArray.length; i++) {
            if (mmailPreview.equals(mailPreviewValueArray[i]) || mmailPreview.equals("0")) {
                selectPriview.setText(mailPreviewShowArray[i]);
                selectPriview.setTag(i);
                break;
            }
        }
        String mmailFont = String.valueOf(EmailApplication.getCurrentAccount().getMailFont());
        for (int i = 0; i < mailFontShowArray.length; i++) {
            if (mmailFont.equals(mailFontValueArray[i])) {
                selectFont.setText(mailFontShowArray[i]);
                selectFont.setTag(i);
                break;
            } else {
                // Each miss sets index 1 as a fallback, and a later match overwrites it before the
                // break. A stored font with no matching key therefore ends up shown as entry 1.
                // For example, if the stored value equals key 2, pass 0 sets 1, pass 1 sets 1, and
                // pass 2 sets 2 and breaks.
                selectFont.setText(mailFontShowArray[1]);
                selectFont.setTag(1);
            }

        }

        isScreenOpen.setChecked(EmailApplication.getCurrentAccount().isScreenAutoChange());
        isUseSignature.setChecked(EmailApplication.getCurrentAccount().isSignatureOpen());

        // The signature editor row is enabled only when the stored signature flag is on.
        editSignatureLayout.setEnabled(EmailApplication.getCurrentAccount().isSignatureOpen());
        isShakeOpen.setChecked(EmailApplication.getCurrentAccount().isShakeUnRead());
        // Listeners are attached only after the stored states are applied, so the setChecked calls
        // above do not trigger them.
        isScreenOpen.setOnCheckedChangeListener(new OrientationToggleListener(this));
        isUseSignature.setOnCheckedChangeListener(new SignatureToggleListener(this));

    }

    /**
     * Looks up every view and routes each row click to onClick. It must run before
     * initAccountData, which writes into these views.
     */
    public void initView() {
        setBack = (ImageView) findViewById(R.id.account_back);
        setTitle = (TextView) findViewById(R.id.account_title);
        accountName = (TextView) findViewById(R.id.account_account_value);
        languageLayout = (RelativeLayout) findViewById(R.id.layout_language);
        mailPreviewLayout = (RelativeLayout) findViewById(R.id.layout_mail_preview);
        mailFontLayout = (RelativeLayout) findViewById(R.id.layout_mail_font);
        screenChangLayout = (RelativeLayout) findViewById(R.id.layout_screen_change);
        shakeLayout = (RelativeLayout) findViewById(R.id.layout_shake);
        useSignatureLayout = (RelativeLayout) findViewById(R.id.layout_use_signature);
        editSignatureLayout = (RelativeLayout) findViewById(R.id.layout_edit_signature);

        selectLanguage = (TextView) findViewById(R.id.select_language);
        selectPriview = (TextView) findViewById(R.id.select_preview);
        selectFont = (TextView) findViewById(R.id.select_font);
        isScreenOpen = (CheckBox) findViewById(R.id.checkbox_screen);
        isUseSignature = (CheckBox) findViewById(R.id.checkbox_signature);
        isShakeOpen = (CheckBox) findViewById(R.id.checkbox_shake);

        setTitle.setText(R.string.text_display);
        accountName.setText(EmailApplication.getCurrentAccount().getmEmailShow());
        setBack.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        mailPreviewLayout.setOnClickListener(this);
        mailFontLayout.setOnClickListener(this);
        screenChangLayout.setOnClickListener(this);
        shakeLayout.setOnClickListener(this);
        useSignatureLayout.setOnClickListener(this);
        editSignatureLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_back:
                finish();
                break;
            case R.id.layout_language: {
                try {
                    // If the device model string contains HUAWEI, a short toast is shown and the
                    // break leaves the switch, so no dialog opens. If reading the model throws,
                    // the message goes to the sdcard log and the dialog opens anyway.
                    if (Build.MODEL.contains("HUAWEI")) {
                        MailToast.makeText("该机型暂不支持语言切换", Toast.LENGTH_SHORT).show();
                        break;
                    }
                } catch (Exception e) {
                    C35AppServiceUtil.writeSubscribeInformationToSdcard("MODEL : " + e.getMessage());
                }
                MailListDialog dialog = new MailListDialog(this, R.style.list_dialog);
                dialog.setTitle(R.string.setting_language);
                dialog.setValues(languageShowArray);
                // The dialog opens on the index held in the tag when one is set.
                if (selectLanguage.getTag() != null) {
                    dialog.setSelectPosition((Integer) selectLanguage.getTag());
                }
                // This method only opens the dialog. Any change to the row is left to the listener
                // that receives the dialog.
                dialog.setOnCancelListener(new LanguageCancelListener(this, dialog));
                dialog.show();

                break;
            }
            case R.id.layout_mail_preview:
                MailListDialog dialog = new MailListDialog(this, R.style.list_dialog);
                dialog.setTitle(R.string.setting_preview);
                dialog.setValues(mailPreviewShowArray);
                if (selectPriview.getTag() != null) {
                    dialog.setSelectPosition((Integer) selectPriview.getTag());
                }
                dialog.setOnCancelListener(new PreviewDialogCancelListener(this, dialog));
                dialog.show();

                break;
            case R.id.layout_mail_font:
                MailListDialog dialogFont = new MailListDialog(this, R.style.list_dialog);
                dialogFont.setTitle(R.string.setting_font);
                dialogFont.setValues(mailFontShowArray);
                // Unlike the other two list rows, no null check is made here. The tag comes from
                // the font loop in initAccountData, which falls back to index 1 when no stored
                // value matches.
                dialogFont.setSelectPosition((Integer) selectFont.getTag());
                dialogFont.setOnCancelListener(new FontDialogCancelListener(this, dialogFont));
                dialogFont.show();

                break;
            // Tapping the whole row flips its check box, so the row and the box act as one toggle.
            case R.id.layout_screen_change:
                isScreenOpen.setChecked(!isScreenOpen.isChecked());
                break;
            case R.id.layout_use_signature:
                isUseSignature.setChecked(!isUseSignature.isChecked());
                break;
            case R.id.layout_edit_signature:
                MailSignatureActivity.actionMailSignatureEditor(this);
                break;
            case R.id.layout_shake:
                isShakeOpen.setChecked(!isShakeOpen.isChecked());
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why it sits first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_display);
        ActivityStackManager.getInstance().pushActivity(this);
        resource = getResources();
        // Orientation follows the stored auto-change flag: sensor when it is on, portrait
        // otherwise. The null check guards only this step.
        if (EmailApplication.getCurrentAccount() != null) {
            if (EmailApplication.getCurrentAccount().isScreenAutoChange()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        initView();
        initAccountData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the push in onCreate, so this screen's entry is removed from the shared
        // activity stack.
        ActivityStackManager.getInstance().popActivity(this);
    }

    @Override
    protected void onPause() {
        // Saves before the superclass call on every pause. Any way of leaving the screen,
        // including opening the signature editor, stores the current choices.
        saveSetting();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 保存界面设置到account对象中
     */
    public void saveSetting() {
        // Each tag index is turned back into a stored value through the matching value array; for
        // example, font tag 1 writes Integer.valueOf(mailFontValueArray[1]). Language and preview
        // are written only when tagged, but font is written every time, so its tag must exist by
        // now.
        if (selectLanguage.getTag() != null) {
            EmailApplication.getCurrentAccount().setLanguage(
                    languageValueArray[(Integer) selectLanguage.getTag()]);
        }
        EmailApplication.getCurrentAccount().setMailFont(
                Integer.valueOf(mailFontValueArray[(Integer) selectFont.getTag()]));
        if (selectPriview.getTag() != null) {
            EmailApplication.getCurrentAccount().setMailReview(
                    Integer.valueOf(mailPreviewValueArray[(Integer) selectPriview.getTag()]));
        }
        EmailApplication.getCurrentAccount().setShakeUnRead(isShakeOpen.isChecked());
        EmailApplication.getCurrentAccount().setScreenAutoChange(isScreenOpen.isChecked());
        EmailApplication.getCurrentAccount().setSignatureOpen(isUseSignature.isChecked());
        // The account is saved once, after every field is set, and setServicesEnabled is called
        // after that save.
        EmailApplication.getCurrentAccount().save(C35AccountManager.getInstance(), false);
        EmailApplication.setServicesEnabled(this);
    }

}

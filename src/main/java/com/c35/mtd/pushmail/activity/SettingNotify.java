/*
 * Notification settings screen for the current account: it shows the new-mail alert, notify range,
 * ringtone, vibration and quiet hours, and writes them back on every pause. onCreate runs initView
 * to bind the views, then initAccountData to fill them. initAccountData calls scannerMediaFile,
 * which builds the ringtone list from the device's internal notification sounds. List rows keep
 * their selected position as an Integer tag that indexes a shown-text array and a parallel value
 * array, and saveSetting reads the tags back through the value arrays. The ringtone is written
 * only if its row was tapped during this visit, which isClickRingLayout tracks.
 */
package com.c35.mtd.pushmail.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Audio;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.view.MailListDialog;
import com.c35.mtd.pushmail.view.MailListSingleChoiceDialog;

/**
 * 通知设置界面
 */
public class SettingNotify extends BaseActivity implements View.OnClickListener {

    private ImageView setBack;
    private TextView setTitle, accountName;
    TextView selectNotifyRang, selectRing, selectQuietStart, selectQuietEnd;

    private RelativeLayout topNotifyLayout, notifyRangLayout, ringLayout, vibrateLayout,
            quietLayout;
    RelativeLayout quietStartLayout, quietEndLayout;

    private CheckBox isTopNotify, isVibrate, isQuiet;
    /**
     * Stored values parallel to ringtoneShowArray and notifyRangShowArray. A single tag index
     * reads both arrays.
     */
    private String[] ringtoneValueArray, notifyRangValueArray;
    private Resources resources;
    /**
     * Set once the ringtone row is tapped. Until then saveSetting leaves the account's ringtone
     * alone, so a fallback shown by scannerMediaFile is displayed but not stored.
     */
    private boolean isClickRingLayout = false;
    String[] ringtoneShowArray;
    String[] notifyRangShowArray;

    public static void actionSettingNotify(Context context) {
        Intent intent = new Intent(context, SettingNotify.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Needs resources and the views from initView. The notify range is matched as text; with no
     * match the row keeps no tag and saveSetting skips the range.
     */
    private void initAccountData() {
        notifyRangShowArray = resources.getStringArray(R.array.notify_rang_values);
        notifyRangValueArray = resources.getStringArray(R.array.notify_rang_keys);

        scannerMediaFile();

        String mnotifyRang = String.valueOf(EmailApplication.getCurrentAccount().getPushNotifyRange());
        for (int i = 0; i < notifyRangShowArray.length; i++) {
            if (mnotifyRang.equals(notifyRangValueArray[i])) {
                selectNotifyRang.setText(notifyRangShowArray[i]);
                selectNotifyRang.setTag(i);
                break;
            }
        }

        // Quiet times are shown as the stored strings. saveSetting later writes back whatever
        // these TextViews hold.
        selectQuietEnd.setText(EmailApplication.getCurrentAccount().getFreeTimeEnd());
        selectQuietStart.setText(EmailApplication.getCurrentAccount().getFreeTimeStart());
        isQuiet.setChecked(EmailApplication.getCurrentAccount().isFreeTimeOpen());
        quietStartLayout.setEnabled(EmailApplication.getCurrentAccount().isFreeTimeOpen());
        quietEndLayout.setEnabled(EmailApplication.getCurrentAccount().isFreeTimeOpen());
        isTopNotify.setChecked(EmailApplication.getCurrentAccount().isNotifyNewMail());
        isVibrate.setChecked(EmailApplication.getCurrentAccount().isVibrate());
        // The quiet switch listener is attached after setChecked, so loading the stored state does
        // not fire it.
        isQuiet.setOnCheckedChangeListener(new QuietTimeSwitchListener(this));

    }

    /**
     * Builds the ringtone lists from internal audio flagged as notification sounds, ordered by id,
     * with two fixed entries in front. Position 0 is the system default sound and position 1 is no
     * sound, with an empty value. It then selects the row that matches the account's ringtone. If
     * the query returns null, the arrays stay null and the row keeps no tag.
     */
    private void scannerMediaFile() {

        Cursor cursorRingtones = getContentResolver().query(Audio.Media.INTERNAL_CONTENT_URI,
                new String[]{Audio.Media._ID, Audio.Media.DATA, Audio.Media.TITLE},
                Audio.Media.IS_NOTIFICATION + " = ?",
                new String[]{"1"}, Audio.Media._ID + " asc");

        if (cursorRingtones != null) {

            // Size is the row count plus the two fixed entries. For example, 5 sounds give arrays
            // of 7, filled from index 2.
            ringtoneShowArray = new String[cursorRingtones.getCount() + 2];
            ringtoneValueArray = new String[cursorRingtones.getCount() + 2];

            ringtoneShowArray[0] = getString(R.string.default_notis);
            ringtoneShowArray[1] = getString(R.string.no_notis);
            ringtoneValueArray[0] = "content://settings/system/notification_sound";
            ringtoneValueArray[1] = "";

            int i = 2;

            while (cursorRingtones.moveToNext()) {

                String phoneUrl = Audio.Media.INTERNAL_CONTENT_URI.toString();
                String url2 = cursorRingtones.getString(0);
                String fName = cursorRingtones.getString(2);
                // Each value is the internal media URI with the row id appended. A saved ringtone
                // matches only if it was built the same way.
                String url = phoneUrl + "/" + url2;

                ringtoneShowArray[i] = fName;
                ringtoneValueArray[i] = url;

                i++;

            }

            cursorRingtones.close();

            String mringtone = EmailApplication.getCurrentAccount().getRingtone();
            // j stays 0 on the default and empty branches. It reaches the array length only when
            // the search ran and found nothing, which triggers the fallback below.
            int j = 0;

            if (mringtone.equals("content://settings/system/notification_sound")) {
                selectRing.setText(R.string.default_notis);
                selectRing.setTag(0);

            } else if (!mringtone.equals("")) {
                // The search starts at 0, but an empty saved value never gets here because it
                // takes the last branch instead.
                while (j < ringtoneShowArray.length) {
                    if (mringtone.equals(ringtoneValueArray[j])) {
                        selectRing.setText(ringtoneShowArray[j]);
                        selectRing.setTag(j);

                        break;
                    }
                    j++;
                }

            } else {
                selectRing.setText(R.string.no_notis);
                selectRing.setTag(1);
            }

            // 未找到已保存的铃声时回到默认铃声
            if (j == ringtoneShowArray.length) {
                // For example, a saved URI for a sound no longer listed, with 7 entries, leaves j
                // at 7 and ends here with tag 0.
                selectRing.setTag(0);
                selectRing.setText(R.string.default_notis);

            }
        }

    }

    /**
     * Looks up the views and routes every row click to onClick. initAccountData relies on these
     * fields being set.
     */
    public void initView() {
        setBack = (ImageView) findViewById(R.id.account_back);
        setTitle = (TextView) findViewById(R.id.account_title);
        accountName = (TextView) findViewById(R.id.account_account_value);
        topNotifyLayout = (RelativeLayout) findViewById(R.id.layout_top_notify);
        notifyRangLayout = (RelativeLayout) findViewById(R.id.layout_notify_rang);
        ringLayout = (RelativeLayout) findViewById(R.id.layout_ring);
        vibrateLayout = (RelativeLayout) findViewById(R.id.layout_vibrate);
        quietLayout = (RelativeLayout) findViewById(R.id.layout_quiet);
        quietStartLayout = (RelativeLayout) findViewById(R.id.layout_quiet_start);
        quietEndLayout = (RelativeLayout) findViewById(R.id.layout_quiet_end);

        isTopNotify = (CheckBox) findViewById(R.id.checkbox_top_notify);
        isVibrate = (CheckBox) findViewById(R.id.checkbox_vibrate);
        isQuiet = (CheckBox) findViewById(R.id.checkbox_quiet);

        selectNotifyRang = (TextView) findViewById(R.id.select_notify_rang);
        selectRing = (TextView) findViewById(R.id.select_ring);
        selectQuietStart = (TextView) findViewById(R.id.select_quiet_start);
        selectQuietEnd = (TextView) findViewById(R.id.select_quiet_end);

        setTitle.setText(R.string.text_notify);
        accountName.setText(EmailApplication.getCurrentAccount().getmEmailShow());
        setBack.setOnClickListener(this);
        topNotifyLayout.setOnClickListener(this);
        notifyRangLayout.setOnClickListener(this);
        ringLayout.setOnClickListener(this);
        vibrateLayout.setOnClickListener(this);
        quietLayout.setOnClickListener(this);
        quietStartLayout.setOnClickListener(this);
        quietEndLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_back:
                this.finish();
                break;
            case R.id.layout_top_notify:
                isTopNotify.setChecked(!isTopNotify.isChecked());
                break;
            case R.id.layout_notify_rang:

                MailListDialog dialog = new MailListDialog(this, R.style.list_dialog);
                dialog.setTitle(R.string.pre_nm);
                dialog.setValues(notifyRangShowArray);
                // The dialog opens on the tagged position only when a stored range was matched.
                if (selectNotifyRang.getTag() != null) {
                    dialog.setSelectPosition((Integer) selectNotifyRang.getTag());
                }
                dialog.setOnCancelListener(new NotifyRangeDialogCancelListener(this, dialog));
                dialog.show();

                break;
            case R.id.layout_ring:

                // Marks the ringtone as touched so saveSetting will store it. This is set as soon
                // as the dialog opens, whether or not it is later cancelled.
                isClickRingLayout = true;
                MailListSingleChoiceDialog dialogRing = new MailListSingleChoiceDialog(this,
                        R.style.list_dialog);
                dialogRing.setTitle(R.string.notis_ringtone);
                dialogRing.setValues(ringtoneShowArray);
                // The dialog gets the value array too, indexed the same way as the shown texts.
                dialogRing.setPathValues(ringtoneValueArray);
                // Relies on scannerMediaFile having tagged the row, which it does whenever the
                // ringtone query returns a cursor.
                dialogRing.setSelectPosition((Integer) selectRing.getTag());
                dialogRing.setCancelListener(new RingtoneDialogCancelListener(this, dialogRing));
                dialogRing.setConfromListener(new RingtoneSelectListener(this, dialogRing));
                dialogRing.show();

                break;
            case R.id.layout_vibrate:
                isVibrate.setChecked(!isVibrate.isChecked());
                break;
            case R.id.layout_quiet:
                isQuiet.setChecked(!isQuiet.isChecked());
                break;
            case R.id.layout_quiet_start:

                // An empty start time is replaced by 22:00 in the account before parsing, and the
                // text is split on the colon, so 22:00 gives hour 22 and minute 0. Only the
                // account gets the default; the TextView keeps its text, and saveSetting writes
                // that text back.
                if (EmailApplication.getCurrentAccount().getFreeTimeStart().trim().equals("")) {
                    EmailApplication.getCurrentAccount().setFreeTimeStart("22:00");
                }

                // The final true argument selects the 24-hour picker.
                TimePickerDialog dialogStart = new TimePickerDialog(
                        this,
                        new QuietStartTimeListener(this),
                        Integer
                                .parseInt(EmailApplication.getCurrentAccount()
                                        .getFreeTimeStart().split(":")[0]),
                        Integer.parseInt(EmailApplication.getCurrentAccount()
                                .getFreeTimeStart().split(":")[1]), true);
                dialogStart.setTitle(getString(R.string.notis_quiet_time_start));
                dialogStart.setIcon(R.drawable.notify);
                dialogStart.show();
                break;
            case R.id.layout_quiet_end:
                // Same handling as the start time: an empty end time becomes 07:00, which parses
                // to hour 7 and minute 0.
                if (EmailApplication.getCurrentAccount().getFreeTimeEnd().trim().equals("")) {
                    EmailApplication.getCurrentAccount().setFreeTimeEnd("07:00");
                }

                TimePickerDialog dialogEnd = new TimePickerDialog(
                        this, new QuietEndTimeListener(this),
                        Integer
                                .parseInt(EmailApplication.getCurrentAccount()
                                        .getFreeTimeEnd().split(":")[0]),
                        Integer.parseInt(EmailApplication.getCurrentAccount()
                                .getFreeTimeEnd().split(":")[1]), true);
                dialogEnd.setTitle(getString(R.string.notis_quiet_time_end));
                dialogEnd.setIcon(R.drawable.notify);
                dialogEnd.show();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_notify);
        ActivityStackManager.getInstance().pushActivity(this);
        // resources has to be set before initAccountData reads the string arrays.
        resources = getResources();
        initView();

        initAccountData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().popActivity(this);
    }

    @Override
    protected void onPause() {
        // Saves before the superclass call, so every way of leaving the screen stores the current
        // state.
        saveSetting();
        super.onPause();
    }

    /**
     * 保存对于通知设置
     */
    public void saveSetting() {
        EmailApplication.getCurrentAccount().setNotifyNewMail(isTopNotify.isChecked());
        if (selectNotifyRang.getTag() != null) {
            // The stored key at the tagged index is parsed as an int. For example, tag 2 writes
            // Integer.parseInt(notifyRangValueArray[2]).
            EmailApplication.getCurrentAccount().setPushNotifyRange(
                    Integer.parseInt(notifyRangValueArray[((Integer) selectNotifyRang.getTag())
                            .intValue()]));
        }
        EmailApplication.getCurrentAccount().setVibrate(isVibrate.isChecked());
        EmailApplication.getCurrentAccount().setFreeTimeOpen(isQuiet.isChecked());
        // Quiet times are copied from the TextViews as text, not from the account.
        EmailApplication.getCurrentAccount().setFreeTimeStart(selectQuietStart.getText().toString());
        EmailApplication.getCurrentAccount().setFreeTimeEnd(selectQuietEnd.getText().toString());

        if (selectRing.getTag() != null) {
            // The ringtone is stored only when tagged and the row was tapped. A visit that only
            // toggles vibrate keeps the saved ringtone, even if the screen showed the default
            // fallback.
            if (isClickRingLayout) {
                EmailApplication.getCurrentAccount().setRingtone(
                        ringtoneValueArray[((Integer) selectRing.getTag()).intValue()]);
            }
        }

        EmailApplication.getCurrentAccount().save(C35AccountManager.getInstance(), false);
        EmailApplication.setServicesEnabled(this);

    }

}

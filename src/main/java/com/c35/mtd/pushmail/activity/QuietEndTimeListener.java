/*
 * Formats the picked time as HH:mm and writes it to both the quiet-end label and the current
 * account's free-time end. A single-digit part is padded with a zero, so hour 7 and minute 5 give
 * "07:05", while 22 and 30 stay "22:30". The values are read from the picker itself, not from the
 * hour and min arguments.
 */
package com.c35.mtd.pushmail.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.c35.mtd.pushmail.EmailApplication;

final class QuietEndTimeListener implements TimePickerDialog.OnTimeSetListener {
    final SettingNotify settings;

    QuietEndTimeListener(SettingNotify settings) {
        this.settings = settings;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int min) {
        String hourStr = timePicker.getCurrentHour().toString();
        String minStr = timePicker.getCurrentMinute().toString();

        if (hourStr.length() == 1) {
            hourStr = "0" + hourStr;
        }

        if (minStr.length() == 1) {
            minStr = "0" + minStr;
        }

        settings.selectQuietEnd.setText(hourStr + ":" + minStr);
        EmailApplication.getCurrentAccount().setFreeTimeEnd(hourStr + ":" + minStr);
    }
}

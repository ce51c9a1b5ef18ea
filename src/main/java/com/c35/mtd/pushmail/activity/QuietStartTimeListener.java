/*
 * Formats the picked time as HH:mm and writes it to both the quiet-start label and the current
 * account's free-time start. A single-digit part is padded with a zero, so hour 9 and minute 0
 * give "09:00", while 23 and 45 stay "23:45". The values are read from the picker itself, not from
 * the hour and min arguments.
 */
package com.c35.mtd.pushmail.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.c35.mtd.pushmail.EmailApplication;

final class QuietStartTimeListener implements TimePickerDialog.OnTimeSetListener {
    final SettingNotify settings;

    QuietStartTimeListener(SettingNotify settings) {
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

        settings.selectQuietStart.setText(hourStr + ":" + minStr);
        EmailApplication.getCurrentAccount().setFreeTimeStart(hourStr + ":" + minStr);
    }
}

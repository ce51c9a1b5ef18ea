package com.c35.mtd.pushmail.activity;

import android.database.Cursor;
import android.os.Message;

import com.c35.mtd.pushmail.logic.FlowDataUtil;

final class SaveFlowDataRunnable implements Runnable {

    SaveFlowDataRunnable(SettingChartActivity settingChartActivity) {
        this.chartActivity = settingChartActivity;
    }

    @Override
    public void run() {

        // 将实时的wifi流量保存至数据库
        FlowDataUtil.saveflowdata("wifisave");

        //查询流量信息
        Cursor cursor = FlowDataUtil.searchFlowData();

        // The save runs before the query so the cursor includes the latest wifi data. Message 101
        // hands the cursor over unclosed; with the screen gone it is closed here.
        Message msg = new Message();

        msg.what = 101;
        msg.obj = cursor;

        SettingChartActivity.ChartHandler handler = SettingChartActivity.mHandler;
        if (handler == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        handler.sendMessage(msg);
    }
    // 窗体对象
    final SettingChartActivity chartActivity;
}

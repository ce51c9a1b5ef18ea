/*
 * Clears the stored traffic data off the UI thread, then tells the chart screen with message 102.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.logic.FlowDataUtil;

final class ClearFlowDataRunnable implements Runnable {

    ClearFlowDataRunnable(SettingChartActivity chartActivity) {
        this.chartActivity = chartActivity;
    }

    @Override
    public void run() {
        //清除流量数据
        FlowDataUtil.clearFlowData();

        // The static handler is read once and checked for null, so nothing is sent when no chart
        // handler exists.
        SettingChartActivity.ChartHandler handler = SettingChartActivity.mHandler;
        if (handler != null) {
            handler.sendEmptyMessage(102);
        }

    }

    // 窗体对象
    final SettingChartActivity chartActivity;

}

package com.c35.mtd.pushmail.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.List;

/**
 * Daily mobile-network traffic chart: series 0 is the day's total, series 1 the mail traffic, in MB.
 */
public class MoblileBarChart {

	private static final int[] COLORS = { Color.parseColor("#3399ff"), Color.parseColor("#ff9933") };

	/**
	 * @param series
	 *            totals first, mail traffic second; one value per day, drawn left to right
	 * @param maxY
	 *            top of the Y axis, in MB
	 * @return the chart view
	 */
	public View executeView(Context context, List<double[]> series, double maxY) {
		return new BarChartView(context, series, maxY, COLORS);
	}
}

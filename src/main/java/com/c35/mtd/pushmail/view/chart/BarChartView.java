package com.c35.mtd.pushmail.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * Grouped bar chart drawn on the canvas: one group per day, one bar per series in each group, a
 * Y axis from 0 to maxY (MB) with grid lines, and the value above every bar that is not 0.
 */
class BarChartView extends View {

	private static final int GRID_LINES = 3;

	private final List<double[]> mSeries;
	private final double mMaxY;
	private final int[] mColors;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;

	BarChartView(Context context, List<double[]> series, double maxY, int[] colors) {
		super(context);
		mSeries = series;
		mMaxY = maxY > 0 ? maxY : 1;
		mColors = colors;
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int groups = 0;
		for (double[] values : mSeries) {
			groups = Math.max(groups, values.length);
		}
		float textSize = 10 * mDensity;
		mPaint.setTextSize(textSize);
		float left = mPaint.measureText(formatValue(mMaxY)) + 6 * mDensity;
		float top = textSize * 1.5f;
		float right = getWidth() - 4 * mDensity;
		float bottom = getHeight() - textSize;
		float chartHeight = bottom - top;
		if (groups == 0 || chartHeight <= 0 || right <= left) {
			return;
		}

		// Axes, grid and Y labels.
		mPaint.setStrokeWidth(1);
		for (int i = 0; i <= GRID_LINES; i++) {
			double value = mMaxY * i / GRID_LINES;
			float y = bottom - (float) (chartHeight * i / GRID_LINES);
			mPaint.setColor(i == 0 ? Color.DKGRAY : Color.LTGRAY);
			canvas.drawLine(left, y, right, y, mPaint);
			mPaint.setColor(Color.DKGRAY);
			String label = formatValue(value);
			canvas.drawText(label, left - mPaint.measureText(label) - 3 * mDensity, y + textSize / 3, mPaint);
		}
		mPaint.setColor(Color.DKGRAY);
		canvas.drawLine(left, top, left, bottom, mPaint);

		// Bars: each group takes an equal slot, with a quarter of it as the gap.
		float slot = (right - left) / groups;
		float barWidth = slot * 0.75f / Math.max(1, mSeries.size());
		for (int g = 0; g < groups; g++) {
			float x = left + slot * g + slot * 0.125f;
			for (int s = 0; s < mSeries.size(); s++) {
				double[] values = mSeries.get(s);
				double value = g < values.length ? values[g] : 0;
				if (value > 0) {
					float h = (float) (chartHeight * Math.min(value, mMaxY) / mMaxY);
					mPaint.setColor(mColors[s % mColors.length]);
					canvas.drawRect(x, bottom - h, x + barWidth, bottom, mPaint);
					mPaint.setTextSize(textSize * 0.8f);
					String label = formatValue(value);
					canvas.drawText(label, x + barWidth / 2 - mPaint.measureText(label) / 2, bottom - h - 2 * mDensity, mPaint);
					mPaint.setTextSize(textSize);
				}
				x += barWidth;
			}
		}
	}

	/** One decimal place, without it for whole numbers: 3.0 gives "3", 2.5 gives "2.5". */
	private static String formatValue(double value) {
		double rounded = Math.round(value * 10) / 10.0;
		if (rounded == Math.floor(rounded)) {
			return String.valueOf((long) rounded);
		}
		return String.valueOf(rounded);
	}
}

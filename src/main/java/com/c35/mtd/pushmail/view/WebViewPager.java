package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that lets an embedded C35WebView keep horizontal drags while that web view can still
 * scroll. Only when it cannot does the pager turn pages.
 */
public class WebViewPager extends ViewPager {
	// constructors
	public WebViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Only the view itself is checked; other views use ViewPager's normal search through the
		// view's children.
		if (v instanceof C35WebView) {
			// horizontal scrolling support for the WebView inside the pager
			C35WebView webview = (C35WebView) v;
			// The pager's dx is negated before being passed on, and a true result leaves the drag
			// to the web view instead of paging.
			return webview.canScrollHor(-dx);

		} else
			return super.canScroll(v, checkV, dx, x, y);
	}
}

/*
 * A search result row that turns taps on its left edge into select toggles and taps on its right
 * edge into favourite toggles. Both go back to the SearchAdapter set by bindViewInit. Touches in
 * the middle fall through to normal RelativeLayout handling, so the row itself can still be
 * clicked.
 */
package com.c35.mtd.pushmail.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.c35.mtd.pushmail.activity.SearchAdapter;

public class SearchActivityListViewItem extends RelativeLayout {

	private SearchAdapter mAdapter;
	
	private static final float CHECKMARK_PAD = 10F;
	private static final float STAR_PAD = 10F;
	
	/**
	 * Current states of the row; taps send their opposite to the adapter and leave these fields
	 * unchanged here.
	 */
	public boolean mFavorite;
	public boolean mRead;
	public boolean mSelected;
    
	private int mStarLeft;
    private int mCheckRight;
    private boolean mCachedViewPositions;

    public String mMessageUid;
    public long mFolderid;
    
    private Activity mContext;
    
	public SearchActivityListViewItem(Context context) {
		super(context);
		// The context must be an Activity, because bindViewInit reads the window's display through
		// it.
		mContext = (Activity)context;
	}
	
	public SearchActivityListViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = (Activity)context;
	}

	/**
	 * Must run before any touch reaches the row, since it sets the adapter and both touch zones.
	 */
	public void bindViewInit(SearchAdapter adapter) {
        mAdapter = adapter;
        mCachedViewPositions = false;

        final DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Uses the screen width, not the row width; with 1080 px the check zone ends at 216 and
        // the star zone starts at 864.
        final int xdpi = metrics.widthPixels;
        // 左侧20%为勾选区域，右侧20%为星标区域
        mCheckRight = (int)(xdpi*0.2);
        mStarLeft = (int)(xdpi*0.8);
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        int x = (int)event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN in either edge zone is what makes the matching ACTION_UP
                // arrive here.
                if (x < mCheckRight || x > mStarLeft) {
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The zone is judged by where the finger lifts, so a press that starts in the
                // middle and lifts at an edge toggles nothing, because the down was passed to
                // super.
                if (x < mCheckRight) {
                	mAdapter.updateSelected(SearchActivityListViewItem.this, !mSelected);
                	handled = true;
                } else if (x > mStarLeft) {
                	mAdapter.updateFavorite(SearchActivityListViewItem.this, !mFavorite);
                	handled = true;
                }
                break;
        }

        if (handled) {
            postInvalidate();
        } else {
            handled = super.onTouchEvent(event);
        }

        return handled;
    }

}

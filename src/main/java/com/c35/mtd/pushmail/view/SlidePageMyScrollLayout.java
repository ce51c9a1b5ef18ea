/*
 * Pages through its children horizontally, each measured to the view's full size and placed left
 * to right. Dragging moves the scroll offset directly, and release either turns one page or snaps
 * to the nearest one. The snap runs on a Scroller that computeScroll steps frame by frame.
 * mCurScreen is shared by measuring, which scrolls to it, and by snapping, which sets it and tells
 * the listener with isEcho false.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.c35.mtd.pushmail.interfaces.SlidePageOnViewChangeListener;

/**
 * Horizontal pager for the guide pages: its children are laid out side by side, each as wide as
 * the view, and a drag or fling snaps to the next or previous one. Flinging onward from the last
 * page reports the end (isEcho = true).
 */
public class SlidePageMyScrollLayout extends ViewGroup {

	/**
	 * Pixels per second, since velocity is computed per 1000 ms; a faster release turns one page
	 * instead of snapping to the nearest.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen = 0;
	private float mLastMotionX;
	private float mDownMotionX;
	private int mTouchSlop;
	private boolean mDragging = false;
	private SlidePageOnViewChangeListener mOnViewChangeListener;

	public SlidePageMyScrollLayout(Context context) {
		super(context);
		init(context);
	}

	public SlidePageMyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlidePageMyScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnViewChangeListener(SlidePageOnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		// Keeps the current page in view after a resize: with a width of 480 and mCurScreen 2, the
		// scroll becomes 960.
		scrollTo(mCurScreen * width, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	/** Snaps to the page that covers more than half of the view. */
	private void snapToDestination() {
		int screenWidth = getWidth();
		if (screenWidth == 0) {
			return;
		}
		// Adding half a width rounds to the nearest page: with a width of 480, scrollX 700 gives
		// 940 / 480 = 1, and scrollX 730 gives 970 / 480 = 2.
		snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
	}

	private void snapToScreen(int whichScreen) {
		// Clamps to the pages that exist; with no children, min gives -1 and max lifts it to 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// Two milliseconds per pixel, so a full 480-pixel page takes 960 ms; a delta of 0
			// starts no scroll, but the listener is still told.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		}
		mCurScreen = whichScreen;
		invalidate();
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen, false);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the scroller's position and asks for another frame until the
		// scroller reports it is done.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownMotionX = mLastMotionX = ev.getX();
			// A touch that lands while a snap is still running is taken at once, so the finger
			// catches the moving page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the down point, not the last point, so slow movement still adds up
			// past the slop.
			if (Math.abs(ev.getX() - mDownMotionX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		default:
			break;
		}
		// Returning true sends this and later events of the gesture to onTouchEvent instead of the
		// children.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mDownMotionX = mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive delta, which scrolls toward later pages.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// The drag stops at the first page's left edge and the last page's right edge.
			int maxScroll = (getChildCount() - 1) * getWidth();
			int target = getScrollX() + deltaX;
			if (target < 0) {
				deltaX = -getScrollX();
			} else if (target > maxScroll) {
				deltaX = maxScroll - getScrollX();
			}
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Positive velocity means the finger moved right, toward an earlier page.
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			boolean onLast = mCurScreen >= getChildCount() - 1;
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY || (onLast && mDownMotionX - x > mTouchSlop)) {
				if (onLast) {
					// Past the last page: the guide is over.
					if (mOnViewChangeListener != null) {
						mOnViewChangeListener.OnViewChange(mCurScreen, true);
					}
				} else {
					snapToScreen(mCurScreen + 1);
				}
			} else {
				snapToDestination();
			}
			// The tracker lives from the first event of a gesture to its release, and a new one is
			// obtained on the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		return true;
	}
}

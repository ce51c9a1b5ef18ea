/*
 * Implements a pull-to-refresh container in which a header inflated in the constructor sits as
 * child 0 above child 1, which onScroll treats as an AdapterView, and both are shifted by the
 * offset mPading. Touches pass through dispatchTouchEvent to a GestureDetector, whose onScroll
 * feeds half the drag distance into move, which updates mPading and steps through the STATE_
 * constants. On finger-up, release either auto-scrolls back closed or to the header's full height,
 * where the next non-scroll move calls RefreshListener.onRefresh. updateView and onLayout turn
 * mPading and mState into view positions, the header text, and the arrow or progress bar, and
 * endUpdate stamps the refresh time and closes the header.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;

import java.util.Date;

public class PullView extends FrameLayout implements GestureDetector.OnGestureListener, Animation.AnimationListener {

    public interface RefreshListener {
        void onMove();

        void onRefresh();

        void onRestore();
    }

    /**
     * Full header height in pixels, read from push_refresh_height. It is static, so every
     * construction overwrites it for all instances, and it is the threshold between STATE_OPEN and
     * STATE_OPEN_MAX.
     */
    public static int MAX_LENGHT;

    public static final int STATE_CLOSE = 1;

    public static final int STATE_OPEN = 2;

    public static final int STATE_OPEN_MAX = 4;

    public static final int STATE_OPEN_MAX_RELEASE = 5;

    public static final int STATE_OPEN_RELEASE = 3;

    public static final int STATE_UPDATE = 6;

    public static final int STATE_UPDATE_SCROLL = 7;

    private Animation mAnimationDown;

    private Animation mAnimationUp;

    private ImageView mArrow;

    private String mDate;

    private GestureDetector mDetector;

    private AutoScrollRunnable mFlinger;

    /**
     * When true, dispatchTouchEvent consumes every touch without handling it; nothing in this
     * class assigns it.
     */
    boolean mIsAutoScroller;

    RefreshListener mListener;

    private String mLanguageEnv = "auto";

    /**
     * Vertical offset of the content; move clamps it to at most 0. Negative values mean the header
     * is pulled down by that many pixels, so -MAX_LENGHT shows the whole header.
     */
    private int mPading;

    private ProgressBar mProgressBar;

    /**
     * Holds one of the STATE_ constants.
     */
    private int mState;

    private TextView mTitle;

    public PullView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        setDrawingCacheEnabled(true);
        mDetector = new GestureDetector(this);
        mDetector.setIsLongpressEnabled(true);
        mFlinger = new AutoScrollRunnable(this, (byte) 0);
        mState = STATE_CLOSE;
        MAX_LENGHT = this.getResources().getDimensionPixelSize(R.dimen.push_refresh_height);
        initViews();
    }

    private void initViews() {
        mAnimationUp = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up);
        mAnimationUp.setAnimationListener(this);
        mAnimationDown = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_down);
        mAnimationDown.setAnimationListener(this);
        // The header is added during construction, before any children declared in XML, so it
        // becomes child 0 and onLayout, updateView and onScroll take child 1 as the list.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.refresh_layout, null);
        view.setVisibility(View.INVISIBLE);
        addView(view);
        mArrow = (ImageView)view.findViewById(R.id.pullview_arrow);
        mProgressBar = (ProgressBar)view.findViewById(R.id.pullview_progress_bar);
        // Looked up on this view after addView, so it finds the title inside the header.
        mTitle = (TextView)findViewById(R.id.pullview_state_text);
    }

    /**
     * Applies a delta f to mPading, where a negative f pulls the header further open.
     * isFromOnScroll true means a finger drag and drives the pull states with arrow animations;
     * false means an automatic step, which can start the refresh or close the header. Every path
     * returns true.
     */
    final boolean move(float f, boolean isFromOnScroll) {
        // While updating, further downward pulls are ignored; an upward drag switches to
        // STATE_UPDATE_SCROLL so the header can be pushed back.
        if (mState == STATE_UPDATE) {
            if (f < 0.0F) {
                return true;
            }
            if (isFromOnScroll) {
                mState = STATE_UPDATE_SCROLL;
            }
        }
        // In STATE_UPDATE_SCROLL a downward delta is dropped once the header is at full height, so
        // the list cannot be pulled past it during a refresh.
        if (mState != STATE_UPDATE_SCROLL || !(f < 0.0F) || -mPading < MAX_LENGHT) {
            mPading = (int)((float)mPading + f);
            // Clamp so the content never moves above its resting top.
            if (mPading > 0) {
                mPading = 0;
            }
            if (!isFromOnScroll) {
                // The first automatic step after releasing past the threshold moves to
                // STATE_UPDATE and reports onRefresh; later steps no longer match this state.
                if (mState == STATE_OPEN_MAX_RELEASE) {
                    mState = STATE_UPDATE;
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (mPading == 0 && (mState == STATE_OPEN_RELEASE || mState == STATE_UPDATE || mState == STATE_UPDATE_SCROLL)) {
                    mState = STATE_CLOSE;
                }
                invalidate();
            } else {
                switch (mState) {
                    case STATE_CLOSE:
                        if (mPading < 0) {
                            mState = STATE_OPEN;
                            mProgressBar.setVisibility(View.INVISIBLE);
                            mArrow.setVisibility(View.VISIBLE);
                        }
                        break;
                    case STATE_OPEN:
                        // Example with MAX_LENGHT 100: a 200-pixel downward drag arrives as 0.5 *
                        // -200 = -100, so mPading reaches -100 and the arrow rotates up.
                        if (Math.abs(mPading) >= MAX_LENGHT) {
                            mState = STATE_OPEN_MAX;
                            mProgressBar.setVisibility(View.INVISIBLE);
                            mArrow.setVisibility(View.VISIBLE);
                            mArrow.startAnimation(mAnimationUp);
                        } else if (mPading == 0) {
                            mState = STATE_CLOSE;
                        }
                        break;
                    case STATE_OPEN_RELEASE:
                    case STATE_OPEN_MAX_RELEASE:
                        if (isFromOnScroll) {
                            if (Math.abs(mPading) >= MAX_LENGHT) {
                                mState = STATE_OPEN_MAX;
                                mProgressBar.setVisibility(View.INVISIBLE);
                                mArrow.setVisibility(View.VISIBLE);
                                mArrow.startAnimation(mAnimationUp);
                            } else if (Math.abs(mPading) < MAX_LENGHT) {
                                mState = STATE_OPEN;
                                mProgressBar.setVisibility(View.INVISIBLE);
                                mArrow.setVisibility(View.VISIBLE);
                                mArrow.startAnimation(mAnimationDown);
                            } else if (mPading == 0) {
                                mState = STATE_CLOSE;
                            }
                        } else {
                            if (mPading == 0) {
                                mState = STATE_CLOSE;
                            }
                        }
                        invalidate();
                        break;
                    case STATE_OPEN_MAX:
                        if (Math.abs(mPading) < MAX_LENGHT) {
                            mState = STATE_OPEN;
                            mProgressBar.setVisibility(View.INVISIBLE);
                            mArrow.setVisibility(View.VISIBLE);
                            mArrow.startAnimation(mAnimationDown);
                        }
                        break;
                    case STATE_UPDATE:
                        if (mPading == 0) {
                            mState = STATE_CLOSE;
                        }
                        invalidate();
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    /**
     * Called on finger-up or cancel. It returns false when nothing is pulled, so the gesture stays
     * with the children; otherwise a pull below the threshold animates back closed and one at or
     * past it animates to full header height.
     */
    private boolean release() {
        boolean flag;
        if (mPading >= 0) {
            flag = false;
        } else {
            switch (mState) {
                case STATE_OPEN:
                case STATE_OPEN_RELEASE:
                    if (Math.abs(mPading) < MAX_LENGHT) {
                        mState = STATE_OPEN_RELEASE;
                    }
                    scrollToClose();
                    break;
                case STATE_OPEN_MAX:
                case STATE_OPEN_MAX_RELEASE:
                    mState = STATE_OPEN_MAX_RELEASE;
                    scrollToUpdate();
                    break;
                default:
                    break;
            }
            flag = true;
        }
        return flag;
    }

    private void scrollToClose() {
        // Requests an auto scroll of -mPading pixels, the distance back to the closed position.
        mFlinger.startAutoScroll(-mPading);
    }

    private void scrollToUpdate() {
        // Scrolls only by the excess beyond the full header: with mPading -150 and MAX_LENGHT 100
        // it asks for 50 pixels, leaving the header fully shown.
        mFlinger.startAutoScroll(-mPading - MAX_LENGHT);
    }

    private void updateTitle(int iStringRid) {
        // The text is the state label, a newline, then the last-update label followed by mDate.
        mTitle.setText((new StringBuilder()).append(getResources().getString(iStringRid)).append("\n").append(getResources().getString(R.string.pull_view_last_time)).append(mDate).toString());
    }

    public void closePullView() {
        // Animate back only when the header is showing; at zero offset there is nothing to scroll,
        // so the state is reset directly.
        if (mPading != 0) {
            scrollToClose();
        } else {
            mState = STATE_CLOSE;
        }
    }

    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        boolean flag;

        flag = true;
        try {
            // During an automatic scroll all touches are swallowed so a drag cannot fight the
            // animation.
            if(mIsAutoScroller){
                return flag;
            }

            boolean updateValue = mDetector.onTouchEvent(motionevent);
            int i = motionevent.getAction();
            // On finger-up or cancel, the release result replaces the detector's result in
            // deciding whether the pull used the gesture.
            if (i == MotionEvent.ACTION_UP || i == MotionEvent.ACTION_CANCEL) {
                updateValue = release();
            }
            // During a refresh the list keeps receiving touches.
            if (mState == STATE_UPDATE || mState == STATE_UPDATE_SCROLL) {
                updateView();
                flag = super.dispatchTouchEvent(motionevent);
            } else {
                // Events reach the children normally when the pull did not use them and the header
                // is closed, or when the list's top is not 0. In the remaining case the event is
                // rewritten to ACTION_CANCEL before dispatch, so the children drop the gesture
                // while the pull handles it.
                if (!updateValue && mState == STATE_CLOSE || this.getChildAt(1).getTop() != 0) {
                    updateView();
                    flag = super.dispatchTouchEvent(motionevent);
                } else {
                    motionevent.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(motionevent);
                    updateView();
                }
            }
        } catch (Exception e) {
            // Any failure falls back to normal dispatch so the touch still reaches the children.
            Debug.w("setUpdateDate", "failfast_AA", e);
            flag = super.dispatchTouchEvent(motionevent);
        }
        return flag;
    }

    /**
     * Formats date for the language setting. zh_CN uses one application-wide date format and en_US
     * or zh_TW another; anything else, including the default auto, uses the system long date
     * format, and the time is appended after a space in every case. The header is then closed as
     * in closePullView.
     */
    public void endUpdate(Date date) {
        try{

            if (mLanguageEnv.equals("zh_CN"))
                mDate = (new StringBuilder()).append(EmailApplication.DataFormatCHINESYYMMDD.format(date)).append(" ").append(EmailApplication.DateFormatHM.format(date)).toString();
            else
                if (mLanguageEnv.equals("en_US") || mLanguageEnv.equals("zh_TW"))
                    mDate = (new StringBuilder()).append(EmailApplication.DataFormatENYYMMDD.format(date)).append(" ").append(EmailApplication.DateFormatHM.format(date)).toString();
                else mDate = (new StringBuilder()).append(DateFormat.getLongDateFormat(getContext()).format(date)).append(" ").append(EmailApplication.DateFormatHM.format(date)).toString();

            Debug.v("pullView", (new StringBuilder()).append("endUpdate mDate=").append(mDate).toString());
            if (mPading != 0){
                scrollToClose();
            }else
                mState = STATE_CLOSE;
        } catch (Exception e) {
            Debug.w("endUpdate", "failfast_AA", e);
        }
    }

    public void onAnimationEnd(Animation animation) {
        // Sets the arrow's resting image after a rotation: the down arrow in STATE_OPEN and
        // STATE_OPEN_RELEASE, and the up arrow in any other state.
        if (mState == STATE_OPEN || mState == STATE_OPEN_RELEASE) {
            mArrow.setImageResource(R.drawable.arrow_down_blue);
        } else {
            mArrow.setImageResource(R.drawable.arrow_up_blue);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    public boolean onDown(MotionEvent motionevent) {
        return false;
    }

    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        return false;
    }

    protected void onLayout(boolean flag, int i, int j, int k, int l) {
        // The header sits just above the content. With MAX_LENGHT 100 and mPading -40 it spans -60
        // to 40 and the content starts at 40, so 40 pixels of header show.
        getChildAt(0).layout(0, -MAX_LENGHT - mPading, getMeasuredWidth(), -mPading);
        getChildAt(1).layout(0, -mPading, getMeasuredWidth(), getMeasuredHeight() - mPading);
    }

    public void onLongPress(MotionEvent motionevent) {
    }

    /**
     * Starts a pull only when the list has items, the finger moves down at least 5 pixels in this
     * event (distanceY is negative downward) and the first item sits at the very top. Once pulled,
     * with mPading below 0, every scroll goes to move at half the finger distance.
     */
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        boolean flag;
        AdapterView adapterview = (AdapterView)getChildAt(1);
        if (adapterview.getCount() == 0) {
            flag = false;
        } else if (mPading >= 0 && (!(f1 <= -5F) || adapterview.getFirstVisiblePosition() != 0 || adapterview.getChildAt(0).getTop() != 0)) {
            flag = false;
        } else {
            if (mListener != null) {
                mListener.onMove();
            }
            flag = move(0.5F * f1, true);
        }
        return flag;
    }

    public void onShowPress(MotionEvent motionevent) {
    }

    public boolean onSingleTapUp(MotionEvent motionevent) {
        return false;
    }

    /**
     * Chooses the date format used by setUpdateDate and endUpdate; only zh_CN, en_US and zh_TW
     * have their own formats.
     */
    public void setLanguageEnv(String s){
        mLanguageEnv = s;
    }

    public void setRefreshListener(RefreshListener refreshlistener) {
        mListener = refreshlistener;
    }

    /**
     * Same formatting as endUpdate, but leaves the header state and offset unchanged; on failure
     * the error is logged and mDate keeps its old value.
     */
    public void setUpdateDate(Date date){
        try{
            if (mLanguageEnv.equals("zh_CN"))
                mDate = (new StringBuilder()).append(EmailApplication.DataFormatCHINESYYMMDD.format(date)).append(" ").append(EmailApplication.DateFormatHM.format(date)).toString();
            else
                if (mLanguageEnv.equals("en_US") || mLanguageEnv.equals("zh_TW"))
                    mDate = (new StringBuilder()).append(EmailApplication.DataFormatENYYMMDD.format(date)).append(" ").append(EmailApplication.DateFormatHM.format(date)).toString();
                else mDate = (new StringBuilder()).append(DateFormat.getLongDateFormat(getContext()).format(date)).append(" ").append(EmailApplication.DateFormatHM.format(date)).toString();
        } catch (Exception e) {
            Debug.w("setUpdateDate", "failfast_AA", e);
        }
    }

    /**
     * Puts the header at full height in an updating state without a drag; this method itself does
     * not call onRefresh.
     */
    public void update() {
        mPading = -MAX_LENGHT;
        mState = STATE_UPDATE_SCROLL;
        postDelayed(new PullViewUpdateRunnable(this), 10L);
    }

    /**
     * Moves both children to the positions onLayout would give for the current mPading, offsetting
     * each by the difference from its current top so no layout pass is needed. It also sets the
     * header text and icons for the state.
     */
    public void updateView() {
        View view = this.getChildAt(0);
        View view1 = this.getChildAt(1);
        // Keeps the title from showing the text null before any date has been set.
        if (mDate == null) {
            mDate = "";
        }
        switch (mState) {
            case STATE_CLOSE:
                view.setVisibility(View.INVISIBLE);
                // When closed, the list returns to top 0 and the header is hidden.
                view1.offsetTopAndBottom(-view1.getTop());
                break;
            case STATE_OPEN:
            case STATE_OPEN_RELEASE:
                view1.offsetTopAndBottom(-mPading - view1.getTop());
                view.setVisibility(View.VISIBLE);
                view.offsetTopAndBottom((-MAX_LENGHT - mPading) - view.getTop());
                updateTitle(R.string.refresh_pull);
                break;
            case STATE_OPEN_MAX:
            case STATE_OPEN_MAX_RELEASE:
                view1.offsetTopAndBottom(-mPading - view1.getTop());
                view.setVisibility(View.VISIBLE);
                view.offsetTopAndBottom((-MAX_LENGHT - mPading) - view.getTop());
                updateTitle(R.string.refresh_release);
                break;
            case STATE_UPDATE:
            case STATE_UPDATE_SCROLL:
                view1.offsetTopAndBottom(-mPading - view1.getTop());
                mProgressBar.setVisibility(View.VISIBLE);
                mArrow.setVisibility(View.INVISIBLE);
                updateTitle(R.string.refresh_update);
                view.offsetTopAndBottom((-MAX_LENGHT - mPading) - view.getTop());
                view.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        invalidate();
    }
    
    /**
     * Marks the view as updating without moving the header, so dispatchTouchEvent passes touches
     * to the list and the next updateView shows the progress bar at the current offset.
     */
    public void updateWithoutOffset(){
        mState = STATE_UPDATE_SCROLL;
        invalidate();
    }
}

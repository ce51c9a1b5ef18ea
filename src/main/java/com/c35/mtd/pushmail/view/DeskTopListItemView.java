/*
 * Implements a message list row with a front layout for the message and a back layout offering
 * delete and undo, switched by swiping sideways. dispatchTouchEvent tracks the finger on every
 * event before passing it on. Once the finger is more than 15 px from where it went down, the
 * parent is told not to intercept and the visible layout scrolls along. On release the row either
 * flies out or springs back, through runnables posted to myHandler, while the click handlers use
 * the recorded press times and the isFling flag to tell taps from swipes. initView must run before
 * setBean or any touch, and setFlingItemListener must run before any click.
 */
package com.c35.mtd.pushmail.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.C35Message;

/**
 * List item that can be swiped sideways to delete a message and offers an undo view.
 */
public class DeskTopListItemView extends FrameLayout implements View.OnClickListener,
        View.OnLongClickListener {

    // UI
    LinearLayout mFontLl;
    LinearLayout mBackLl;
    private LinearLayout mUndoView;
    private TextView textDeleteView;
    private ImageView mUndoImage;

    private RelativeLayout mFrontFront;
    int itemWidth;

    // Bean
    C35Message mBean;

    private Activity mContext;

    /**
     * Posts the fly-out and restore runnables on the looper of the thread that constructs the
     * view.
     */
    final Handler myHandler = new Handler();

    /**
     * Finger x where the current gesture went down and its latest x; their difference is the total
     * swipe distance.
     */
    private float sFirstMotionX;
    private float sLastMotionX;

    private int width;

    /**
     * Horizontal tolerance in px under which a gesture still counts as a tap or long press.
     */
    private final float IGNORE = 10.0f;
    /**
     * Longest press in ms that onClick still accepts as a tap.
     */
    private final long MAX_CLICK_INTERVAL = 495;
    private long tuchDownTime = 0;
    private long tuchUpTime = 0;

    private final int step = 10;

    FlingItemListener mListener;

    private static final long ANIM_ALPHA_TIME = 200;
    private static final long ANIM_FLY_TIME = 300;

    /**
     * isFling is set once a move passes 15 px and blocks onClick; ifAnimation makes
     * dispatchTouchEvent skip swipe tracking.
     */
    private boolean isFling = false;
    private boolean ifAnimation = false;

    public DeskTopListItemView(Context context) {
        super(context);
    }

    public DeskTopListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the back view with a fade-in animation.
     */
    final void backCancelViewAlphaShow() {

        // Fades the back layout in from 30% opacity over ANIM_ALPHA_TIME, after showBackView has
        // made it visible.
        AlphaAnimation alphaahow = new AlphaAnimation(0.3f, 1.0f);
        alphaahow.setRepeatMode(0);
        alphaahow.setDuration(ANIM_ALPHA_TIME);
        showBackView();
        alphaahow.setAnimationListener(new BackAlphaAnimationListener(DeskTopListItemView.this));
        mBackLl.setAnimation(alphaahow);
    }

    /**
     * Lets the swiped view fly out in the direction of the swipe.
     */
    private void flyOutAnimation() {

        // A swipe to the right uses the slide-out runnable; anything else, including zero
        // displacement, uses the slide-back one. The 1 ms delay runs it on a later pass of the
        // message loop, after this touch event has been dispatched.
        if (sLastMotionX > sFirstMotionX) {
            // moved->right
            myHandler.postDelayed(new DeskTopSlideOutRunnable(this), 1);

        } else {
            // moved->left
            myHandler.postDelayed(new DeskTopSlideBackRunnable(this), 1);
        }
    }

    /**
     * Alpha (0-255) of the front view for the given position.
     *
     * @param moveDistance
     * @return
     */
    final int getAlphaByDistence(float moveDistance) {
        // Fades linearly with distance: with itemWidth 400 and distance 100, 255 - 63.75 = 191.25,
        // cast to 191; a distance equal to itemWidth gives 0.
        float alpha = 255 - 255 * moveDistance / itemWidth;
        return (int) (alpha);
    }

    /**
     * Duration of the fly-out animation for the given distance.
     *
     * @param moveDistance
     * @return
     */
    final long getFlyOutAnimTime(int moveDistance) {
        // Scales ANIM_FLY_TIME by the fraction of the width, in integer arithmetic: 150 px of a
        // 400 px row gives 300*150/400 = 112 ms.
        return ANIM_FLY_TIME * moveDistance / itemWidth;
    }

    /**
     * Moves the swiped view back to its place.
     */
    private void restoreAnimation() {

        // Same direction test as flyOutAnimation, but with a 100 ms delay.
        if (sLastMotionX > sFirstMotionX) {
            // moved->right, restore to left
            myHandler.postDelayed(new RestoreRightRunnable(this), 100);

        } else {
            // moved->left, restore to right
            myHandler.postDelayed(new RestoreLeftRunnable(this), 100);
        }
    }

    /**
     * Enables or disables the item; while disabled, touch handling is left to the superclass.
     *
     * @param enable
     *            true: enabled, false: disabled
     */
    final void setViewEnable(boolean enable) {
        // Disabling sets ifAnimation, so dispatchTouchEvent stops tracking swipes until the row is
        // enabled again.
        ifAnimation = !enable;
        this.setEnabled(enable);
        mFontLl.setEnabled(enable);
        mBackLl.setEnabled(enable);
        mUndoView.setEnabled(enable);
    }

    /**
     * Shows the back (delete/undo) view and hides the front view.
     */
    final void showBackView() {
        // Clears any scroll left by an earlier swipe so the back layout starts in place.
        mBackLl.scrollTo(0, 0);
        mFontLl.setVisibility(GONE);
        mBackLl.setVisibility(View.VISIBLE);
        textDeleteView.setBackgroundResource(R.drawable.delete_undo_bg);
        mUndoView.setBackgroundResource(R.drawable.delete_undo_bg);
    }

    /**
     * Shows the front view and hides the back view.
     */
    final void showFontView() {

        mFontLl.scrollTo(0, 0);
        mFontLl.setVisibility(View.VISIBLE);
        mBackLl.setVisibility(GONE);
        mFrontFront.setBackgroundResource(R.drawable.list_selector);
    }

    /**
     * Slides the back view out and the front view in again.
     */
    private void undoDelete() {
        TranslateAnimation showBack = new TranslateAnimation(0, -itemWidth, 0, 0);
        showBack.setRepeatMode(0);
        showBack.setDuration(ANIM_FLY_TIME);

        TranslateAnimation showFont = new TranslateAnimation(itemWidth, 0, 0, 0);
        showFont.setRepeatMode(0);
        showFont.setDuration(ANIM_FLY_TIME);

        // showFontView runs last, so the row ends with the front layout visible and the back
        // layout gone while the two slides play.
        showBackView();
        showFontView();

        showBack.setAnimationListener(new DeskTopUndoAnimationListener(this));
        mBackLl.setAnimation(showBack);
        mFontLl.setAnimation(showFont);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While disabled, events go straight to the children without swipe tracking.
        if (ifAnimation) {
            return super.dispatchTouchEvent(event);
        }

        float distenceX;
        float x = event.getX();
        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
            // The width is read on the first touch, once the view has been measured, and kept for
            // later gestures.
            if (itemWidth == 0) {
                itemWidth = this.getMeasuredWidth();
            }
            sFirstMotionX = sLastMotionX = event.getX();
            tuchDownTime = System.currentTimeMillis();
            tuchUpTime = tuchDownTime;
            // mNowMotionX holds the previous x, so each move scrolls only by the step since the
            // last event.
            mNowMotionX = sFirstMotionX;
            break;

        case MotionEvent.ACTION_MOVE:
            sLastMotionX = x;
            // Previous minus current x: a finger moving right by 12 px gives -12, and scrollBy
            // with a negative value moves the content right, following the finger.
            distenceX = mNowMotionX - x;
            mNowMotionX = x;

            // The 15 px threshold counts from the down point, so small jitter neither scrolls the
            // row nor takes the gesture from the parent list.
            if (Math.abs(mNowMotionX - sFirstMotionX) > 15) {
                this.requestDisallowInterceptTouchEvent(true);
                isFling = true;
                // A deleted message shows the back layout, so that layout is dragged; otherwise
                // the front layout is dragged and its background faded.
                if (mBean.isDeleted()) {
                    textDeleteView
                            .setBackgroundResource(R.drawable.delete_undo_bg_pressed);
                    mUndoView.setBackgroundResource(R.drawable.delete_undo_bg_pressed);
                    mBackLl.scrollBy((int) distenceX, 0);
                } else {
                    mFrontFront.setBackgroundResource(R.drawable.list_selector_pressed);
                    setFrontViewAlpha(mNowMotionX);
                    mFontLl.scrollBy((int) distenceX, 0);
                }
            }


            break;

        case MotionEvent.ACTION_UP:
            // Recorded before super.dispatchTouchEvent delivers the up event, so onClick sees this
            // gesture's duration.
            tuchUpTime = System.currentTimeMillis();
            width =  DeskTopListItemView.this.getWidth();
            Debug.v("","---------------->"+width);
            // A release beyond a quarter of the current width flies out, and anything shorter
            // springs back: on a 480 px row, 121 px flies out and 120 px does not.
            if(Math.abs(sLastMotionX - sFirstMotionX)>width/4){
                flyOutAnimation();
            } else {
                restoreAnimation();
            }

            // isFling is cleared only here, so after a swipe, clicks stay blocked until a gesture
            // ends within 10 px of its start.
            if (Math.abs(sLastMotionX - sFirstMotionX) <= IGNORE) {
                isFling = false;
            }

            sFirstMotionX = sLastMotionX = event.getX();

            // let the parent intercept touch events again
            this.requestDisallowInterceptTouchEvent(false);
            break;

        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture springs back and never flies out.
            restoreAnimation();

            // let the parent intercept touch events again
            this.requestDisallowInterceptTouchEvent(false);
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Finger x at the previous event of the current gesture.
     */
    private float mNowMotionX;

    /**
     * Looks up the child views and registers the click listeners.
     */
    public void initView() {
        // These ids must exist in the row's layout, since the other methods use the views
        // directly.
        mFontLl = (LinearLayout) findViewById(R.id.font_ll);
        mFrontFront = (RelativeLayout) findViewById(R.id.drag_target_rl);
        mBackLl = (LinearLayout) findViewById(R.id.back_ll);
        mUndoImage = (ImageView) findViewById(R.id.undo_image);
        mUndoView = (LinearLayout) findViewById(R.id.undo_view);
        textDeleteView = (TextView) findViewById(R.id.back_view);

        mFrontFront.setOnClickListener(this);
        mFrontFront.setOnLongClickListener(this);

        mUndoView.setOnClickListener(this);
        textDeleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap counts only when no swipe was flagged and the press lasted at most 495 ms.
        if (!isFling && (tuchUpTime - tuchDownTime) <= MAX_CLICK_INTERVAL) {
            switch (v.getId()) {
            case R.id.drag_target_rl:
                mListener.onClicked(mBean);
                break;
            case R.id.undo_view:
                undoDelete();
                break;
            case R.id.back_view:
                mListener.onRemove(mBean);
                break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {

        // Long presses are reported only for the front view and only when the finger stayed within
        // IGNORE px.
        if (Math.abs(sLastMotionX - sFirstMotionX) <= IGNORE) {
            switch (v.getId()) {
            case R.id.drag_target_rl:
                mListener.onLongClicked(mBean);
                break;
            default:
                break;
            }
        }

        // Returning false leaves the long press unconsumed.
        return false;
    }

    public void setBean(C35Message bean) {
        mBean = bean;
        // The visible layout is chosen from the deleted flag each time a message is bound.
        if (!mBean.isDeleted()) {
            showFontView();
        } else {
            showBackView();
        }
    }

    public void setFlingItemListener(FlingItemListener flingItemListener) {
        mListener = flingItemListener;
    }

    public void setFrontViewAlpha(float distence) {
        int alpha = getAlphaByDistence(distence);
        // Changes the alpha of the background drawable itself, so the front view needs a
        // background.
        mFrontFront.getBackground().setAlpha(alpha);
    }

    /**
     * The methods of this class call onClicked, onRemove and onLongClicked directly.
     */
    public interface FlingItemListener {
        void onDeleted(C35Message mBean);

        void onUndo(C35Message mBean);

        void onLongClicked(C35Message mBean);

        void onRemove(C35Message mBean);

        void onClicked(C35Message mBean);
    }
}

/*
 * A swipeable row in a message list that stacks three layers: a front face, a back undo panel and
 * a back menu panel. dispatchTouchEvent tracks each horizontal drag, scrolling the visible layer
 * and fading the front backgrounds once the finger has moved more than 10 px. On release, a drag
 * beyond a quarter of the screen width goes to flyOutAnimation and a shorter one to
 * restoreAnimation. The flags isWaitDelete and isMenuOpera decide which layer the show methods
 * reveal, and every outcome is reported to the FlingItemListener. initView and
 * setFlingItemListener must run before any touch or show call, because those calls use the found
 * child views and call the listener without a null check.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.QuickEmailInfo;

/**
 * Receives clicks and long clicks for its own child views, which initView registers; the handlers
 * tell the children apart by view id.
 */
public class MessageListItemView extends FrameLayout implements
		View.OnClickListener, View.OnLongClickListener {

	/** 菜单项ID */
	private static final int MENU_REPLY = 1;
	/**
	 * With MENU_REPLY, these tags pick the listener call in hidemenuShow; the menu cancel button
	 * passes -1, which matches none of them.
	 */
	private static final int MENU_REPLYALL = 2;
	private static final int MENU_FORWARD = 3;
	/** 条目前景色 */
	public static final int COLOR_UNREAD_BG = 0xffffffff;
	/**
	 * setFrontViewBg uses literal colours equal to COLOR_FLIP_BG and COLOR_CLICKED_BG rather than
	 * reading these constants.
	 */
	public static final int COLOR_READ_BG = 0xffeeeeee;
	public static final int COLOR_FLIP_BG = 0xff999999;
	public static final int COLOR_CLICKED_BG = 0xff9cc2d5;
	public static final int COLOR_ITEM_LONG_CLICKED = 0xff9cc2d5;

	public static final int PREVIEW_LINE_0 = 0;
	public static final int PREVIEW_LINE_1 = 1;
	public static final int PREVIEW_LINE_2 = 2;
	public static final int PREVIEW_LINE_3 = 3;
	public static final int PREVIEW_LINE_4 = 4;

	/**
	 * The front layer; mBackViewCancel and mBackViewMenu are the other two, and each show method
	 * makes exactly one of the three visible.
	 */
	LinearLayout mFrontView;
	private RelativeLayout mFrontViewPartOne;
	private LinearLayout mFrontViewPartTwo;
	private LinearLayout mFrontViewFront;
	LinearLayout mBackViewCancel;
	private LinearLayout mUndoButton;
	LinearLayout mBackViewMenu;
	private LinearLayout mMenuCancel;
	private LinearLayout mMenuForward;
	private LinearLayout mMenuReplyAll;
	private LinearLayout mMenuReply;
	private TextView textBackViewDeleted;
	private ImageView imgBackDelete;
	private TextView textBackCancel;
	private ImageView imgBackMenu;
	private View lineBackDelete;

	private TextView textReadCount;

	/**
	 * Created on the constructing thread and used to post the end-of-swipe runnables.
	 */
	final Handler myHandler = new Handler();

	/**
	 * These gate the tap regions for the selection toggle and the favourite toggle in the
	 * ACTION_UP handling.
	 */
	private boolean canSelected;
	private boolean canFavourite;

	// 判断是否需要向前滚动
	private float sFirstMotionX;
	// 判断本次的MOVE之间是否有 滚动操作
	private float mNowMotionX;
	/**
	 * sFirstMotionX holds the x at the down event and sLastMotionX the latest x; the sign of their
	 * difference gives the swipe direction everywhere in this class.
	 */
	private float sLastMotionX;
	/**
	 * A drag counts as a swipe only once the total horizontal distance exceeds this many pixels.
	 */
	private final float IGNORE = 10f;
	/**
	 * onClick ignores any press whose down-to-up time exceeds this, e.g. a 600 ms press.
	 */
	private final long MAX_CLICK_INTERVAL = 495L;
	private long tuchDownTime = 0L;
	private long tuchUpTime = 0L;
	public boolean isSelected;
	/**
	 * 邮件是否已读 true 已读 false 未读
	 */
	public boolean isRead;
	private boolean isSentBox;
	public boolean isFavourite;
	private String readers;
	private long sendTime;
	/**
	 * Set by initView; it is the divisor in getAlphaByDistence and getFlyOutAnimTime, so it must
	 * be positive before any drag.
	 */
	int screenWidth;
	public int itemId;
	/**
	 * Set true once a move passes IGNORE; it blocks clicks and long clicks and sends the release
	 * down the fly-out or restore path.
	 */
	private boolean isFling = false;

	/**
	 * 是否菜单动画
	 */
	private boolean mIfAnimation = false;

	// 左右滑动的监听器
	FlingItemListener mListener;

	/**
	 * Handed to the listener for delete, long click and menu actions.
	 */
	QuickEmailInfo qei;

	/**
	 * When true, a leftward drag neither scrolls the front layer nor opens the menu on release.
	 */
	boolean cannotSlideLeft;

	/**
	 * Hit regions computed in initView; for a width of 1080 they are 108, 864, 270 and 108 px.
	 */
	private int mCheckRight;
	private int mStarLeft;
	private int mReaderCountRight;
	private int mReaderCountBottom;

	/**
	 * Once a gesture has moved right, later leftward moves in the same gesture no longer scroll
	 * the front layer; the flag is cleared on up and cancel.
	 */
	private boolean slideRightStarted;

	/**
	 * Set by onLongClick so the release that ends a long press does not also act as a tap.
	 */
	private boolean longClicked;

	/**
	 * Makes the undo panel the visible layer and fades it in from 0.3 to full opacity over 200 ms;
	 * SwipeCancelAnimationListener receives the animation events.
	 */
	final void backCancelViewAlphaShow() {
		Animation a = new AlphaAnimation(0.3f, 1.0f);
		a.setRepeatMode(0);
		a.setDuration(200L);
		showBackCancelView();
		a.setAnimationListener(new SwipeCancelAnimationListener(this));
		mBackViewCancel.setAnimation(a);
	}

	/**
	 * Alpha is reset to 255 first because a drag may have faded the undo panel's text and icon.
	 * With delete the panel slides in from the left edge (from -screenWidth), otherwise from the
	 * right, and each direction has its own animation listener.
	 */
	final void backCancelViewFlyShow(boolean delete) {
		setBackCancelViewAlpha(255);
		if (delete) {
			Animation a = new TranslateAnimation(-this.screenWidth, 0.0F, 0.0F,
					0.0F);
			a.setRepeatMode(0);
			a.setDuration(300L);
			showBackCancelView();
			a.setAnimationListener(new WaitDeleteAnimationListener(this));
			this.mBackViewCancel.setAnimation(a);
		} else {
			Animation a = new TranslateAnimation(screenWidth, 0.0F, 0.0F, 0.0F);
			a.setRepeatMode(0);
			a.setDuration(300L);
			showBackCancelView();
			a.setAnimationListener(new SwipeDeleteAnimationListener(this));
			mBackViewCancel.setAnimation(a);
		}
	}

	final void backMenuViewAlphaShow() {
		Animation a = new AlphaAnimation(0.3f, 1.0f);
		a.setRepeatMode(0);
		a.setDuration(200L);
		showBackMenuView();
		a.setAnimationListener(new MenuShowAnimationListener(this));
		mBackViewMenu.setAnimation(a);
	}

	/**
	 * Same as backCancelViewFlyShow, but for the menu layer and without resetting alpha.
	 */
	final void backMenuViewFly(boolean delete) {
		if (delete) {
			Animation a = new TranslateAnimation(-screenWidth, 0.0F, 0.0F, 0.0F);
			a.setRepeatMode(0);
			a.setDuration(300L);
			showBackMenuView();
			a.setAnimationListener(new MenuFlyShowAnimationListener(this));
			mBackViewMenu.setAnimation(a);
		} else {
			Animation a = new TranslateAnimation(screenWidth, 0.0F, 0.0F, 0.0F);
			a.setRepeatMode(0);
			a.setDuration(300L);
			showBackMenuView();
			a.setAnimationListener(new MenuShowStopAnimationListener(this));
			mBackViewMenu.setAnimation(a);
		}
	}

	public MessageListItemView(Context context) {
		super(context);
	}

	// 第二个参数 用来读布局
	public MessageListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static final long ANIM_FLY_TIME = 300L;
	private static final long ANIM_ALPHA_TIME = 200L;

	/**
	 * With swipe false the state is settled at once. From wait-delete it commits removal; from the
	 * menu it returns to the front and reports onMenuCancel. From the front, a rightward drag
	 * shows the undo panel and calls waitDelete with its measured height, and a leftward one opens
	 * the menu unless cannotSlideLeft. With swipe true the work is posted to a runnable chosen by
	 * direction.
	 */
	private void flyOutAnimation(boolean swipe, boolean fromleft, boolean retry) {
		if (swipe == false) {
			if (this.isWaitDelete || this.isMenuOpera) {
				if (this.isWaitDelete) {
					this.mListener.onRemove(this.itemId);
				} else if (this.isMenuOpera) {
					showFrontView();
					this.mListener.onMenuCancel(this, this.itemId);
				}
			} else {
				// E.g. down at x=100 and last at x=500 means a rightward swipe, which leads to the
				// undo panel.
				if (sLastMotionX > sFirstMotionX) {
					showBackCancelView();
					this.mListener.waitDelete(this, this.itemId,
							this.mBackViewCancel.getMeasuredHeight(),
							this.qei);
				} else if (cannotSlideLeft == false) {
					showBackMenuView();
					this.mListener.onMenuShow(this, this.itemId);
				}
			}
			mListener.stopMoving();
		} else {
			if (sLastMotionX > sFirstMotionX) {
				myHandler.postDelayed(new SwipeFlyOutRunnable(this, fromleft,
						retry), 1L);
			} else {
				myHandler.postDelayed(new SwipeBackAnimationRunnable(this,
						fromleft, retry), 1L);
			}
		}
	}

	/**
	 * Slides the front layer back in from the right edge when right is true, otherwise from the
	 * left, with a different end listener for each.
	 */
	final void frontViewFlyBack(boolean right) {
		resetFrontBackground();
		if (right) {
			Animation a = new TranslateAnimation(screenWidth, 0.0F, 0.0F, 0.0F);
			a.setRepeatMode(0);
			a.setDuration(300L);
			showFrontView();
			a.setAnimationListener(new MenuCancelAnimationListener(this));
			mFrontView.startAnimation(a);
		} else {
			Animation a = new TranslateAnimation(-screenWidth, 0.0F, 0.0F, 0.0F);
			a.setRepeatMode(0);
			a.setDuration(300L);
			showFrontView();
			a.setAnimationListener(new MenuCancelRevertAnimationListener(this));
			mFrontView.startAnimation(a);
		}
	}

	/**
	 * Linear fade: distance 0 gives 255 and a full screen width gives 0. With a width of 1080 and
	 * a distance of 270, 255 - 63.75 = 191.25 truncates to 191. It is not clamped, so distances
	 * above the width give negative values.
	 */
	final int getAlphaByDistence(float distence) {
		return (int) (255F - 255F * distence / screenWidth);
	}

	/**
	 * Scales the 300 ms fly time by the remaining distance with long division, e.g. 540 of 1080 px
	 * gives 150 ms.
	 */
	final long getFlyOutAnimTime(int distenceLeft) {
		return Long.valueOf(distenceLeft * ANIM_FLY_TIME / this.screenWidth)
				.longValue();
	}

	/**
	 * Undoes the fading applied by setFrontViewAlpha during a drag; it requires each of the three
	 * front parts to have a background drawable.
	 */
	private void resetFrontViewAlpha() {
		this.mFrontViewFront.getBackground().setAlpha(255);
		this.mFrontViewPartOne.getBackground().setAlpha(255);
		this.mFrontViewPartTwo.getBackground().setAlpha(255);
	}

	/**
	 * With fling false it re-shows the layer matching the current state and reports nowMovCancel.
	 * With fling true it posts an open or close runnable after 100 ms, chosen by swipe direction.
	 */
	private void restoreAnimation(boolean fling) {
		if (fling == false) {
			if (this.isWaitDelete || this.isMenuOpera) {
				if (this.isWaitDelete) {
					showBackCancelView();
				} else if (this.isMenuOpera) {
					showBackMenuView();
				}
			} else {
				showFrontView();
				resetFrontBackground();
			}
			mListener.nowMovCancel();
		} else {
			if (this.sLastMotionX > this.sFirstMotionX) {
				myHandler.postDelayed(new ScrollOpenRunnable(this), 100L);
			} else {
				myHandler.postDelayed(new ScrollCloseRunnable(this), 100L);
			}
		}
	}

	final void setBackMenuvViewAlpha(int alpha) {
		this.imgBackMenu.setAlpha(alpha);
	}

	/**
	 * Disabling also sets mIfAnimation, so dispatchTouchEvent stops tracking gestures until the
	 * view is enabled again.
	 */
	final void setViewEnable(boolean enable) {
		this.mIfAnimation = !enable;
		this.setEnabled(enable);
		this.mFrontView.setEnabled(enable);
		this.mFrontViewPartOne.setEnabled(enable);
		this.mFrontViewPartTwo.setEnabled(enable);
		this.mFrontViewFront.setEnabled(enable);
		this.mBackViewCancel.setEnabled(enable);
		this.mBackViewMenu.setEnabled(enable);
		this.mUndoButton.setEnabled(enable);
		this.mMenuReplyAll.setEnabled(enable);
		this.mMenuForward.setEnabled(enable);
		this.mMenuReply.setEnabled(enable);
		this.mMenuCancel.setEnabled(enable);
		this.textBackViewDeleted.setEnabled(enable);
		this.textBackCancel.setEnabled(enable);

	}

	/**
	 * Called once from initView so the undo actions start visible.
	 */
	private void showBackCancelChildView() {
		mUndoButton.setVisibility(View.VISIBLE);
		textBackViewDeleted.setVisibility(View.VISIBLE);
		lineBackDelete.setVisibility(View.VISIBLE);

	}

	/**
	 * 打开撤销之后，进行显示
	 */
	final void showBackCancelView() {
		// scrollTo(0, 0) clears the offset that scrollBy left on this layer during a drag;
		// showBackMenuView and showFrontView do the same for their layers.
		mBackViewCancel.scrollTo(0, 0);
		mFrontView.setVisibility(GONE);
		mBackViewCancel.setVisibility(VISIBLE);
		mBackViewMenu.setVisibility(GONE);
	}

	/**
	 * 打开菜单之后，进行显示
	 */
	final void showBackMenuView() {
		mBackViewMenu.scrollTo(0, 0);
		mFrontView.setVisibility(GONE);
		mBackViewCancel.setVisibility(GONE);
		mBackViewMenu.setVisibility(VISIBLE);
	}

	/**
	 * 显示正面的视图
	 */
	final void showFrontView() {
		this.resetFrontViewAlpha();
		this.mFrontView.scrollTo(0, 0);
		this.mFrontView.setVisibility(View.VISIBLE);
		this.mBackViewCancel.setVisibility(View.GONE);
		this.mBackViewMenu.setVisibility(View.GONE);
		// Every call reports stopMoving, so the listener must already be set.
		mListener.stopMoving();
	}

	/**
	 * 重写了该方法，目的是：在该方法中设置左右滑动
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {

		// While an animation runs, events go straight to the children without any swipe tracking.
		if (this.mIfAnimation) {
			return super.dispatchTouchEvent(event);
		}

		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchXY = new int[2];
			touchXY[0] = (int) event.getX();
			touchXY[1] = (int) event.getY();

			isFling = false;
			longClicked = false;

			sFirstMotionX = x;

			sLastMotionX = sFirstMotionX;

			// Both times are equal at down, so an up time left over from a previous gesture cannot
			// make a long press look short.
			tuchUpTime = tuchDownTime = System.currentTimeMillis();

			mNowMotionX = sFirstMotionX;
			break;
		case MotionEvent.ACTION_UP:
			slideRightStarted = false;
			tuchUpTime = System.currentTimeMillis();
			if (isFling == true) {

				// A quarter of the screen decides the outcome: with a width of 1080 the limit is
				// 270, so a 300 px drag flies out and a 200 px drag is restored.
				if (Math.abs(sLastMotionX - sFirstMotionX) > screenWidth / 4) {
					flyOutAnimation(true, false, true);
				} else {
					restoreAnimation(true);
				}

				// Both x values are reset only after flyOutAnimation or restoreAnimation has
				// already read the direction.
				sLastMotionX = sFirstMotionX = event.getX();
				return super.dispatchTouchEvent(event);
			}

			if (this.isWaitDelete == false && this.isMenuOpera == false) {
				resetFrontBackground();
			}

			// Tap regions are checked in order: the check column, then the star column, then the
			// readers-count corner in the sent box, which is left to textReadCount's own click
			// listener. Any other spot counts as a tap on the row. E.g. with a width of 1080, x=50
			// toggles selection and x=900 toggles favourite.
			if (isWaitDelete == false && longClicked == false
					&& isMenuOpera == false) {
				if (x - mCheckRight < 0 && canSelected) {
					mListener.onSelected(isSelected ? false : true, this);
				} else if (x - mStarLeft > 0 && canFavourite) {
					mListener.onFavourite(isFavourite ? false : true, this);
				} else if (isSentBox && x - mReaderCountRight < 0
						&& mReaderCountBottom - y > 0) {
					// 已读人数区域由其自身的点击处理
				} else {

					setFrontViewBg(false, isSelected, isRead);
					mListener.onClicked(this.itemId);
				}
			}

			// Runs after any tap too, re-showing the layer for the current state and reporting
			// nowMovCancel.
			restoreAnimation(false);

			sLastMotionX = sFirstMotionX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE: {
			sLastMotionX = event.getX();
			// The delta is previous x minus current x. A 15 px move to the right gives -15, and
			// scrollBy(-15, 0) shifts the layer's content right with the finger.
			int distenceMovedNow = (int) (mNowMotionX - sLastMotionX);
			mNowMotionX = sLastMotionX;
			// Measured from the down point, so it feeds both the IGNORE test and the fade.
			float distanceTotal = Math.abs(sFirstMotionX - mNowMotionX);

			if (distanceTotal > IGNORE) {

				isFling = true;
				if (this.isWaitDelete) {
					mBackViewCancel.scrollBy(distenceMovedNow, 0);
					mListener.onMoving(this, getAlphaByDistence(distanceTotal),
							false);
				} else if (this.isMenuOpera) {
					mBackViewMenu.scrollBy(distenceMovedNow, 0);
					mListener.onMoving(this, getAlphaByDistence(distanceTotal),
							false);
				} else {

					// A rightward drag on the front fades it by the absolute x. A leftward drag
					// passes screenWidth - x instead, so with a width of 1080, x=270 gives 810 and
					// an alpha of 63.
					if (mNowMotionX - sFirstMotionX > 0) {
						slideRightStarted = true;
						setFrontViewAlpha(mNowMotionX);

						mFrontView.scrollBy(distenceMovedNow, 0);
						mListener.onMoving(this,
								getAlphaByDistence(distanceTotal), true);
					} else {
						if (cannotSlideLeft == false && !slideRightStarted) {
							setFrontViewAlpha(screenWidth - mNowMotionX);
							mFrontView.scrollBy(distenceMovedNow, 0);
							mListener.onMoving(this,
									getAlphaByDistence(distanceTotal), true);
						}
					}
				}
			}
		}
			break;
		// A cancelled gesture is always restored, never flown out.
		case MotionEvent.ACTION_CANCEL:
			slideRightStarted = false;
			isFling = false;
			restoreAnimation(false);
			resetFrontBackground();
			mListener.stopMoving();
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	public boolean getDeleteState() {
		return isWaitDelete;
	}

	public long getSendTime() {
		return sendTime;
	}

	/**
	 * The two flags are set independently. resetView favours the menu when both are true, while
	 * flyOutAnimation and restoreAnimation favour wait-delete.
	 */
	boolean isMenuOpera;
	boolean isWaitDelete;

	/**
	 * With swipe true the menu moves out to the left and the front moves in from the right over
	 * the given time, and MenuActionAnimationListener receives the tag at the end. With swipe
	 * false it optionally shows the front, calls the no-menu method matching the tag, reports
	 * onMenuCancel and clears isMenuOpera.
	 */
	public void hidemenuShow(boolean swipe, int tag, boolean refreshFront,
			long time) {
		if (swipe) {
			Animation a = new TranslateAnimation(0, -screenWidth, 0, 0);
			a.setRepeatMode(0);
			a.setDuration(time);

			resetFrontBackground();

			Animation a1 = new TranslateAnimation(screenWidth, 0, 0, 0);
			a1.setRepeatMode(0);
			a1.setDuration(time);

			// Showing the menu and then the front resets both scroll offsets and leaves the front
			// as the visible layer.
			showBackMenuView();
			showFrontView();
			a.setAnimationListener(new MenuActionAnimationListener(this, tag));

			mBackViewMenu.setAnimation(a);
			mFrontView.setAnimation(a1);
		} else {
			if (refreshFront) {
				showFrontView();
			}
			if (mListener != null) {
				switch (tag) {
				case MENU_REPLY:
					mListener.noMenuReply(qei);
					break;
				case MENU_REPLYALL:
					mListener.noMenuReplyAll(qei);
					break;
				case MENU_FORWARD:
					mListener.noMenuForward(qei);
					break;
				}
			}
			this.mListener.onMenuCancel(this, itemId);
			// 操作释放
			isMenuOpera = false;
		}
	}

	/**
	 * Must run after the children are inflated, since it finds them by id. With a width of 1080
	 * the check column ends at 108, the star column starts at 864, and the readers region spans x
	 * below 270 and y below 108.
	 */
	public void initView(int screenWidth) {
		this.screenWidth = screenWidth;

		mCheckRight = (int) (screenWidth * 0.1);
		mStarLeft = (int) (screenWidth * 0.8);

		mReaderCountRight = (int) (screenWidth * 0.25);
		mReaderCountBottom = (int) (screenWidth * 0.1);

		mFrontView = (LinearLayout) this
				.findViewById(R.id.ek_ll_message_list_item_front);
		mBackViewCancel = (LinearLayout) this.findViewById(R.id.ek_ll_cancel);
		mUndoButton = (LinearLayout) this
				.findViewById(R.id.ek_ll_cancel_actions);
		mBackViewMenu = (LinearLayout) this
				.findViewById(R.id.ek_ll_message_list_item_menu_back);

		mFrontViewPartOne = (RelativeLayout) this
				.findViewById(R.id.inbox_sender_ll);
		mFrontViewPartTwo = (LinearLayout) this
				.findViewById(R.id.ll2_message_list_item_time_and_icon);
		mFrontViewFront = (LinearLayout) this
				.findViewById(R.id.ek_ll_message_list_item_two_one);

		mMenuCancel = (LinearLayout) this
				.findViewById(R.id.ek_ll_message_list_item_menu_back_opera_cancel);
		mMenuReply = (LinearLayout) this
				.findViewById(R.id.ek_ll_message_list_item_menu_back_opera_reply);
		mMenuReplyAll = (LinearLayout) this
				.findViewById(R.id.ek_ll_message_list_item_menu_back_opera_replyall);
		mMenuForward = (LinearLayout) this
				.findViewById(R.id.ek_ll_message_list_item_menu_back_opera_forward);

		textBackViewDeleted = (TextView) this
				.findViewById(R.id.ek_ll_cancel_action);
		lineBackDelete = (View) this
				.findViewById(R.id.ek_ll_cancel_actions_line);
		imgBackDelete = (ImageView) this
				.findViewById(R.id.ek_ll_cancel_action_img);

		imgBackMenu = (ImageView) this
				.findViewById(R.id.ek_ll_message_list_item_menu_cancel_img);
		textBackCancel = (TextView) this
				.findViewById(R.id.ek_ll_message_list_item_menu_cancel_tv);

		textReadCount = (TextView) this
				.findViewById(R.id.ek_tv_message_list_item_readers_count);

		// Both the outer and the inner front view take long clicks, so a long press on either
		// reaches onLongClick.
		mFrontView.setOnClickListener(this);
		mFrontView.setOnLongClickListener(this);
		mFrontViewFront.setOnLongClickListener(this);
		mUndoButton.setOnClickListener(this);
		textBackViewDeleted.setOnClickListener(this);

		mMenuReply.setOnClickListener(this);
		mMenuReplyAll.setOnClickListener(this);
		mMenuForward.setOnClickListener(this);
		mMenuCancel.setOnClickListener(this);
		textReadCount.setOnClickListener(this);

		this.showBackCancelChildView();
	}

	/**
	 * dispatchTouchEvent stamps tuchUpTime before passing the up event to super, where the click
	 * fires, so this test sees the current gesture's duration.
	 */
	public void onClick(View v) {

		if (isFling || tuchUpTime - tuchDownTime > MAX_CLICK_INTERVAL) {
			return;
		}

		switch (v.getId()) {
		case R.id.ek_ll_message_list_item_front:
			if (mListener != null) {
				mListener.onClicked(itemId);
			}
			break;
		case R.id.ek_ll_cancel_actions:
			undoDelete(true);
			break;
		case R.id.ek_ll_cancel_action:
			if (mListener != null) {
				mListener.onRemove(itemId);
			}
			break;
		case R.id.ek_ll_message_list_item_menu_back_opera_reply:
			hidemenuShow(false, MENU_REPLY, false, ANIM_FLY_TIME);
			break;
		case R.id.ek_ll_message_list_item_menu_back_opera_replyall:
			hidemenuShow(false, MENU_REPLYALL, false, ANIM_FLY_TIME);
			break;
		case R.id.ek_ll_message_list_item_menu_back_opera_forward:
			hidemenuShow(false, MENU_FORWARD, false, ANIM_FLY_TIME);
			break;
		case R.id.ek_ll_message_list_item_menu_back_opera_cancel:
			// Cancel takes the animated path with tag -1, so no reply or forward call is made for
			// it.
			hidemenuShow(true, -1, true, ANIM_FLY_TIME);
			break;
		case R.id.ek_tv_message_list_item_readers_count:
			if (mListener != null) {
				mListener.onReadersCountClicked(
						v,
						readers,
						itemId,
						this.textReadCount.getHeight(),
						(TextView) this
								.findViewById(R.id.ek_tv_message_list_item_receiver));
			}
			break;
		}
	}

	/**
	 * Returning true consumes the long press, so the framework does not also deliver a click.
	 * Returning false during a drag leaves the event to normal handling.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (isFling) {
			return false;
		}
		switch (v.getId()) {
		case R.id.ek_ll_message_list_item_front:
			longClicked = true;
			// A long-pressed row gets the selected highlight whatever isSelected holds.
			setFrontViewBg(false, true, isRead);
			mListener.onLongClicked(this.qei, itemId);
			break;
		case R.id.ek_ll_message_list_item_two_one:
			longClicked = true;
			setFrontViewBg(false, true, isRead);
			mListener.onLongClicked(this.qei, itemId);
			break;
		}

		return true;

	}

	public void resetFrontBackground() {
		setFrontViewBg(false, this.isSelected, this.isRead);
	}

	/**
	 * Gives all three layers the same height and re-shows the layer for the current state, with
	 * the menu taking priority over wait-delete.
	 */
	public void resetView(int standardHeight) {
		mFrontView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				standardHeight));
		mBackViewCancel.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, standardHeight));
		mBackViewMenu.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, standardHeight));
		if (this.isMenuOpera) {
			showBackMenuView();
		} else if (this.isWaitDelete) {
			showBackCancelView();
		} else {
			showFrontView();
		}
	}

	/**
	 * Keeps the text white and varies only its alpha, e.g. 128 gives half-transparent white.
	 */
	public void setBackCancelViewAlpha(int alpha) {
		imgBackDelete.setAlpha(alpha);
		textBackViewDeleted.setTextColor(Color.argb(alpha, 255, 255, 255));
		textBackCancel.setTextColor(Color.argb(alpha, 255, 255, 255));
	}

	public void setCanFavourite(boolean canFavourite) {
		this.canFavourite = canFavourite;
	}

	public void setCanSelected(boolean canSelected) {
		this.canSelected = canSelected;
	}

	public void setCannotSlideLeft(boolean cannotSlideLeft) {
		this.cannotSlideLeft = cannotSlideLeft;
	}

	/**
	 * Hides all three layers; only the menu layer's scroll is reset here.
	 */
	public void setEmptyBackground() {
		mBackViewMenu.scrollTo(0, 0);
		mFrontView.setVisibility(GONE);
		mBackViewCancel.setVisibility(GONE);
		mBackViewMenu.setVisibility(GONE);
	}

	public void setFavourite(boolean tag) {
		this.isFavourite = tag;
	}

	public void setFlingItemListener(FlingItemListener l) {
		this.mListener = l;
	}

	/**
	 * Takes a distance and converts it with getAlphaByDistence; callers in dispatchTouchEvent pass
	 * values derived from x.
	 */
	public void setFrontViewAlpha(float distance) {
		int alpha = getAlphaByDistence(distance);
		this.mFrontViewFront.getBackground().setAlpha(alpha);
		this.mFrontViewPartOne.getBackground().setAlpha(alpha);
		this.mFrontViewPartTwo.getBackground().setAlpha(alpha);
	}

	/**
	 * 设置背景
	 * 
	 * @param isFliped
	 *            是否翻转
	 * @param tag
	 *            是否选中
	 * @param tag1
	 *            是否已读
	 */
	public void setFrontViewBg(boolean isFliped, boolean tag, boolean tag1) {
		// Priority is flipped, then selected, then read, then unread; the flipped colour is
		// applied to the inner front part only.
		if (isFliped) {
			this.mFrontViewFront.setBackgroundColor(0xff999999);
		} else if (tag) {
			this.mFrontViewFront.setBackgroundColor(0xff9cc2d5);
			this.mFrontViewPartOne.setBackgroundColor(0xff9cc2d5);
			this.mFrontViewPartTwo.setBackgroundColor(0xff9cc2d5);
		} else if (tag1) {
			this.mFrontViewFront
					.setBackgroundResource(R.drawable.emmessage_item_bg_read);
			this.mFrontViewPartOne
					.setBackgroundResource(R.drawable.emmessage_item_bg_read);
			this.mFrontViewPartTwo
					.setBackgroundResource(R.drawable.emmessage_item_bg_read);
		} else {
			this.mFrontViewFront
					.setBackgroundResource(R.drawable.emmessage_item_bg);
			this.mFrontViewPartOne
					.setBackgroundResource(R.drawable.emmessage_item_bg);
			this.mFrontViewPartTwo
					.setBackgroundResource(R.drawable.emmessage_item_bg);
		}
	}

	public void setIsSentBox(boolean isSentBox) {
		this.isSentBox = isSentBox;
	}

	/**
	 * 是都可以进行编辑，比如处理菜单
	 * 
	 * @param isOpera
	 *            true：开始编辑操作 false：取消编辑操作
	 */
	public void setMenuOpera(boolean isOpera) {
		// Only the menu flag changes here; isWaitDelete is left as it was.
		this.isMenuOpera = isOpera;
		if (isOpera == false) {
			showFrontView();
		} else {
			showBackMenuView();
		}
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setQei(QuickEmailInfo qei) {
		this.qei = qei;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setReaders(String readers) {
		this.readers = readers;
	}

	/**
	 * Stores the flag without calling the View implementation, so it affects only setFrontViewBg
	 * and the toggle value sent to onSelected.
	 */
	@Override
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	/**
	 * 设置撤销的状态
	 * 
	 * @param canResume
	 *            true：可进行回复操作false:未删除
	 */
	public void setWaitDeleteState(boolean canResume) {
		// Switches the visible layer right away to match the flag.
		this.isWaitDelete = canResume;
		if (!this.isWaitDelete) {
			showFrontView();
		} else {
			// wait delete
			showBackCancelView();
		}
	}

	/**
	 * With swipe true the undo panel moves out to the left and the front moves in from the right,
	 * and UndoAnimationListener receives the end. With swipe false the front is shown and onUndo
	 * is reported directly. isWaitDelete is left unchanged here.
	 */
	public void undoDelete(boolean swipe) {
		if (swipe) {
			Animation a = new TranslateAnimation(0, -screenWidth, 0, 0);
			a.setRepeatMode(0);
			a.setDuration(ANIM_FLY_TIME);

			resetFrontBackground();

			Animation a1 = new TranslateAnimation(screenWidth, 0, 0, 0);
			a1.setRepeatMode(0);
			a1.setDuration(ANIM_FLY_TIME);

			showBackCancelView();
			showFrontView();
			a.setAnimationListener(new UndoAnimationListener(this));

			mBackViewCancel.setAnimation(a);
			mFrontView.setAnimation(a1);
		} else {
			showFrontView();
			if (mListener != null) {
				mListener.onUndo(itemId, this);
			}
		}
	}

	private int[] touchXY;

	private final int stepPx = 15;

	private final int stepTime = 8;

	/**
	 * 左右滑动的监听器
	 */
	public interface FlingItemListener {

		// 删除
		void onRemove(int itemId);

		// 提交删除操作
		void waitDelete(MessageListItemView view, int itemId, int height,
				QuickEmailInfo quickEmailInfo);

		// 取消菜单操作
		void onMenuCancel(MessageListItemView view, int itemId);

		// 显示菜单
		void onMenuShow(MessageListItemView view, int itemId);

		// 取消撤销操作
		void onUndo(int itemId, MessageListItemView view);

		// 被点击
		void onClicked(int itemId);

		// 被长时间点击
		void onLongClicked(QuickEmailInfo qeiQuickEmailInfo, int itemId);

		/**
		 * Receives the tapped view, the readers string, the item id, the height of the count text
		 * and the receiver TextView found by id.
		 */
		void onReadersCountClicked(View v, String readers, int itemId,
				int textHeight, TextView tv);

		// 没有取消撤销
		void nowMovCancel();

		// 没有回复菜单
		void noMenuReply(QuickEmailInfo quickEmailInfo);

		/**
		 * Called from hidemenuShow for tag MENU_REPLYALL; noMenuForward below is called for
		 * MENU_FORWARD.
		 */
		void noMenuReplyAll(QuickEmailInfo quickEmailInfo);

		void noMenuForward(QuickEmailInfo quickEmailInfo);

		// 透明度的获取
		void onMoving(MessageListItemView view, int distence, boolean cancelOpera);

		/**
		 * Reported whenever the front is shown, after a non-animated fly-out and on a cancelled
		 * gesture.
		 */
		void stopMoving();

		/**
		 * Receives the negation of the current isSelected; the view itself leaves its flag
		 * unchanged, and onFavourite behaves the same way for isFavourite.
		 */
		void onSelected(boolean isSelected, MessageListItemView view);

		void onFavourite(boolean isFavorite, MessageListItemView view);

	}
}

/*
 * Shows a custom view in one PopupWindow, either below an anchor or at the bottom centre of a
 * parent. Each show method first dismisses a window that is showing. It creates the PopupWindow
 * only when none exists, so later calls reuse the first call's content view, size, focus and
 * background. close and isShowing handle a window that was never created, but setOnDismissListener
 * needs a show call first.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.c35.mtd.pushmail.R;

/**
 * 此类用于弹出PopupWindow层，可用于需要自定义布局的弹出层。
 * 
 */
public class FCPopupWindow {

	private Context mContext;
	private PopupWindow mPopupWindow;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public FCPopupWindow(Context context) {
		mContext = context;
	}

	/**
	 * 关闭
	 */
	public void close() {
		if (isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 获取上下文
	 * 
	 * @return 返回该PopupWindow所属的Context
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * 判断PopupWindow是否正在显示
	 * 
	 * @return true,正在显示
	 */
	public boolean isShowing() {
		return mPopupWindow != null && mPopupWindow.isShowing();
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 *            监听
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mPopupWindow.setOnDismissListener(listener);
	}

	public void showAsDropDown(View popupView, View anchor) {
		showAsDropDown(popupView, anchor, 0, 0);
	}

	/**
	 * 弹出菜单
	 * 
	 * @param popupView
	 *            需要自定义的布局
	 * @param anchor
	 *            将PopupWindow依附在其下方进行显示
	 * */
	public void showAsDropDown(View popupView, View anchor, int xoff, int yoff) {
		if (isShowing()) {
			mPopupWindow.dismiss();
		}
		if (null == mPopupWindow) {
			mPopupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			// An empty background; older Android releases dismiss a PopupWindow on an outside
			// touch only when it has a background.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.update();
		}
		// Offsets are measured from the anchor's bottom-left corner.
		mPopupWindow.showAsDropDown(anchor, xoff, yoff);
	}

	public void showAtBottom(int width, int height, View popupView,
			View parent, boolean focusable, BitmapDrawable drawable) {
		if (isShowing()) {
			mPopupWindow.dismiss();
		}
		if (null == mPopupWindow) {
			mPopupWindow = new PopupWindow(popupView, width, height,
					focusable);
			mPopupWindow.setBackgroundDrawable(drawable);
			// Only this overload sets an animation style.
			mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
			mPopupWindow.update();
		}
		int xoff = 0;
		int yoff = 0;
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xoff, yoff);
	}

	public void showAtBottom(View popupView) {
		// Full width, wrapped height, focusable, and attached to the popup view's own root view.
		showAtBottom(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, popupView,
				popupView.getRootView(), true, new BitmapDrawable());
	}

	/**
	 * 从底部弹出层
	 * 
	 * @param popupView
	 * @param parent
	 * @param yPos
	 */
	public void showAtBottom(View popupView, View parent, int yPos) {
		if (isShowing()) {
			mPopupWindow.dismiss();
		}
		if (null == mPopupWindow) {
			mPopupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.update();
		}
		// With bottom gravity, yPos lifts the window up from the bottom edge.
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yPos);
	}
}

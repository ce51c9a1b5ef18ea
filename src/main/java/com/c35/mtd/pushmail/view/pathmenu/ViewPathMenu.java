/*
 * Bottom path-menu layout that inflates five item buttons and a text row and sizes them from the
 * screen size. It routes button clicks to the registered path-menu listener with ids 1 to 5.
 * showMenu and hideMenu hand the inner layout, screen size, text row and an animation callback
 * bridge to AnimationSpring. The listener should be set before showing or hiding, since the bridge
 * only exists after setonPathMenuListener.
 */
package com.c35.mtd.pushmail.view.pathmenu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.c35.mtd.pushmail.R;

public class ViewPathMenu extends RelativeLayout {
	public static final int					MENU_ID_1					= 1;
	public static final int					MENU_ID_2					= 2;
	public static final int					MENU_ID_3					= 3;
	public static final int					MENU_ID_4					= 4;
	public static final int					MENU_ID_5					= 5;

	private static final String				TAG							= "PathMenuView";
	private InterfaceSpringAnimation		animListener;
	private Context							mContext;
	/**
	 * Package-private so the click listeners can read it; it is null until setonPathMenuListener
	 * is called.
	 */
	InterfacePathMenu						onPathMenuListener;
	private ViewShrinkRelativeLayout	shrinkLayout;

	private LinearLayout					layoutText;

	// stored size, [0]-width, [1]-height
	private int[]							size;

	public ViewPathMenu(final Context context) {
		super(context);
		init(context);
	}

	public ViewPathMenu(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewPathMenu(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The mContext check makes inflation happen once per instance. The context must be an Activity
	 * because of the cast used for inflation.
	 */
	private void init(final Context context) {
		if (null == mContext) {
			mContext = context;

			size = DeviceUtility.getScreenSize(mContext);

			ViewGroup layout = (ViewGroup) ((Activity) mContext)
					.getLayoutInflater().inflate(R.layout.pathmenu, null);
			shrinkLayout = (ViewShrinkRelativeLayout) layout
					.findViewById(R.id.pathmenu_parentLayout);
			layoutText = (LinearLayout) layout.findViewById(R.id.pathmenu_texts);

			// The inner layout spans the full screen width and 30% of its height, for example 576
			// px on a 1920 px screen.
			LayoutParams parentLprms = new LayoutParams(size[0], (int) (size[1] * 0.3));
			shrinkLayout.setLayoutParams(parentLprms);
			shrinkLayout.setVerticalGravity(Gravity.BOTTOM);
			ViewImageExtend btn1 = (ViewImageExtend) layout
					.findViewById(R.id.pathmenu_btn1);
			ViewImageExtend btn2 = (ViewImageExtend) layout
					.findViewById(R.id.pathmenu_btn2);
			ViewImageExtend btn3 = (ViewImageExtend) layout
					.findViewById(R.id.pathmenu_btn3);
			ViewImageExtend btn4 = (ViewImageExtend) layout
					.findViewById(R.id.pathmenu_btn4);
			ViewImageExtend btn5 = (ViewImageExtend) layout
					.findViewById(R.id.pathmenu_btn5);
			
			// The text row sits 16% of the screen height from the top, for example 307 px at 1920.
			int topMargin = (int) (size[1] * 0.16);
			LayoutParams lpText = new LayoutParams(size[0], LayoutParams.WRAP_CONTENT);
			lpText.setMargins(0, topMargin, 0, 0);
			layoutText.setLayoutParams(lpText);
			
			// There are five equal columns with integer division: a width of 1080 gives 216 each,
			// while 1079 gives 215 and leaves 4 px unused on the right.
			int lpwidth = (int)(size[0] / 5);
			int bottom = (int) (size[1] * 0.1);
			LayoutParams lpbtn1 = new LayoutParams(lpwidth, LayoutParams.WRAP_CONTENT);
			lpbtn1.setMargins(0, 0, 0, bottom);
			btn1.setLayoutParams(lpbtn1);
			
			LayoutParams lpbtn2 = new LayoutParams(lpwidth, LayoutParams.WRAP_CONTENT);
			// Each button's left margin is its column index times the column width, giving offsets
			// 0, 216, 432, 648 and 864 at 1080 wide. Every button keeps a bottom margin of 10% of
			// the screen height.
			lpbtn2.setMargins(lpwidth, 0, 0, bottom);
			btn2.setLayoutParams(lpbtn2);
			
			LayoutParams lpbtn3 = new LayoutParams(lpwidth, LayoutParams.WRAP_CONTENT);
			lpbtn3.setMargins(lpwidth * 2, 0, 0, bottom);
			btn3.setLayoutParams(lpbtn3);
			
			LayoutParams lpbtn4 = new LayoutParams(lpwidth, LayoutParams.WRAP_CONTENT);
			lpbtn4.setMargins(lpwidth * 3, 0, 0, bottom);
			btn4.setLayoutParams(lpbtn4);
			
			LayoutParams lpbtn5 = new LayoutParams(lpwidth, LayoutParams.WRAP_CONTENT);
			lpbtn5.setMargins(lpwidth * 4, 0, 0, bottom);
			btn5.setLayoutParams(lpbtn5);
			
			// Each button has its own listener class so the click reports a fixed id from
			// MENU_ID_1 to MENU_ID_5.
			btn1.setOnClickListener(new MenuItemClickListener1(this));
			btn2.setOnClickListener(new MenuItemClickListener2(this));
			btn3.setOnClickListener(new MenuItemClickListener3(this));
			btn4.setOnClickListener(new MenuItemClickListener4(this));
			btn5.setOnClickListener(new MenuItemClickListener5(this));
			addView(layout);
		}

	}

	/**
	 * hide menu.
	 */
	public void hideMenu(final int centerOffset, final boolean needAnimation,
			final Animation animation) {
		// animListener is null if no path-menu listener has been set yet.
		AnimationSpring.startAnimations(shrinkLayout, AnimationZoom.Direction.HIDE, size,
				centerOffset, needAnimation, animListener, animation, layoutText);
	}

	public void setonPathMenuListener(final InterfacePathMenu pListener) {
		this.onPathMenuListener = pListener;
		// The bridge is rebuilt with the new listener so animation end callbacks reach it; passing
		// null leaves a bridge that drops every event.
		this.animListener = new PathMenuAnimationBridge(this, this.onPathMenuListener);
	}


	/**
	 * show menu.
	 */
	public void showMenu(final int centerOffset, final boolean needAnimation,
			final Animation animation) {
		AnimationSpring.startAnimations(shrinkLayout, AnimationZoom.Direction.SHOW, size,
				centerOffset, needAnimation, animListener, animation, layoutText);
	}
}

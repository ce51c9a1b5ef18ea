/*
 * Lays children out left to right and wraps them onto new rows when a row would overflow, like
 * words in a paragraph. onMeasure and onLayout use the same wrapping rule with a 20 px gap after
 * each child, so the measured height matches the rows that layout produces.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.c35.mtd.pushmail.Debug;

public class RowLayout extends LinearLayout{

	public RowLayout(Context context) {
		super(context);

	}
	
	public RowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		// Width available inside this layout; children are placed from x 0 and y 0.
		int right = r - l;
		int top = 0;
		int first = 0;
		
		// Children are measured with no size limit, so a child wider than the row keeps its full
		// width.
		measureChildren(MeasureSpec.makeMeasureSpec(getWidth(),MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(getHeight(),MeasureSpec.UNSPECIFIED));
		Debug.v("width", "width:"+getWidth());
		for (int i = 0; i < count; i++) {
        	int rePAdding = 20;
        	
            // Wraps only when the row already has a child; a first child that is too wide stays on
            // its row. With a width of 300 and children 100 wide, the third one gives
            // 100+240+20=360, which is at least 300, so it moves down.
            if ((getChildAt(i).getMeasuredWidth() + first + rePAdding) >= right) {
                if (first != 0) {
                    // The row advances by the height of the child that wraps, not by the tallest
                    // child of the row.
                    top = top + getChildAt(i).getMeasuredHeight();
                    first = 0;
                }
            }
            Debug.v("layout", "at:"+first+","+top+","+(first+getChildAt(i).getMeasuredWidth()));
            // The box is 12 px wider than the measured width, while the next child starts 20 px
            // after it.
            getChildAt(i).layout(first,top,first+getChildAt(i).getMeasuredWidth()+12,top+getChildAt(i).getMeasuredHeight());
            first+=getChildAt(i).getMeasuredWidth()+rePAdding;
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		Context context = getContext();
		final int count = getChildCount();
		// 32 is used for the height of the last row only when there are no children.
		int lineHeight = 32;
		
		if (count > 0) {
			lineHeight =getChildAt(0).getMeasuredHeight();
		}
		
		int xpos = 0;
		int ypos = 0;
		
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // A width spec of 0, as with UNSPECIFIED, falls back to 200 for wrapping and for the
        // reported width.
        if (widthSize<=0) {
        	widthSize = 200;
		}
		measureChildren(MeasureSpec.makeMeasureSpec(getWidth(),MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(getHeight(),MeasureSpec.UNSPECIFIED));
        for (int i = 0; i < count; i++) {
        	int rePAdding = 20;
        	
            // As in onLayout, this test includes the 20 px gap for the child being placed.
            if ((getChildAt(i).getMeasuredWidth() + xpos + rePAdding) >= widthSize) {
                if (xpos != 0) {
                    ypos += getChildAt(i).getMeasuredHeight();
                    xpos = 0;
                }
            }
            xpos += getChildAt(i).getMeasuredWidth()+rePAdding;
        }
    
	    // Adds the last row's height, taken from the first child; with three 100 px children in
	    // 300 this gives one wrap step plus one line, so two rows.
	    ypos+=lineHeight;
	    // The width is reported as the spec size as given, while the height is settled against the
	    // parent's spec.
	    setMeasuredDimension(widthSize,View.resolveSize(ypos, heightMeasureSpec));
		
	}
	
}

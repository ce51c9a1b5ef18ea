/*
 * A LinearLayout that measures and lays out exactly as its parent class does and, through
 * setViewHeight, records a readers string and half the display height.
 */
package com.c35.mtd.pushmail.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class ReadersLayout extends LinearLayout {
    
    private boolean isSeted = false;
    private String mStrReaders;
    private int screenHalfHeight;
    Context mcontext;

    public ReadersLayout(Context context) {
        super(context);
        isSeted = false;
    }
    
    public ReadersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        isSeted = false;
        mcontext = context;
    }
    
    protected void onLayout(boolean b, int x, int y, int x2, int y2) {
        
        super.onLayout(b, x, y, x2, y2);
        
    }
    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    

    /**
     * Needs the two-argument constructor with an Activity context, since mcontext is cast to
     * Activity to read the display size; a 1920-pixel-tall display gives 960.
     */
    public void setViewHeight(String str) {
        isSeted = false;
        mStrReaders = str;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)mcontext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHalfHeight = metrics.heightPixels / 2;
    }

}

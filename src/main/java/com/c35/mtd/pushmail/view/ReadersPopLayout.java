/*
 * Sizes a popup that lists readers. setViewHeight stores the screen size, the vertical range the
 * popup may use and the text, and shows the short text view; the next onLayout then checks the
 * laid-out height once. If it fits, only padding on the anchor side is added; otherwise the layout
 * switches to a scrolling text view, caps its own height and notifies ReadersPopLayoutListener.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;

public class ReadersPopLayout extends LinearLayout {

    public interface ReadersPopLayoutListener {
        void layoutHeightReseted();
    }

    private int[] screenWH;
    public ReadersPopLayout(Context context) {
        super(context);
        isSeted = false;
    }
    
    public ReadersPopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        isSeted = false;
    }
    
    protected void onLayout(boolean b, int x, int y, int x2, int y2) {
        
        super.onLayout(b, x, y, x2, y2);
        
        int layoutHeight = y2 - y;
        
        // isSeted limits the adjustment to once per setViewHeight call, since setLayoutParams
        // below requests another layout.
        if(showYrange != null && !isSeted) {
            isSeted = true;
            int showYRangeHeightOrig = Math.abs(showYrange[0] - showYrange[1]);
            if((layoutHeight <= showYRangeHeightOrig) && (layoutHeight <= screenHalfHeight)) {
                //接收者都能显示
                
                if(showYrange[0] - showYrange[1] > 0) {
                    // The padding is 2.5% of the screen height on the side facing the anchor, e.g.
                    // 32 pixels on a 1280-pixel screen.
                    this.setPadding(0, 0, 0, (int) (screenWH[1] * 0.025));
                } else {
                    this.setPadding(0, (int) (screenWH[1] * 0.025), 0, 0);
                }
                
                
            } else {
                ((TextView)findViewById(R.id.readers_pop_layout_textView)).setVisibility(View.GONE);
                
                // Example: a wh[1] of 1200 gives a cap of 400, so a 700-pixel list becomes 400;
                // when opening downward with a 300-pixel range it shrinks further to 300.
                int information_height = 
                    layoutHeight > screenHalfHeight ? screenHalfHeight : layoutHeight;
                
                //接收者显示不下
                if(showYrange[0] - showYrange[1] > 0) {
                    //向上背景
                    this.setPadding(0, 0, 0, (int) (screenWH[1] * 0.025));
                } else {
                    //向下背景
                    information_height = showYRangeHeightOrig > information_height ? information_height : showYRangeHeightOrig;
                    this.setPadding(0, (int) (screenWH[1] * 0.025), 0, 0);
                }
                
                // Uses FrameLayout params, so the parent is expected to be a FrameLayout.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, information_height);
                this.setLayoutParams(lp);
                
                TextView tv = (TextView)findViewById(R.id.readers_pop_layout_scroller);
                
                tv.setVisibility(View.VISIBLE);
                tv.setText(mStrReaders);

                ((ScrollView)findViewById(R.id.readers_pop_layout_scrollView)).scrollTo(0, 0);
                
                
                if(mListener != null) {
                    mListener.layoutHeightReseted();
                }
                
            }
            
        }
    
    }
    
    
    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    private boolean isSeted = false;
    private String mStrReaders;
    private int screenHalfHeight;
    private int[] showYrange;
    public void setViewHeight(int[] wh, int[] range, String str ) {
        
        // wh holds screen width then height, and the height cap used in onLayout is a third of
        // that height. A positive range[0] minus range[1] means the popup opens upward.
        screenHalfHeight = wh[1] / 3;
        
        showYrange = range;
        screenWH = wh;
        mStrReaders = str;
        
        
        ((TextView)findViewById(R.id.readers_pop_layout_textView)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.readers_pop_layout_scroller)).setVisibility(View.GONE);
        
        ((TextView)findViewById(R.id.readers_pop_layout_textView)).setText(mStrReaders);
        
        // Cleared last so the next onLayout redoes the size check.
        isSeted = false;
    }
    
    private ReadersPopLayoutListener mListener;
    
    public void setmListener(ReadersPopLayoutListener mListener) {
        this.mListener = mListener;
    }

}

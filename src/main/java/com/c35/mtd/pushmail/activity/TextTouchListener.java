/*
 * On touch down, switches the given text view to the pressed navigation color, and other actions
 * leave the color unchanged. It returns false, so the touch event still reaches other handlers.
 */
package com.c35.mtd.pushmail.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;

final class TextTouchListener implements View.OnTouchListener {
    
    private final TextView textView;
    
    final MessageViewActivity activity;
    
    TextTouchListener(MessageViewActivity activity, TextView textView) {
        super();
        this.activity = activity;
        this.textView = textView;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
        case MotionEvent.ACTION_DOWN:
            textView.setTextColor(this.activity.getResources().getColor(R.color.navi_text_pressed));
            break;
        }

        return false;
    }

}

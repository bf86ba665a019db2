/*
 * SeekBar whose touch handling can be switched off; touch starts enabled.
 */
package com.quateno.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 下载进度条：setTouch(false) 后只显示进度，用户拖不动
 */
public class Download_Progress extends SeekBar {
    private boolean touch = true;

    public Download_Progress(Context context) {
        super(context);
    }

    public Download_Progress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is false the event is reported as unhandled and never reaches SeekBar, so the
        // thumb cannot be dragged, while progress set from code still shows.
        return touch && super.onTouchEvent(event);
    }
}

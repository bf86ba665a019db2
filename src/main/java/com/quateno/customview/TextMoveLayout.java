/*
 * ViewGroup that never positions its children itself.
 */
package com.quateno.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 跟着进度移动文字的容器：子视图的位置由调用方用 layout(...) 直接摆放，这里不重新排布
 */
public class TextMoveLayout extends ViewGroup {

    public TextMoveLayout(Context context) {
        super(context);
    }

    public TextMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Left empty, so children keep the bounds the caller sets through layout(...), and a new
     * layout pass does not move them back.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}

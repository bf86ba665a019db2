/*
 * Builds a vertically centred row in code: an optional icon, a title that takes the spare width,
 * and a right-hand text that callers change through setContent or getContent.
 */
package com.quateno.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quateno.project.R;

/**
 * 设置页的一行菜单：左边图标（android:src）和标题（android:text），右边一段内容文字（如缓存大小）
 */
public class HorizonMenuView extends LinearLayout {
    private final TextView content;

    public HorizonMenuView(Context context) {
        this(context, null);
    }

    public HorizonMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Values are read by position in this array, so index 0 is src and index 1 is text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        Drawable icon = a.getDrawable(0);
        CharSequence title = a.getText(1);
        // Recycled only after both values are copied out, because the TypedArray must not be used
        // afterwards.
        a.recycle();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // With no android:src, no icon view is added, so the title starts at the left edge.
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            iconView.setPadding(0, 0, padding, 0);
            addView(iconView);
        }
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(15);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.color_01));
        // Width 0 with weight 1 makes the title fill the space the content text leaves, pushing
        // that text to the right end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        content = new TextView(context);
        content.setTextSize(13);
        content.setTextColor(ContextCompat.getColor(context, R.color.color_03));
        addView(content);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public TextView getContent() {
        return content;
    }
}

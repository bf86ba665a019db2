/*
 * Shows a clear icon in the right compound-drawable slot only while the field is focused and
 * non-empty, checking again on each focus change and text change. It empties the field when a
 * touch ends over that icon.
 */
package com.common.android.library_common.fragment.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 有内容且获得焦点时在右侧显示清除图标，点图标清空内容。
 */
public class ClearEditText extends EditText implements TextWatcher
{
    private Drawable clearDrawable;

    public ClearEditText(Context context)
    {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // A right drawable set in XML is reused as the icon; otherwise a system clear icon is
        // used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null)
            clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        // The icon becomes a square whose side equals the text size in pixels, e.g. 42 for 14sp at
        // scale 3.
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible)
    {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Acts only while the icon is showing. The hit zone runs from where the right padding area
        // begins, which includes the icon, to the inner edge of the plain right padding. A release
        // there clears the text and consumes the event; other touches take the normal path.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight() && event.getX() <= getWidth() - getPaddingRight()) {
            // setText fires onTextChanged, which hides the icon because the text is now empty.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Focus is checked too, so text set from code into an unfocused field keeps the icon
        // hidden.
        setClearIconVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}

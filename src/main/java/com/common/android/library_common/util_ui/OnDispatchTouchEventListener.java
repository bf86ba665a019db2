/*
 * Sees each touch event that AC_ContainFGBase dispatches, but cannot consume it.
 */
package com.common.android.library_common.util_ui;

import android.view.MotionEvent;

/**
 * 宿主Activity把触摸事件转给页面
 */
public interface OnDispatchTouchEventListener {
    void dispatchTouchEvent(MotionEvent ev);
}

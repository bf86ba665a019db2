/*
 * Receives each key AC_ContainFGBase gets while it is set; back is then consumed by the activity.
 */
package com.common.android.library_common.util_ui;

import android.view.KeyEvent;

/**
 * 宿主Activity把按键转给页面
 */
public interface OnKeyDownListener {
    void onKeyDown(int keyCode, KeyEvent event);
}

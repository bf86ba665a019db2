/*
 * Static, synchronized time gate shared by every caller, based on elapsedRealtime.
 */
package com.common.android.library_common.utils;

import android.os.SystemClock;

/**
 * 防连点：距上一次放行的点击不足 MIN_CLICK_DELAY_TIME 毫秒时返回 false，否则返回 true（放行）。
 */
public class ClickUtils
{
    private static final long MIN_CLICK_DELAY_TIME = 500;

    /**
     * Starting at minus the gap lets the first call pass even when elapsedRealtime is small.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public static synchronized boolean isValidClick()
    {
        long now = SystemClock.elapsedRealtime();
        // Rejected clicks do not move the window: a click passes at 1000, fails at 1300 and passes
        // at 1500.
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) return false;
        lastClickTime = now;
        return true;
    }
}

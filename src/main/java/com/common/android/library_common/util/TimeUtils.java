/*
 * Turns a count of seconds into a clock-style duration string.
 */
package com.common.android.library_common.util;

import java.util.Locale;

/**
 * 时长格式化
 */
public class TimeUtils {

    /**
     * 秒数转成"分:秒"，满一小时为"时:分:秒"，如75秒为"01:15"，3725秒为"1:02:05"
     */
    public static String formatSeconds(int seconds) {
        // Hours are not wrapped at 24, so 90000 seconds gives "25:00:00".
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        // Under an hour, only minutes and seconds show, so 59 gives "00:59". Locale.US keeps the
        // digits ASCII.
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}

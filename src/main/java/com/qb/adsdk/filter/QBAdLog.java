package com.qb.adsdk.filter;

import android.util.Log;

/**
 * 广告SDK日志，d() 的格式串用 {} 作占位符
 */
public class QBAdLog {
    private static final String TAG = "QBAdLog";

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String format, Object... args) {
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int i = 0;
        int pos;
        while (i < args.length && (pos = format.indexOf("{}", start)) >= 0) {
            sb.append(format, start, pos).append(args[i++]);
            start = pos + 2;
        }
        sb.append(format.substring(start));
        Log.d(TAG, sb.toString());
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable e, String message) {
        Log.e(TAG, message, e);
    }
}

/*
 * Thin wrapper over android.util.Log with a fixed default tag. The d, debug, log, print and
 * printWithTag overloads all funnel into d(tag, msg), while info, warn, e and log(Throwable, msg)
 * call Log directly. Every method first checks the private debug flag, and nothing in this class
 * reassigns it, so that check never suppresses output.
 */
package com.common.android.library_common.log;

import android.util.Log;

/**
 * 调试日志
 */
public class Logger
{
    private static final String TAG = "callshow";
    private static boolean debug = true;

    public static boolean isDebug()
    {
        return debug;
    }

    public static void d(String msg)
    {
        d(TAG, msg);
    }

    public static void d(String tag, String msg)
    {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg)
    {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg)
    {
        d(tag, msg);
    }

    public static void log(String msg)
    {
        d(TAG, msg);
    }

    public static void log(String tag, String msg)
    {
        d(tag, msg);
    }

    public static void print(String msg)
    {
        d(TAG, msg);
    }

    public static void print(String tag, String msg)
    {
        d(tag, msg);
    }

    public static void printWithTag(String tag, String msg)
    {
        d(tag, msg);
    }

    public static void info(String msg)
    {
        if (debug) Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg)
    {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg)
    {
        if (debug) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg)
    {
        e(TAG, msg);
    }

    public static void e(String tag, String msg)
    {
        if (debug) Log.e(tag, String.valueOf(msg));
    }

    /**
     * 按顺序把参数填进 format 里的 {}
     */
    public static void log(String format, Object... args)
    {
        // Walks the format left to right, filling one {} per argument. For example, ("a{}b{}", 1,
        // 2) appends "a" and "1", then "b" and "2", then the empty tail, giving "a1b2". Spare
        // placeholders stay as a literal {} and spare arguments are dropped.
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int i = 0;
        int pos;
        while (i < args.length && (pos = format.indexOf("{}", start)) >= 0)
        {
            sb.append(format, start, pos).append(args[i++]);
            start = pos + 2;
        }
        // A call with exactly one String after the format resolves to log(tag, msg) instead,
        // because Java prefers the non-varargs overload.
        d(TAG, sb.append(format.substring(start)).toString());
    }

    public static void log(Throwable t, String msg)
    {
        if (debug) Log.e(TAG, String.valueOf(msg), t);
    }
}

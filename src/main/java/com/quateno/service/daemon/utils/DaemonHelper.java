/*
 * Keeps one application-wide helper that starts DaemonService. init must run before start, because
 * start uses the intent that init builds.
 */
package com.quateno.service.daemon.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quateno.service.daemon.DaemonService;

/**
 * 启动常驻前台服务DaemonService
 */
public class DaemonHelper
{
    private static DaemonHelper instance;
    private final Context context;
    private Intent intent;

    private DaemonHelper(Context context)
    {
        // Keeps the application context, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized DaemonHelper getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DaemonHelper(context);
        }
        return instance;
    }

    public void init()
    {
        intent = new Intent(context, DaemonService.class);
    }

    public void start()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // From Android O, a service started this way must call startForeground shortly after
            // starting.
            context.startForegroundService(intent);
        }
        else
        {
            context.startService(intent);
        }
    }
}

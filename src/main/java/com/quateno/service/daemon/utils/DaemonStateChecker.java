/*
 * Reports whether DaemonService of the given package is among the running services, matching both
 * the package name and the class name.
 */
package com.quateno.service.daemon.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.quateno.service.daemon.DaemonService;

import java.util.List;

/**
 * 常驻服务是否在运行
 */
public class DaemonStateChecker
{
    public static boolean isRunning(Context context, String packageName)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list; since Android O the system returns only the
        // caller's own services here.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        // No list counts as not running.
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo info : services)
        {
            if (packageName.equals(info.service.getPackageName()) && DaemonService.class.getName().equals(info.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }
}

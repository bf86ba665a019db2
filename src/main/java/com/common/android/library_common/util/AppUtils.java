package com.common.android.library_common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class AppUtils
{
    /**
     * manifest里application的meta-data，没有时返回空串（请求头不能为null）
     */
    public static String getMetaData(Context context, String key)
    {
        try
        {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null)
            {
                return String.valueOf(info.metaData.get(key));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceId(Context context)
    {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context)
    {
        try
        {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        }
        catch (Exception e)
        {
            return "";
        }
    }
}

package com.common.android.library_common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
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

    /**
     * 渠道名，取manifest里的UMENG_CHANNEL
     */
    public static String getAppChannel(Context context)
    {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    /**
     * 打开拨号界面，号码已填好
     */
    public static void dial(Context context, String phone)
    {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

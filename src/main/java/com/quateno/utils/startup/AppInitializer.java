package com.quateno.utils.startup;

import android.content.Context;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.util.AppUtils;
import com.umeng.commonsdk.UMConfigure;

/**
 * 应用启动时初始化统计（友盟）。appKey 为空时友盟改读清单里的 UMENG_APPKEY，两处都没有就不初始化，
 * 事件只在本地记录、不上报
 */
public class AppInitializer {

    public static void init(String appKey) {
        Context context = LibraryApplication.getAppContext();
        String channel = AppUtils.getMetaData(context, "UMENG_CHANNEL");
        UMConfigure.preInit(context, appKey, channel);
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}

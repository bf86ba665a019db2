package com.quateno.upgrade;

import com.quateno.bean.system.BN_AppVersion;

/**
 * 服务器给的最新版本信息，检测、下载与进度框共用
 */
public class AppVersionHolder {

    public static BN_AppVersion appVersion;

    public static void setAppVersion(BN_AppVersion version) {
        appVersion = version;
    }
}

/*
 * Holds only the app version; it can be set but has no getter here.
 */
package com.quateno.bean;

/**
 * 升级查询参数
 */
public class HM_Version {
    private String appVersion;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}

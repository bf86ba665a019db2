/*
 * Upgrade details where version, remark, downloadUrl, size and forcedUpgrade all have getters and
 * setters, while enabled is read-only. size is a String, so it is text rather than a number to
 * compute with.
 */
package com.quateno.bean.system;

/**
 * 升级信息。enabled 为 true 表示有新版本
 */
public class BN_AppVersion {
    private String version;
    private String remark;// 更新说明
    private String downloadUrl;
    private String size;
    /**
     * Marks the upgrade as mandatory; nothing in this class enforces it, so any blocking is up to
     * the code that reads it.
     */
    private boolean forcedUpgrade;
    private boolean enabled;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }

    public void setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

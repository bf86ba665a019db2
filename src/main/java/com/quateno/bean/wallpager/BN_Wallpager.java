/*
 * Wallpaper item with small, middle and source image addresses, a dynamic flag for video
 * wallpapers and a collected flag the UI can change; it extends BaseEntity and is Serializable.
 */
package com.quateno.bean.wallpager;

import com.qb.adsdk.AdManager;

import com.quateno.ttldx.base.BaseEntity;

import java.io.Serializable;

/**
 * 壁纸（静态图片或动态视频）。带广告对象时，这一项是广告位而不是壁纸
 */
public class BN_Wallpager extends BaseEntity implements Serializable {
    private String id;
    private String smallUrl;
    private String middleUrl;
    private String sourceUrl;
    private boolean dynamic;
    private boolean collected;
    /**
     * transient keeps the ad objects out of Java serialization, so a deserialized copy has them
     * null and reads as a normal wallpaper.
     */
    public transient AdManager.ExpressAd mExpressAd;
    public transient AdManager.DrawVideoAd mDrawVideoAd;

    public String getId() {
        return id;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getMiddleUrl() {
        return middleUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}

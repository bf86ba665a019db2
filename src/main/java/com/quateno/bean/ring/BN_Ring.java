/*
 * Either a ringtone, whose server fields id, title, aword, imgUrl, audioUrl and listenCount are
 * read through getters, or an ad slot when mExpressAd or mDrawVideoAd is set. collection, expand,
 * duration and currDuration have setters, so a list can flip the collected mark, expand a row and
 * track length and position during playback.
 */
package com.quateno.bean.ring;

import com.qb.adsdk.AdManager;

/**
 * 铃声。带广告对象时，这一行是广告位而不是铃声
 */
public class BN_Ring {
    private String id;
    private String title;
    private String aword;// 描述
    private String imgUrl;
    private String audioUrl;
    private String listenCount;
    private boolean collection;
    private boolean expand;
    /**
     * Both are plain ints set by callers; this class keeps no link between them.
     */
    private int duration;
    private int currDuration;
    public AdManager.ExpressAd mExpressAd;
    public AdManager.DrawVideoAd mDrawVideoAd;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAword() {
        return aword;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getListenCount() {
        return listenCount;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCurrDuration() {
        return currDuration;
    }

    public void setCurrDuration(int currDuration) {
        this.currDuration = currDuration;
    }
}

/*
 * Settings for one list ad request, filled through setters before the request is made. Anything
 * left unset keeps its default: count 0, draw and frist false, untiId null.
 */
package com.quateno.bean.ad;

/**
 * 一次列表广告请求：条数、是否draw视频广告、是否首个广告位，以及广告位id
 */
public class BN_RequestAd {
    private int count;
    private boolean draw;
    private boolean frist;
    private String untiId;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isDraw() {
        return draw;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    public boolean isFrist() {
        return frist;
    }

    public void setFrist(boolean frist) {
        this.frist = frist;
    }

    public String getUntiId() {
        return untiId;
    }

    public void setUntiId(String untiId) {
        this.untiId = untiId;
    }
}

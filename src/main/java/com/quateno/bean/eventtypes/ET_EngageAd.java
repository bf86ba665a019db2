/*
 * type stays 0 unless set, which matches neither the video page nor the ring page.
 */
package com.quateno.bean.eventtypes;

/**
 * 刷新页面内广告
 */
public class ET_EngageAd {
    public static final int TASKID_REFRESH = 1;

    public int taskId;
    public int type;// 1 视频页，2 铃声页

    public ET_EngageAd(int taskId) {
        this.taskId = taskId;
    }
}

/*
 * Carries only a task id, and the one defined task marks that the banner has finished loading.
 */
package com.quateno.bean.eventtypes;

/**
 * 首页banner事件
 */
public class ET_HomeBannerSpecialLogic {
    public static final int TASKID_LOAD_FINISH = 1;

    public int taskId;

    public ET_HomeBannerSpecialLogic(int taskId) {
        this.taskId = taskId;
    }
}

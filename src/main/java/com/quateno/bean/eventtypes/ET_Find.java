/*
 * Carries only a task id; the one task defined here is a data refresh.
 */
package com.quateno.bean.eventtypes;

/**
 * 发现页事件
 */
public class ET_Find {
    public static final int TASKID_FIND_DATA_REFRESH = 1;

    public int taskId;

    public ET_Find(int taskId) {
        this.taskId = taskId;
    }
}

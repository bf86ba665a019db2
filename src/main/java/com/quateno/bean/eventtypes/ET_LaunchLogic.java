/*
 * Carries only a task id, and the single defined task asks the launch page to finish.
 */
package com.quateno.bean.eventtypes;

/**
 * 启动页事件
 */
public class ET_LaunchLogic {
    public static final int TASKID_FINISH_PAGE = 1;

    public int taskId;

    public ET_LaunchLogic(int taskId) {
        this.taskId = taskId;
    }
}

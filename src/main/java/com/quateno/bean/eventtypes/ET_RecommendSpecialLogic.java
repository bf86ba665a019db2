/*
 * Carries only a task id, and the two tasks start and stop the finger guide animation.
 */
package com.quateno.bean.eventtypes;

/**
 * 推荐页手指引导动画事件
 */
public class ET_RecommendSpecialLogic {
    public static final int TASKID_SHOW_FINGER_ANIM = 1;
    public static final int TASKID_CLOSE_FINGER_ANIM = 2;

    public int taskId;

    public ET_RecommendSpecialLogic(int taskId) {
        this.taskId = taskId;
    }
}

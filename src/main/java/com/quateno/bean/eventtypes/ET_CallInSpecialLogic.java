/*
 * The task id is the only payload, so receivers can tell the five call events apart only by this
 * number.
 */
package com.quateno.bean.eventtypes;

/**
 * 来电页面事件
 */
public class ET_CallInSpecialLogic {
    public static final int TASKID_CALL_PAGE_FINISH = 1;
    public static final int TASKID_CALL_NOTIFITY_REJECT = 2;
    public static final int TASKID_CALL_NOTIFITY_ACCEPT = 3;
    public static final int TASKID_CALL_DISCONN = 4;
    public static final int TASKID_CALL_CONN = 5;

    public int taskId;

    public ET_CallInSpecialLogic(int taskId) {
        this.taskId = taskId;
    }
}

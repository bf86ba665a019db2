/*
 * params1 carries the typed character and stays null for the delete and close tasks unless the
 * sender sets it.
 */
package com.quateno.bean.eventtypes;

/**
 * 个人信息（身份证键盘）事件
 */
public class ET_PersonSpecailLogic {
    public static final int TASKID_UPDATE_IDCARD_INPUT = 1;
    public static final int TASKID_DELETE_IDCARD = 2;
    public static final int TASKID_ID_CARD_CLOSE = 3;

    public int taskId;
    public String params1;// 输入的字符

    public ET_PersonSpecailLogic(int taskId) {
        this.taskId = taskId;
    }
}

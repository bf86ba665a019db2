/*
 * resRaw stays 0 unless set, and 0 is never a valid Android resource id.
 */
package com.quateno.bean.eventtypes;

/**
 * 权限引导事件
 */
public class ET_PermissionSpecialLogic {
    public static final int TASKID_PLAY_SOUND = 1;
    public static final int TASKID_ACCESSIBILTY_FORWARD = 2;
    public static final int TASKID_AUTO_CHECK_FAIL = 3;

    public int taskId;
    public int resRaw;// 要播放的提示音（raw资源）

    public ET_PermissionSpecialLogic(int taskId) {
        this.taskId = taskId;
    }
}

/*
 * The task id picks one of five actions. pagePos and bottomShow are public and set after
 * construction, and stay 0 and false when the sender leaves them.
 */
package com.quateno.bean;

/**
 * 主页面（AC_Main）事件
 */
public class ET_AC_Main_SpecialLogic {
    public static final int TASKID_CHECK_PRIVATE_DIALOG = 1;
    public static final int TASKID_SHOW_HOT_LAUNCHER_AD = 2;
    public static final int TASKID_REFRESH_AD_CONFIG = 3;
    public static final int TASKID_CHANGE_TAB = 4;
    public static final int TASKID_SHOW_BOTTOM_TRANSPARENT = 5;

    public int taskId;
    public int pagePos;// 切换到的底部tab
    public boolean bottomShow;// 底部透明引导是否展示

    public ET_AC_Main_SpecialLogic(int taskId) {
        this.taskId = taskId;
    }
}

/*
 * pos stays 0 unless the sender sets it, which would select the first top tab.
 */
package com.quateno.bean.eventtypes;

/**
 * 首页事件
 */
public class ET_HomeSpecialLogic {
    public static final int TASKID_CHANGE_TOP_TAB = 1;

    public int taskId;
    public int pos;// 切换到的顶部tab

    public ET_HomeSpecialLogic(int taskId) {
        this.taskId = taskId;
    }
}

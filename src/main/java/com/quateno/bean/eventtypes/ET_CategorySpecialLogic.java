/*
 * The task id picks the action. pos, tagValue and videoId are set after construction and stay 0 or
 * null when the sender leaves them.
 */
package com.quateno.bean.eventtypes;

/**
 * 视频分类页面事件
 */
public class ET_CategorySpecialLogic {
    public static final int TASKID_CATEGORY_REFRESH = 1;
    public static final int TASKID_FOLLOW_REFRESH = 2;
    public static final int TASKID_SELECT_TAG_ID = 3;

    public int taskId;
    public int pos;// 选中的分类位置
    public String tagValue;// 选中的分类值
    public String videoId;// 刚设置的视频id

    public ET_CategorySpecialLogic(int taskId) {
        this.taskId = taskId;
    }
}

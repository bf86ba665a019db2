/*
 * Shared event for ring and video actions. The task id says which action, and each sender fills
 * only the fields that action needs, leaving the rest at 0, false or null. For example,
 * FG_SelectRingList posts TASKID_SOUND_SET_SUCCESS with just contactId and soundName set.
 */
package com.quateno.bean.eventtypes;

/**
 * 铃声/视频设置事件
 */
public class ET_RingSpecialLogic {
    public static final int TASKID_SOUND_PLAY = 1;
    public static final int TASKID_SOUND_PAUSE = 2;
    public static final int TASKID_SOUND_STOP = 3;
    public static final int TASKID_SET_RING = 4;
    public static final int TASKID_SET_PHONE_RING = 5;
    public static final int TASKID_SET_NAOZHONG = 6;
    public static final int TASKID_SET_COLLECT = 7;
    public static final int TASKID_SOUND_SET_SUCCESS = 8;
    public static final int TASKID_VIDEO_SET_SUCCESS = 9;
    public static final int TASKID_RING_HOME_PAGE_PAUSE = 10;
    public static final int TASKID_RING_LIST_PAGE_SELECT = 11;

    public int taskId;
    public int currentTaskId;// 发出事件的页面
    public String soundId;
    public String soundUrl;
    public String soundName;
    public int playPos;// 列表中的位置
    public boolean collection;// 是否已收藏
    public boolean hidden;// 铃声首页是否隐藏
    public int pagePos;// 选中的铃声分类页
    /**
     * Null unless set; FG_SelectRingList fills it from getContactId, not from the contact's id
     * field.
     */
    public String contactId;// 设置的联系人
    public String cover;// 视频封面

    public ET_RingSpecialLogic(int taskId) {
        this.taskId = taskId;
    }
}

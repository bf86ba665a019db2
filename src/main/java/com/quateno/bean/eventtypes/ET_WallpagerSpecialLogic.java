/*
 * mWallpager holds a reference, not a copy, so a receiver sees the same wallpaper object the
 * sender passed; pos and tagValue stay 0 or null when unused.
 */
package com.quateno.bean.eventtypes;

import com.quateno.bean.wallpager.BN_Wallpager;

/**
 * 壁纸事件
 */
public class ET_WallpagerSpecialLogic {
    public static final int TASKID_SELECT_TAG_ID = 1;
    public static final int TASKID_WALL_ITEM_CLICK = 2;
    public static final int TASKID_WALL_ITEM_COLLECT_REFRESH = 3;
    public static final int TASKID_DOWNLOAD_SUCCESS_INTER = 4;

    public int taskId;
    public int pos;// 位置
    public String tagValue;// 选中的分类值
    public BN_Wallpager mWallpager;// 收藏状态变化的壁纸

    public ET_WallpagerSpecialLogic(int taskId) {
        this.taskId = taskId;
    }
}

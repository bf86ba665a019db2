/*
 * progress, result and fileTotalSize all stay 0 until the sender sets them, so a refresh event may
 * carry zeros.
 */
package com.quateno.bean.eventtypes;

/**
 * 升级下载进度事件
 */
public class ET_Update {
    public static final int TASKID_REFRESH = 1;
    public static final int TASKID_DOWNLOAD_REFRESH = 2;

    public int taskId;
    public int progress;// 下载进度（百分比）
    public int result;// 已下载（百分比）
    public int fileTotalSize;// 文件大小

    public ET_Update(int taskId) {
        this.taskId = taskId;
    }
}

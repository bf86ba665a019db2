/*
 * Checks three conditions in order before queuing a download and stops at the first failure,
 * calling the matching callback with its error code. External storage must be mounted, the target
 * folder must exist or be creatable and be writable, and the task manager must accept the task.
 */
package com.common.android.library_common.devDownload;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 添加下载任务：先检查存储与任务数，再交给DownloadTaskManager下载
 */
public class DownloadService
{
    public static final int ERROR_NO_SDCARD = 1;
    public static final int ERROR_SDCARD_UNWRITABLE = 2;
    public static final int ERROR_TASK_LIST_FULL = 3;

    public interface DownloadCallback
    {
        void onNoSdCard(int errorCode, String msg);

        void onSdCardUnwritable(int errorCode, String msg);

        void onTaskListFull(int errorCode, String msg);
    }

    public static void startDownload(Context context, DLFileInfo fileInfo, DownloadCallback callback)
    {
        addTask(context, fileInfo, callback);
    }

    public static void addTask(Context context, DLFileInfo fileInfo, DownloadCallback callback)
    {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state))
        {
            callback.onNoSdCard(ERROR_NO_SDCARD, state);
            return;
        }
        // An empty savePath falls back to dirPath, the same choice DownloadTaskManager makes when
        // writing.
        String dir = TextUtils.isEmpty(fileInfo.getSavePath()) ? fileInfo.getDirPath() : fileInfo.getSavePath();
        File folder = new File(dir);
        // && binds tighter than ||, so this fails when the folder is missing and cannot be made,
        // or when it exists but is not writable.
        if (!folder.exists() && !folder.mkdirs() || !folder.canWrite())
        {
            callback.onSdCardUnwritable(ERROR_SDCARD_UNWRITABLE, dir);
            return;
        }
        if (!DownloadTaskManager.getInstance(context).add(fileInfo))
        {
            callback.onTaskListFull(ERROR_TASK_LIST_FULL, fileInfo.getFileName());
        }
    }
}

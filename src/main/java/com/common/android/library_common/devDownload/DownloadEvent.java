/*
 * Carries only the task's DLFileInfo; whether the download succeeded is told by the message's what
 * value, not by this object.
 */
package com.common.android.library_common.devDownload;

/**
 * 下载结果，作为Message.obj发给DownloadTaskManager的handlers
 */
public class DownloadEvent
{
    private final DLFileInfo fileInfo;

    public DownloadEvent(DLFileInfo fileInfo)
    {
        this.fileInfo = fileInfo;
    }

    public DLFileInfo getFileInfo()
    {
        return fileInfo;
    }
}

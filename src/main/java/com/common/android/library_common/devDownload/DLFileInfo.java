/*
 * Mutable bean describing one download, read by DownloadService and DownloadTaskManager.
 */
package com.common.android.library_common.devDownload;

/**
 * 一个下载任务：地址、类型、保存目录与文件名
 */
public class DLFileInfo
{
    /**
     * The target folder, used only when savePath is empty; both classes apply that same fallback.
     */
    private String dirPath;
    private String url;
    /**
     * The preferred source address; url is used only when this is empty.
     */
    private String downloadUrl;
    private String fileType;
    /**
     * Name of the final file inside the chosen folder. The download is first written to this name
     * plus ".part".
     */
    private String fileName;
    private String savePath;

    public String getDirPath()
    {
        return dirPath;
    }

    public void setDirPath(String dirPath)
    {
        this.dirPath = dirPath;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }

    public String getFileType()
    {
        return fileType;
    }

    public void setFileType(String fileType)
    {
        this.fileType = fileType;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getSavePath()
    {
        return savePath;
    }

    public void setSavePath(String savePath)
    {
        this.savePath = savePath;
    }
}

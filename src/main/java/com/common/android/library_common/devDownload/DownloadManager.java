/*
 * Resolves app-specific storage once and publishes the result in static fields.
 */
package com.common.android.library_common.devDownload;

import android.content.Context;

import java.io.File;

/**
 * 下载的根目录
 */
public class DownloadManager
{
    public static String rootPath;
    public static String downloadDir;

    public static void init(Context context)
    {
        // External app storage can return null, so internal files storage is used instead.
        // downloadDir is then "download" under whichever root was picked, created if missing.
        File root = context.getExternalFilesDir(null);
        if (root == null)
        {
            root = context.getFilesDir();
        }
        rootPath = root.getAbsolutePath();
        downloadDir = rootPath + File.separator + "download";
        new File(downloadDir).mkdirs();
    }
}

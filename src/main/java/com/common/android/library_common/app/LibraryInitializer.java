/*
 * Keeps one eager instance whose init prepares the download directories. Call it with a Context
 * before any code reads DownloadManager's paths.
 */
package com.common.android.library_common.app;

import android.content.Context;

import com.common.android.library_common.devDownload.DownloadManager;

/**
 * 公共库的初始化
 */
public class LibraryInitializer
{
    private static final LibraryInitializer instance = new LibraryInitializer();

    public static LibraryInitializer getInstance()
    {
        return instance;
    }

    public void init(Context context)
    {
        DownloadManager.init(context);
    }
}

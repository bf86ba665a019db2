/*
 * Small file-system helpers that create folders and empty files and format byte counts as
 * megabytes.
 */
package com.common.android.library_common.fragment.utils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * 下载和铃声用到的目录、文件准备
 */
public class PathUtil {

    /**
     * root下的name目录，不存在时建出来；建不出来返回空串
     */
    public static String getDirPath(String root, String name) {
        File dir = new File(root, name);
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath();
    }

    public static void mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 建好上级目录和空文件
     */
    public static void prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            mkdirs(parent);
        }
        try {
            if (!file.exists()) {
                // The boolean from createNewFile is ignored and an IOException is only printed, so
                // callers get no signal when creation fails.
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 以MB表示，如"12.50MB"；没有大小时返回空串
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "";
        }
        // Divides by 1024 twice, so 1,572,864 bytes gives "1.50MB". Locale.US keeps the decimal
        // separator a dot.
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }
}

/*
 * Recursive helpers that total or delete a file tree, treating null or missing input as empty.
 */
package com.common.android.library_common.fragment.utils;

import java.io.File;

/**
 * 文件夹大小与删除
 */
public class FileUtil {

    /**
     * 文件或整个文件夹的字节数，不存在时为0
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null on an I/O error or for a non-directory; that case adds nothing
        // here.
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 删除文件或整个文件夹
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children go first because a directory must be empty before it can be deleted; a failed
        // delete is ignored.
        file.delete();
    }
}

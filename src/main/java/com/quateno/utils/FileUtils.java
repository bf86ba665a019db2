package com.quateno.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写：下载内容落盘
 */
public class FileUtils {

    /**
     * 准备文件路径：建好文件所在的目录
     */
    public static void preparePath(String filePath) {
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * 把内容整个写入文件（覆盖），成功返回 true
     */
    public static boolean saveFile(String filePath, byte[] data) {
        preparePath(filePath);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

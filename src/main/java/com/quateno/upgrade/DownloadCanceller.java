package com.quateno.upgrade;

/**
 * 取消正在进行的下载
 */
public interface DownloadCanceller {
    void cancel();
}

// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp): the on-demand player's settings.
package com.tencent.rtmp;

import java.util.Map;

public class TXVodPlayConfig {
    String cacheFolderPath;
    String cacheMp4ExtName = "mp4";
    /**
     * Not enforced here, unlike the Tencent player, which caches what it plays.
     */
    int maxCacheItems;
    int progressInterval;
    Map<String, String> headers;

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public void setCacheMp4ExtName(String ext) {
        cacheMp4ExtName = ext;
    }

    public void setMaxCacheItems(int count) {
        maxCacheItems = count;
    }

    public void setProgressInterval(int intervalMs) {
        progressInterval = intervalMs;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}

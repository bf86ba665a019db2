/*
 * Holds one download request: the URL, target file, dynamic flag, quiet flag and owning fragment.
 * When run, it enqueues the request on a new OkHttpClient and hands the result to
 * DownloadCallback.
 */
package com.quateno.activity.wallpager;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;

class DownloadTask implements Runnable {
    final FG_Wallpager_Detail_Recycle fragment;
    final String url;
    // 为true时只下载缓存，不设置壁纸
    final boolean quiet;
    final File file;
    final boolean isDynamic;

    DownloadTask(FG_Wallpager_Detail_Recycle fragment, String url, boolean quiet, File file, boolean isDynamic) {
        this.fragment = fragment;
        this.url = url;
        this.quiet = quiet;
        this.file = file;
        this.isDynamic = isDynamic;
    }

    @Override
    public void run() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(this.url).build();
        // enqueue returns at once, so the thread running this task ends right away and the
        // transfer continues on OkHttp's threads.
        client.newCall(request).enqueue(new DownloadCallback(this));
    }
}

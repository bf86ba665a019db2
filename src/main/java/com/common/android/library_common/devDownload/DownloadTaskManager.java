/*
 * Downloads files on a two-thread pool and tells every registered Handler how each download ended.
 * add reserves a slot in the running counter and queues a job. The job streams the response into a
 * ".part" file, renames it to the final name, frees the slot, then posts one message per handler.
 * The handler list is copy-on-write, so it can change while a job walks it.
 */
package com.common.android.library_common.devDownload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.android.library_common.log.Logger;


import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 执行下载任务；下载完成后向每个handler发送what为MSG_DOWNLOAD_COMPLETE的消息
 */
public class DownloadTaskManager
{
    /**
     * Handlers tell the two outcomes apart by what; obj is a DownloadEvent either way.
     */
    public static final int MSG_DOWNLOAD_COMPLETE = 36865;
    public static final int MSG_DOWNLOAD_FAILED = 36866;
    private static final int MAX_TASKS = 10;
    private static DownloadTaskManager instance;

    public List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Raised when a task is accepted, not when it starts, so queued tasks count toward MAX_TASKS.
     * With two threads, up to eight of the ten can be waiting.
     */
    private final AtomicInteger running = new AtomicInteger();
    private final OkHttpClient client = new OkHttpClient();

    /**
     * The context argument is not kept.
     */
    public static synchronized DownloadTaskManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    public void addHandler(Handler handler)
    {
        handlers.add(handler);
    }

    boolean add(final DLFileInfo fileInfo)
    {
        if (running.get() >= MAX_TASKS) return false;
        running.incrementAndGet();
        executor.execute(() -> {
            boolean ok = download(fileInfo);
            // The slot is freed before handlers are told, so a handler may queue a new task right
            // away.
            running.decrementAndGet();
            for (Handler handler : handlers)
            {
                Message msg = Message.obtain(handler, ok ? MSG_DOWNLOAD_COMPLETE : MSG_DOWNLOAD_FAILED, new DownloadEvent(fileInfo));
                handler.sendMessage(msg);
            }
        });
        return true;
    }

    private boolean download(DLFileInfo fileInfo)
    {
        // Uses the same fallbacks as DownloadService: downloadUrl over url, savePath over dirPath.
        String url = TextUtils.isEmpty(fileInfo.getDownloadUrl()) ? fileInfo.getUrl() : fileInfo.getDownloadUrl();
        String dir = TextUtils.isEmpty(fileInfo.getSavePath()) ? fileInfo.getDirPath() : fileInfo.getSavePath();
        File target = new File(dir, fileInfo.getFileName());
        File part = new File(dir, fileInfo.getFileName() + ".part");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute())
        {
            if (!response.isSuccessful() || response.body() == null) return false;
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part))
            {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1)
                {
                    out.write(buf, 0, n);
                }
            }
            // The final name appears only once the whole body is written; a failed rename counts
            // as a failure.
            return part.renameTo(target);
        }
        catch (Exception e)
        {
            Logger.e("download failed " + url + " " + e);
            // Removes any partial file left by a network or write error.
            part.delete();
            return false;
        }
    }
}

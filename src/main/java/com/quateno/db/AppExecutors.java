/*
 * Hands out a disk executor and a main-thread executor that posts each task to the main looper.
 */
package com.quateno.db;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 全局线程池：磁盘读写在一个后台线程上依次执行，结果回到主线程
 */
public class AppExecutors {

    /**
     * Because this is static, every AppExecutors, including each ContactInfoImpl's, queues disk
     * work on this one thread in submission order.
     */
    private static final Executor DISK_IO = Executors.newSingleThreadExecutor();

    private final Executor mainThread = new Executor() {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };

    public Executor diskIO() {
        return DISK_IO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}

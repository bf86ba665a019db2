/*
 * Application subclass that publishes itself in the static app field when created and exposes an
 * event tracker and one process-wide Services holder. Tracker forwards events, with or without
 * parameters, to EventUtils. Services owns a DialogTracker and a TaskPool. DialogTracker keeps a
 * list of shown dialogs and schedules delayed dismissal through that same TaskPool, which runs
 * tasks on the main thread after a delay or on a single background thread.
 */
package net.app;

import android.app.Application;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.quateno.utils.EventUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stats.event.EventParams;

/**
 * 应用的基类，app为当前应用；getTracker()上报事件，services()提供弹窗跟踪与任务池
 */
public class Analytics extends Application
{
    public static Analytics app;
    /**
     * Static, so the dialog list and task pool exist apart from any Application instance and
     * before onCreate.
     */
    private static final Services services = new Services();
    private final Tracker tracker = new Tracker();

    @Override
    public void onCreate()
    {
        super.onCreate();
        // app stays null until this runs, so static users such as ResUtils and Throttle fail if
        // called earlier.
        app = this;
    }

    public Tracker getTracker()
    {
        return tracker;
    }

    public static Services services()
    {
        return services;
    }

    /** 事件上报，交给应用的统计 */
    public static class Tracker
    {
        public void track(String event)
        {
            EventUtils.onEvent(event);
        }

        public void track(String event, EventParams params)
        {
            EventUtils.onEvent(event, params.toMap());
        }
    }

    public static class Services
    {
        private final DialogTracker dialogTracker = new DialogTracker();
        private final TaskPool taskPool = new TaskPool();

        public DialogTracker getDialogTracker()
        {
            return dialogTracker;
        }

        public TaskPool getTaskPool()
        {
            return taskPool;
        }
    }

    /** 正在显示的弹窗，以及定时关闭 */
    public static class DialogTracker
    {
        public final List<Dialog> showing = new ArrayList<>();

        public void onShow(Dialog dialog)
        {
            showing.add(dialog);
        }

        public void onDismiss(Dialog dialog)
        {
            // Removes the first entry equal to the dialog; a dialog that was never added is
            // ignored.
            showing.remove(dialog);
        }

        public void scheduleDismiss(long delayMillis, final Dialog dialog, final Runnable beforeDismiss)
        {
            // beforeDismiss runs even when the dialog is already closed; dismiss is called only if
            // the dialog is still showing.
            services.taskPool.postDelayed(delayMillis, () -> {
                beforeDismiss.run();
                if (dialog.isShowing()) dialog.dismiss();
            });
        }
    }

    /** 主线程延时任务与后台任务 */
    public static class TaskPool
    {
        /**
         * Bound to the main looper, so delayed tasks run on the UI thread whichever thread posts
         * them.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * One worker thread, so tasks given to execute run one at a time, in the order submitted.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void postDelayed(long delayMillis, Runnable task)
        {
            handler.postDelayed(task, delayMillis);
        }

        public void execute(Runnable task)
        {
            executor.execute(task);
        }
    }
}

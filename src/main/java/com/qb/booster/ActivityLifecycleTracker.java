package com.qb.booster;

import android.app.Activity;
import android.app.Application;

public class ActivityLifecycleTracker extends ActivityCallbacksAdapter {

    public interface LifecycleListener {
        void onStarted(Activity pre, Activity current);
        void onResumed(Activity pre, Activity current);
        void onActivityStopped(Activity current);
    }

    private LifecycleListener listener;
    private Activity currentActivity;

    public static void register(Application app, LifecycleListener listener) {
        ActivityLifecycleTracker watcher = new ActivityLifecycleTracker();
        watcher.listener = listener;
        app.registerActivityLifecycleCallbacks(watcher);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if(currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        if(listener != null) {
            listener.onResumed(currentActivity, activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        if(listener != null) {
            listener.onStarted(currentActivity, activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        if(listener != null) {
            listener.onActivityStopped(activity);
        }
    }
}

package com.qb.booster;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 外部弹窗自己的页面（mon BaseActivity）从创建到销毁登记在这里，避免同一页面重复弹出
 */
public class ActivityMonitor {
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void onCreated(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void onDestroyed(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 该类的页面是否还在；owner 不为空时只看与它同一任务栈的页面
     */
    public static synchronized boolean isActive(Class<? extends Activity> type, Activity owner) {
        for (Activity activity : activities) {
            if (type.isInstance(activity) && !activity.isFinishing()
                    && (owner == null || owner.getTaskId() == activity.getTaskId())) {
                return true;
            }
        }
        return false;
    }
}

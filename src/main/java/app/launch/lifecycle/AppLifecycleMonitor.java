/*
 * Singleton activity-lifecycle observer that keeps the set of started activities. It tells
 * listeners onInterrupted when the set empties outside a configuration change, and onRestored on
 * the next activity start after that. getInstance registers it with the application on its first
 * call, so the first call fixes which activities are tracked. Listeners are notified over a copy
 * of the list, so a listener may add or remove itself during its callback.
 */
package app.launch.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.common.android.library_common.app.LibraryApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 监听应用进入后台（最后一个页面停止）和回到前台（第一个页面重新开始）
 */
public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Both callbacks come from activity lifecycle callbacks, on the thread that delivers them.
     */
    public interface Listener {
        void onInterrupted();

        void onRestored();
    }

    private static AppLifecycleMonitor instance;

    private final List<Listener> listeners = new ArrayList<>();
    /**
     * 已开始未停止的页面；登记时已经开始的页面不在其中，它停止时同样算进入后台
     */
    private final Set<Activity> startedActivities = new HashSet<>();
    /**
     * 已通知进入后台，尚未回到前台
     */
    private boolean inBackground;

    public static synchronized AppLifecycleMonitor getInstance() {
        if (instance == null) {
            instance = new AppLifecycleMonitor();
            ((Application) LibraryApplication.getAppContext().getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Read before clearing so onRestored fires once per background period. For example,
        // stopping A empties the set and sets inBackground; starting B then notifies and clears
        // the flag, and starting C later does not notify.
        boolean wasInBackground = inBackground;
        inBackground = false;
        startedActivities.add(activity);
        if (wasInBackground) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onRestored();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities.remove(activity);
        // A rotation stops and recreates the activity. isChangingConfigurations keeps that stop
        // from counting as going to the background.
        if (startedActivities.isEmpty() && !activity.isChangingConfigurations()) {
            inBackground = true;
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onInterrupted();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

/*
 * Counts activities between onStart and onStop and notifies listeners on transitions.
 * onBecameForeground fires when the count reaches 1, and onBecameBackground when it returns to 0.
 * A stop during a configuration change sets a flag that suppresses both that background event and
 * the next foreground event, so a rotation produces no notifications. Listeners live in a
 * CopyOnWriteArrayList, so they can be added or removed while a notification is iterating.
 */
package app.lifecycle.foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按已启动（onStart未onStop）的Activity数判断应用在前台还是后台，变化时通知监听者
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundTracker instance;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    /**
     * Remembers whether the most recent stop was part of a configuration change.
     */
    private boolean changingConfigurations;

    /**
     * 只在第一次调用时登记到Application
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new ForegroundTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    /**
     * Returns null until init has run.
     */
    public static ForegroundTracker getInstance() {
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
        startedCount++;
        // Rotation example: the stop has isChangingConfigurations true, so the count is 0, the
        // flag is set and there is no background event. The recreated activity then starts, the
        // count is 1 and the flag was set, so there is no foreground event and the flag is reset.
        boolean wasChangingConfigurations = changingConfigurations;
        changingConfigurations = false;
        if (startedCount == 1 && !wasChangingConfigurations) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        changingConfigurations = activity.isChangingConfigurations();
        // 换页面时先停旧页面（已启动新页面），只有最后一个页面停下才算进入后台
        if (startedCount == 0 && !changingConfigurations) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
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

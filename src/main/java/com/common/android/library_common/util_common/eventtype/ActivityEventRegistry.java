/*
 * Wraps the default EventBus register and unregister calls in isRegistered checks, because
 * EventBus throws when the same subscriber is registered twice.
 */
package com.common.android.library_common.util_common.eventtype;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面在EventBus上的登记；重复登记和未登记的注销都不做事
 */
public class ActivityEventRegistry {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}

package com.qb.report;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the QB report SDK (com.qb.report.ReportSdk, the maker's own event reporting, not
 * served by any registry). It keeps every event it is given, in order, with its parameters and the
 * user properties set so far, and writes each one to the log.
 */
public class ReportSdk {
    private static final String TAG = "ReportSdk";

    public static class Event {
        public final String key;
        public final Map<String, String> params;

        Event(String key, Map<String, String> params) {
            this.key = key;
            this.params = params == null ? Collections.<String, String>emptyMap() : new HashMap<>(params);
        }
    }

    private static final List<Event> events = new ArrayList<>();
    static final Map<String, String> userProperties = new HashMap<>();

    public static void report(String key) {
        reportWithParams(key, null);
    }

    public static void reportWithParams(String key, Map<String, String> params) {
        Event event = new Event(key, params);
        synchronized (events) {
            events.add(event);
        }
        Log.i(TAG, key + " " + event.params + " " + userProperties);
    }

    public static void onLogin(String userId, Map<String, String> props) {
        ReportSdkHelper.setUserProperty("$userId", userId);
        reportWithParams("$login", props);
    }

    /** The events reported so far, oldest first. */
    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}

package com.quateno.ttldx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.quateno.bean.ad.BN_AdConfig;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.time.Duration;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** What the video screen tests share: waiting for the network, following the app's intents, reading the screen. */
public final class Screens {

    /**
     * Each test starts the clock and the main looper anew while the click guards keep their state
     * from the test before: the app's guard its last click time, ButterKnife's its "wait for the
     * re-enable post" flag. Both are set back to "no click yet".
     */
    public static void freshClickGuard() {
        try {
            java.lang.reflect.Field last = com.common.android.library_common.utils.ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The event bus is one instance for the whole run: it keeps the pages that earlier tests left
     * open, and a test that ends while a background post waits for the main looper leaves its
     * main-thread poster blocked (the looper reset drops its message). A test that needs neither
     * starts on a fresh bus.
     */
    public static void freshEventBus() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the view a second after the last click (the app's click guards take one a second), then runs what it posted. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // the app's delayed work (staggered ad loads, timers) runs as the clock moves on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started last, built from its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Visible texts under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** The ad config stored as the launch screen stores the server's answer. */
    public static void storeAdConfig(Context context) throws Exception {
        String data = JsonParser.parseString(get("adsdk/api/control/cfg")).getAsJsonObject().get("data").toString();
        new PrefStore(context, AppConstants.adFileNameAltKey).put(AppConstants.adFileContentKey,
                new Gson().toJson(new Gson().fromJson(data, BN_AdConfig.class)));
    }

    /** What the server stand-in received on a path, as JSON text. */
    public static String received(String path) throws Exception {
        return get("stub/received?path=" + URLEncoder.encode(path, "UTF-8"));
    }

    /** A GET on the server stand-in, as text. */
    public static String get(String pathAndQuery) throws Exception {
        URL url = new URL("http://127.0.0.1:18080/" + pathAndQuery);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}

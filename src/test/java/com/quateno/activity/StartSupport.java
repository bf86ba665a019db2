package com.quateno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.server.LocalServer;

/** Starts the app's screens as Android does: the launcher Intent, then each Intent the app starts, while time passes. */
class StartSupport {

    static ActivityController<LaunchActivity> launch() {
        LocalServer.ensureStarted();
        // the device's id, which the app logs in with
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c8e1a9b3d4c70");
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
    }

    /** Stores the ad config as the splash stores what the server answers. */
    static void storeAdConfig() {
        JsonObject cfg = JsonParser.parseString(PageTestSupport.get("adsdk/api/control/cfg")).getAsJsonObject();
        new PrefStore(RuntimeEnvironment.getApplication(), AppConstants.adFileNameAltKey).put(AppConstants.adFileContentKey, cfg.get("data").toString());
    }

    /** Lets up to 20 s pass until from starts an activity, which must be of class next; returns it started. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> next) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            pass(100);
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                assertEquals(next.getName(), intent.getComponent().getClassName());
                return Robolectric.buildActivity(next, intent).setup();
            }
        }
        fail(from.getClass().getSimpleName() + " started nothing");
        return null;
    }

    /** The main looper's clock moves on by ms; network answers get a moment to arrive. */
    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass until done holds, at most 10 s. */
    static void await(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            pass(50);
        }
    }

    static boolean shows(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

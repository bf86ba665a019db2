package com.quateno.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubs.server.LocalServer;

/** Opens pages the way the app does and reads what the server stand-in received. */
public class PageTestSupport {

    public static <T extends Activity> T open(Class<T> host, Intent intent) {
        // another test run on this machine may have served the port and stopped since
        LocalServer.ensureStarted();
        T activity = Robolectric.buildActivity(host, intent).setup().get();
        idle();
        return activity;
    }

    public static AC_ContainFGBase open(Class<?> fragment, Bundle args) {
        return open(AC_ContainFGBase.class, AC_ContainFGBase.createIntent(RuntimeEnvironment.getApplication(), fragment.getName(), "", args));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds (network results arrive there from an io thread), at most 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        idle();
    }

    public static String get(String path) {
        LocalServer.ensureStarted();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Every request body the server received on an endpoint path. */
    public static JsonArray received(String path) {
        try {
            return JsonParser.parseString(get("stub/received?path=" + URLEncoder.encode(path, StandardCharsets.UTF_8.name()))).getAsJsonArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

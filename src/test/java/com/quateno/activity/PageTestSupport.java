package com.quateno.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.bean.ad.BN_AdConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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

    /**
     * Runs the main looper, its clock going on 50 ms a turn (delayed posts come due), until done holds
     * (network results arrive there from an io thread), at most 10 s.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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

    /** The data of the server's answer on a path (the HttpResult envelope's data). */
    public static JsonElement serverData(String path) {
        return JsonParser.parseString(get(path)).getAsJsonObject().get("data");
    }

    /** Stores the server's app config and ad config as the launch screen does, for the pages that read them. */
    public static void storeLaunchConfigs() {
        Context context = RuntimeEnvironment.getApplication();
        new PrefStore(context, "APP_CONFIG_INFO").put("SP_APP_CONFIG_KEY", serverData("dzldx/api/config/loadAppConfigV2").toString());
        Gson gson = new Gson();
        new PrefStore(context, AppConstants.adFileNameAltKey).put(AppConstants.adFileContentKey,
                gson.toJson(gson.fromJson(serverData("adsdk/api/control/cfg"), BN_AdConfig.class)));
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

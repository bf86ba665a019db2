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
        return get(path, null);
    }

    /** GET as the user of the token (the shared guest without one); null when the answer is not 200 or the connection broke. */
    public static String get(String path, String token) {
        LocalServer.ensureStarted();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** Posts a JSON body (with the user's token when given) and returns the answer's data. */
    public static JsonElement post(String path, String json, String token) {
        LocalServer.ensureStarted();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject().get("data");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Signs a phone in on the server with the SMS code it issues; returns the user's token. */
    public static String login(String phone) {
        post("dzldx/api/common/sendLoginCode", "{\"phone\":\"" + phone + "\"}", null);
        String code = get("stub/smsCode?phone=" + phone);
        return post("dzldx/api/login/bindPhone", "{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\"}", null)
                .getAsJsonObject().get("token").getAsString();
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

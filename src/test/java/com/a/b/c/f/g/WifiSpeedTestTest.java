/*
 * Drives the WiFi speed test page end to end under Robolectric against the local server.
 * startAndRun broadcasts WiFi off and then on, expects the app to start QbMonWifiCheckAct, and
 * builds that page from the started intent. It then clicks start and pumps the main looper until
 * the button shows the rerun label. The tests compare the server's request log, read through stub
 * and received, with the page's text. The failure test marks the token path down first and
 * restores it in a finally block.
 */
package com.a.b.c.f.g;

import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qb.booster.MonConfigs;
import com.qb.booster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import stubs.server.LocalServer;

/**
 * The WiFi speed test: after the start ad, the token from the server stand-in, the download and
 * upload through the OSS SDK at the stand-in's bucket, then the speeds on the result page; a failed
 * token request ends the test.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSpeedTestTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }

    /**
     * The server path of the sign request; used both to read its log and to mark it down.
     */
    static final String TOKEN = "adsdk/api/oss/getTmpFileSign";
    Application app;
    ActivityController<QbMonWifiCheckAct> page;

    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MonConfigs.store();
    }

    /** a page left open would keep the watcher from opening another (ActivityMonitor) */
    @After
    public void closePage() {
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    static String stub(String method, String path) throws Exception {
        // Calls the local server directly; stub/ paths are its log and down-switch endpoints.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body would throw.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    static JsonArray received(String path) throws Exception {
        // The server answers with a JSON array of the requests it logged for that path; tests
        // compare its size before and after a run.
        return JsonParser.parseString(stub("GET", "stub/received?path=" + path)).getAsJsonArray();
    }

    QbMonWifiCheckAct startAndRun() throws Exception {
        // WiFi turned off and on again: the app's watcher opens the speed test
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // Delivers the broadcasts so that the watcher can start the page.
        shadowOf(Looper.getMainLooper()).idle();
        // The page is not launched for the test; the test takes the started intent and builds the
        // activity from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(QbMonWifiCheckAct.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(QbMonWifiCheckAct.class, intent).setup();
        QbMonWifiCheckAct activity = page.get();
        TextView start = activity.findViewById(R.id.qb_mon_start_check_tv);
        assertEquals("开始测速", start.getText().toString());
        start.performClick();
        // Up to 200 rounds, each advancing main-looper time by 100 ms and sleeping 50 ms for
        // background work. That is at most 20 s of looper time and about 10 s of real time.
        for (int i = 0; i < 200 && !"重新测速".contentEquals(start.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("重新测速", start.getText().toString());
        return activity;
    }

    static String text(QbMonWifiCheckAct activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void speedTestDownloadsUploadsAndShowsSpeeds() throws Exception {
        // Counted first, because the log also holds requests from earlier tests.
        int before = received(LocalServer.OSS_BUCKET).size();
        QbMonWifiCheckAct activity = startAndRun();

        assertTrue(received(TOKEN).size() > 0);
        JsonArray oss = received(LocalServer.OSS_BUCKET);
        // Exactly two new bucket requests: the download GET, then the upload PUT.
        assertEquals(before + 2, oss.size());
        JsonObject get = oss.get(before).getAsJsonObject();
        JsonObject put = oss.get(before + 1).getAsJsonObject();
        assertEquals("GET", get.get("method").getAsString());
        assertEquals("speedtest/test.bin", get.get("key").getAsString());
        assertEquals("PUT", put.get("method").getAsString());
        // The upload key is adsdk/tmp/ followed by numeric segments of four, one-to-two and
        // one-to-two digits and a 36-character name of hex digits and dashes. The key doubles as
        // the failure message.
        assertTrue(put.get("key").getAsString(), put.get("key").getAsString().matches("adsdk/tmp/\\d{4}/\\d{1,2}/\\d{1,2}/[0-9a-f-]{36}"));
        // The upload sends as many bytes as were downloaded, and the saved wifitest file must have
        // that size too.
        assertEquals(get.get("size").getAsInt(), put.get("size").getAsInt());
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "wifitest");
        assertEquals(get.get("size").getAsInt(), file.length());

        // A non-numeric speed text throws here instead of failing the assert.
        assertTrue(Float.parseFloat(text(activity, R.id.tv_download_speed)) > 0);
        assertTrue(text(activity, R.id.tv_speed_percent).startsWith("您的宽带速度为"));
        assertTrue(text(activity, R.id.tv_scope_percent).startsWith("超过全国"));
    }

    @Test
    public void failedTokenRequestEndsTheTest() throws Exception {
        int before = received(LocalServer.OSS_BUCKET).size();
        // Marks the token path down on the server, so the sign request fails.
        stub("POST", "stub/down?down=true&path=" + TOKEN);
        try {
            QbMonWifiCheckAct activity = startAndRun();
            // With no token the page shows a speed of 0.0 and the under-10M text.
            assertEquals("您的宽带速度为小于10M", text(activity, R.id.tv_speed_percent));
            assertEquals("0.0", text(activity, R.id.tv_download_speed));
        } finally {
            // Restored even when an assert fails, so later tests get a working token path.
            stub("POST", "stub/down?down=false&path=" + TOKEN);
        }
        // No bucket request at all: neither the download nor the upload started.
        assertEquals(before, received(LocalServer.OSS_BUCKET).size());
    }
}

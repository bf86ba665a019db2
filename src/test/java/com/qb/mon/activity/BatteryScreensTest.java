/*
 * Drives the app's battery watcher with sticky ACTION_BATTERY_CHANGED broadcasts and reads which
 * screen it starts from the shadow application. plugChange sends a "before" and an "after"
 * broadcast so the watcher sees a change of plug state, drains the main looper and returns the
 * started intent. Each test then builds that activity with Robolectric and checks its views,
 * clicks and finish. Order per class: the local server starts once, then before each test the
 * click guard is reset and MonConfigs.store runs.
 */
package com.qb.mon.activity;

import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb.booster.MonConfigs;
import com.qb.mon.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.LocalServer;

/**
 * The charging screen and the low-battery screen: battery level and state from the battery
 * broadcast, their ads, and close through the full-screen video.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryScreensTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }

    /**
     * Set in setUp; used both to send the broadcasts and, through its shadow, to read the
     * activities the app started.
     */
    Application app;

    @BeforeClass
    public static void server() {
        // Static and run once before any test of the class, ahead of the per-test setup below.
        LocalServer.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MonConfigs.store();
    }

    /**
     * Plugged 0 means no power source, as the tests use it for the discharging state.
     */
    void battery(int level, int status, int plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        // Sticky, so a receiver registered later, such as one in the screen built afterwards,
        // still gets the latest level and state on registration.
        app.sendStickyBroadcast(intent);
    }

    /** the first battery broadcast only seeds the app's watcher; a plug change opens a screen */
    Intent plugChange(int level, int fromStatus, int fromPlugged, int status, int plugged) {
        battery(level, fromStatus, fromPlugged);
        battery(level, status, plugged);
        // Robolectric delivers the broadcasts through the main looper; without this idle nothing
        // has reacted yet and the next call returns null.
        shadowOf(Looper.getMainLooper()).idle();
        // Consumes the intent from the shadow's queue; null if no screen was started, which fails
        // the test at its first dereference.
        return shadowOf(app).getNextStartedActivity();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void chargingScreenShowsLevelAdsAndCloses() {
        // From 57% discharging and unplugged to charging over USB: a plug-in, so the charging
        // screen is expected.
        Intent intent = plugChange(57, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals(RechargeActivity.class.getName(), intent.getComponent().getClassName());
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        // Taken after setup so the close-button delay below is measured from the screen's
        // creation.
        long created = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("57%", text(activity.findViewById(R.id.tv_percent)));
        assertEquals("正在充电", text(activity.findViewById(R.id.tv_recharge_status)));
        // Two digits, colon, two digits, e.g. "09:05"; the time itself is not checked.
        assertTrue(text(activity.findViewById(R.id.tv_time)).matches("\\d\\d:\\d\\d"));
        // the splash ad has shown and ended, then the feed ad takes its place
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.splash_ad_container)).getChildCount());
        ViewGroup ad = activity.findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.getChildCount() > 0);

        // unplugged: the state follows the broadcast
        battery(58, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // The sticky update is sent first so that, when the screen reacts to the disconnect, the
        // latest battery intent already holds 58% and discharging.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("断开充电", text(activity.findViewById(R.id.tv_recharge_status)));
        assertEquals("58%", text(activity.findViewById(R.id.tv_percent)));

        // the close button appears after the configured delay; closing plays the full video first
        View close = activity.findViewById(R.id.iv_close);
        assertEquals(View.INVISIBLE, close.getVisibility());
        // Advances the paused clock to exactly 10 s after creation: if 300 ms have passed since
        // created, it idles for 10000 - 300 = 9700 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 10000 - SystemClock.uptimeMillis()));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // The close path posts its work; idling runs it so isFinishing holds afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lowBatteryScreenShowsAdAndCloses() {
        // unplugged at 20%: the low-battery screen rather than the charging one
        Intent intent = plugChange(20, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB,
                BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals(RechargeControlActivity.class.getName(), intent.getComponent().getClassName());
        RechargeControlActivity activity = Robolectric.buildActivity(RechargeControlActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.low_battery_container).getVisibility());
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_container)).getChildCount() > 0);
        // Checked before the click so the later finish can only come from the close button.
        assertFalse(activity.isFinishing());
        View close = activity.findViewById(R.id.iv_close_low_battery);
        // Unlike on the charging screen, this close button is visible at once with no delay.
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

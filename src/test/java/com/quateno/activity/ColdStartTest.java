package com.quateno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.common.android.library_common.util.PrefStore;
import com.quateno.project.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LocalServer;

/** Cold start: guest login, the configs fetched and stored, the two splash ads in turn, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {

    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    @Test
    public void coldStartLogsInStoresConfigsShowsSplashAdsThenMainScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // the ad config an earlier start stored, as the server gives it
        StartSupport.storeAdConfig();
        // the server stand-in keeps what earlier tests sent: read this start's login
        int logins = PageTestSupport.received("dzldx/api/login/login").size();

        LaunchActivity launch = StartSupport.launch().get();
        AC_Main main = StartSupport.follow(launch, AC_Main.class).get();
        assertTrue(launch.isFinishing());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // both splash ads were shown in the splash's ad container
        assertTrue(StartSupport.shows(launch.findViewById(R.id.frame_ad_container), "广告"));
        assertEquals(1f, launch.findViewById(R.id.iv_bottom_logo).getAlpha(), 0f);

        PrefStore user = new PrefStore(context, "USER_INFO");
        StartSupport.await(() -> !user.getString("S_USER_TOKEN", "").isEmpty()
                && !new PrefStore(context, "APP_CONFIG_INFO").getString("SP_APP_CONFIG_KEY", "").isEmpty()
                && !new PrefStore(context, "sugarBean").getString("SP_VIDEO_BG", "").isEmpty());
        assertFalse(user.getString("S_USER_PASSPORTID", "").isEmpty());
        assertEquals("5f2c8e1a9b3d4c70", PageTestSupport.received("dzldx/api/login/login").get(logins).getAsJsonObject().get("guid").getAsString());
        assertFalse(new PrefStore(context, "APP_CONFIG_INFO").getString("SP_APP_CONFIG_KEY", "").isEmpty());
        assertFalse(new PrefStore(context, "sugarBean").getString("SP_VIDEO_BG", "").isEmpty());
    }
}

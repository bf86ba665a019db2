/*
 * Tests the cards the app shows outside itself. Before each test the app config is fetched from
 * the local server and stored as the launch screen does, waiting until either success or an API
 * error arrives. homeKey sends the close-system-dialogs broadcast with reason homekey and returns
 * whatever activity the app started in answer, or null. The tests build the AC_OuterDialog that
 * results and check its title, the stored rotation position and showing flag, the counters in the
 * ad preferences, the click through to LaunchActivity, the card closing on its own timer, and a
 * video card carrying its VideoBean into the app.
 */
package com.quateno.activity.hint;

import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util.PrefStore;
import com.google.gson.Gson;
import com.quateno.activity.LaunchActivity;
import com.quateno.bean.VideoBean;
import com.quateno.project.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import app.api.content.NetworkApi;
import stubs.server.LocalServer;

/**
 * 外部卡片：按 home 键回到桌面时，按服务端配置弹出通知卡片（轮换内容、计数、点击进应用）；
 * 视频卡片播放传入的视频，点击带着它进应用
 */
@RunWith(RobolectricTestRunner.class)
public class OuterCardsTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }

    Application app;
    /**
     * The ad preference file, where the card position, showing flag and show counters are read.
     */
    PrefStore prefs;

    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = new PrefStore(app, AppConstants.adFileNameAltKey);
        // as the launch screen stores the server's config
        final boolean[] stored = new boolean[1];
        // onApiError also sets stored, so a failing config request ends the wait instead of using
        // all of it.
        NetworkApi.getAppConfig(app, new ResultSubscriber<Map<String, String>>(app) {
            @Override
            protected void onSuccess(Map<String, String> result) {
                new PrefStore(app, "APP_CONFIG_INFO").put("SP_APP_CONFIG_KEY", new Gson().toJson(result));
                stored[0] = true;
            }

            @Override
            protected void onApiError(BN_Exception e) {
                stored[0] = true;
            }
        }, false, null);
        // At most 200 turns of idle plus a 50 ms sleep, about 10 s, for the answer to arrive from
        // the io thread.
        for (int i = 0; i < 200 && !stored[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    Intent homeKey() {
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the app started nothing, which the frequency check at the end of the first
        // test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    static View card(FragmentActivity activity) {
        // The card is the first fragment of the host activity.
        return activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** the host's title bar has its own tv_title: read the card's bound one */
    static String cardTitle(FragmentActivity activity) {
        return ((FG_Outer_Notification) activity.getSupportFragmentManager().getFragments().get(0)).mTvTitle.getText().toString();
    }

    @Test
    public void homeKeyShowsTheNotificationCardWhichCountsAndOpensTheApp() {
        Intent intent = homeKey();
        assertEquals(AC_OuterDialog.class.getName(), intent.getComponent().getClassName());
        ActivityController<AC_OuterDialog> controller = Robolectric.buildActivity(AC_OuterDialog.class, intent).setup();
        AC_OuterDialog activity = controller.get();
        assertEquals("新的来电秀上线啦，快来看看", cardTitle(activity));
        // Showing the card at position 0 moves the stored position on to 1, so the next card shows
        // the next item.
        assertEquals(1, prefs.getInt(AppConstants.outerShowDataPosKey, 0));
        assertTrue(prefs.getBoolean(AppConstants.adOuterShowingKey, false));

        card(activity).findViewById(R.id.tv_look).performClick();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        // The link type the card passes on reaches LaunchActivity as the linkType extra.
        assertEquals(2, launch.getIntExtra("linkType", 0));
        // leaving for the app closes the card and counts it once
        controller.pause();
        assertTrue(activity.isFinishing());
        assertEquals(1, prefs.getInt(AppConstants.outerNotificationCountKey, 0));

        // within the configured frequency the home key shows no card
        assertNull(homeKey());
    }

    @Test
    public void notificationCardClosesOnItsTimerAndRotatesItsContent() {
        // Starting from position 1 makes the card show the second item, so its title differs from
        // the first test's.
        prefs.put(AppConstants.outerShowDataPosKey, 1);
        AC_OuterDialog activity = Robolectric.buildActivity(AC_OuterDialog.class, homeKey()).setup().get();
        assertEquals("今日热门壁纸", cardTitle(activity));
        // Still up after 7 s of looper time and finished after 9 s, so the card's timer runs out
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        // Closing on the timer counts the card once, just as leaving for the app does.
        assertEquals(1, prefs.getInt(AppConstants.outerNotificationCountKey, 0));
    }

    @Test
    public void videoCardOpensTheAppWithItsVideo() {
        VideoBean video = new VideoBean();
        video.setVideoUrl("http://127.0.0.1:18080/files/video/v1.mp4");
        Bundle args = new Bundle();
        // The video goes in under the videoBean key, the same key the launch Intent is checked for
        // below.
        args.putSerializable("videoBean", video);
        AC_OuterDialog activity = Robolectric.buildActivity(AC_OuterDialog.class,
                AC_OuterDialog.createIntent(app, FG_Outer_Video.class.getName(), args)).setup().get();
        card(activity).findViewById(R.id.tv_inner).performClick();
        // ButterKnife takes the next click only after the looper ran
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        // The bean comes back deserialized as a new object, so its URL is compared instead of the
        // object.
        assertEquals(video.getVideoUrl(), ((VideoBean) launch.getSerializableExtra("videoBean")).getVideoUrl());
        // Video cards keep their own counter, apart from the notification count.
        assertEquals(1, prefs.getInt(AppConstants.outerVideoCountKey, 0));
        assertTrue(activity.isFinishing());
    }
}

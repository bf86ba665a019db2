/*
 * Fills the wallpaper wish form in its container activity and submits it twice. The first
 * submission has no phone number and expects the feedback_hint_6 toast. The second has one and
 * expects feedback_hint_10, the activity finishing and the server holding the phone in its request
 * log.
 */
package com.quateno.activity.wallpager;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.activity.PageTestSupport;
import com.quateno.project.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stubs.server.LocalServer;

/** 壁纸心愿（列表到底的"告诉我们"打开）：先要手机号，再提交描述，服务器收到后关闭页面 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperWishTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }


    @BeforeClass
    public static void startServer() {
        LocalServer.ensureStarted();
    }

    @Test
    public void wishNeedsPhoneThenReachesServer() throws Exception {
        Intent intent = AC_ContainFGBase.createIntent(RuntimeEnvironment.getApplication(), FG_WallGuestion.class.getName(), "");
        AC_ContainFGBase activity = Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup().get();
        FG_WallGuestion wish = (FG_WallGuestion) activity.getSupportFragmentManager().findFragmentById(R.id.ll_fragment);

        wish.mEtFeedback.setText("想要星空的动态壁纸");
        wish.mTvSubmit.performClick();
        // Idling runs the posted work so ShadowToast can read the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.feedback_hint_6), ShadowToast.getTextOfLatestToast());

        wish.mEtPhone.setText("13800000000");
        wish.mTvSubmit.performClick();
        // The submission answer arrives asynchronously, and the page closes only after it.
        PageTestSupport.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.feedback_hint_10), ShadowToast.getTextOfLatestToast());
        // The server's request log is checked for the phone the form sent.
        assertTrue(WallpaperSetTest.get("stub/received?path=dzldx/api/wallPaper/addRequest").contains("\"phone\":\"13800000000\""));
    }
}

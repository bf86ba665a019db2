/*
 * Checks the content page that embeds the vendor's video fragment, which needs the ad SDK to have
 * loaded a splash ad first. A plain activity writes an ad config naming one vendor and one ad code
 * into preferences, then loads a splash ad for that code. Only then is the page launched, and its
 * video container and refresh button are checked. idle() drains the main looper so loads and
 * fragment commits finish before each assertion.
 */
package com.quateno.activity.video;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.qb.adsdk.AdManager;
import com.quateno.project.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 快手内容页：广告SDK初始化过快手之后，页面里放快手的内容Fragment，刷新按钮重新加载 */
@RunWith(RobolectricTestRunner.class)
public class KuaishouContentPageTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }


    private static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void splash(Activity activity) {
        // Gives the splash ad a fresh, empty container as the activity's whole content.
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // 启动页的开屏广告走快手，快手SDK由此初始化
        AdManager.getInstance().loadSplashAd(activity, "o102", container, 3000, new AdManager.SplashAdListener() {
            // Each callback is empty, because the test depends only on the load having run.
            public void onAdLoad(String id) {
            }

            public void onAdShow(String id) {
            }

            public void onAdClick(String id) {
            }

            public void onAdDismiss(String id) {
            }

            public void onError(String id, int code, String message) {
            }
        });
        idle();
    }

    @Test
    public void contentPageShowsAndRefreshes() {
        Activity launch = Robolectric.buildActivity(Activity.class).setup().get();
        // Written before splash() so the config is already stored when the load runs. The code
        // o102 passed there matches the single entry under codes.
        new PrefStore(launch, AppConstants.adFileNameAltKey).put(AppConstants.adFileContentKey,
                "{\"vendors\":[{\"vendor\":\"ks\",\"appId\":\"588400001\",\"appName\":\"来电秀\"}],"
                        + "\"codes\":[{\"code\":\"o102\",\"vendor\":\"ks\",\"unitId\":\"5884000102\"}]}");
        splash(launch);

        Intent intent = AC_ContainFGBase.createIntent(launch, FG_KS_Video.class.getName(), "");
        AC_ContainFGBase page = Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup().get();
        idle();
        ViewGroup video = page.findViewById(R.id.rl_video);
        // Exactly one child, a TextView with the expected text.
        assertEquals(1, video.getChildCount());
        assertEquals("快手视频", ((TextView) video.getChildAt(0)).getText().toString());

        page.findViewById(R.id.tv_refresh).performClick();
        idle();
        // After a refresh the container still holds a child with the same text.
        assertNotNull(video.getChildAt(0));
        assertEquals("快手视频", ((TextView) video.getChildAt(0)).getText().toString());
    }
}

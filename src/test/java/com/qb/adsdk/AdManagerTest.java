package com.qb.adsdk;

import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.google.gson.Gson;
import com.quateno.bean.ad.BN_AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each ad kind loads through the facade, the adapter layer and the network stand-ins, with the
 * vendor and unit taken from the stored ad config.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }

    /** The ad config as the server answers it. */
    static final String CONFIG = "{\"vendors\":[{\"vendor\":\"bd\",\"appId\":\"a1b2c3d4\",\"appName\":\"来电秀\"},"
            + "{\"vendor\":\"ks\",\"appId\":\"588400001\",\"appName\":\"来电秀\"}],\"codes\":["
            + "{\"code\":\"o101\",\"vendor\":\"bd\",\"unitId\":\"7700101\"},"
            + "{\"code\":\"o102\",\"vendor\":\"ks\",\"unitId\":\"5884000102\"},"
            + "{\"code\":\"l801\",\"vendor\":\"ks\",\"unitId\":\"5884000801\"},"
            + "{\"code\":\"dv601\",\"vendor\":\"ks\",\"unitId\":\"5884000611\"},"
            + "{\"code\":\"fv101\",\"vendor\":\"bd\",\"unitId\":\"7700111\"},"
            + "{\"code\":\"fv102\",\"vendor\":\"ks\",\"unitId\":\"5884000101\"},"
            + "{\"code\":\"rv501\",\"vendor\":\"bd\",\"unitId\":\"7700501\"},"
            + "{\"code\":\"rv701\",\"vendor\":\"ks\",\"unitId\":\"5884000701\"},"
            + "{\"code\":\"t203\",\"vendor\":\"bd\",\"unitId\":\"7700203\"},"
            + "{\"code\":\"t101\",\"vendor\":\"ks\",\"unitId\":\"5884000111\"},"
            + "{\"code\":\"l999\",\"vendor\":\"ks\",\"unitId\":\"unit-l999\"}]}";

    Activity activity;
    FrameLayout container;
    final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        new PrefStore(activity, AppConstants.adFileNameAltKey).put(AppConstants.adFileContentKey, stored(CONFIG));
    }

    /** As the launch screen stores the server's answer: Gson of BN_AdConfig. */
    static String stored(String answer) {
        return new Gson().toJson(new Gson().fromJson(answer, BN_AdConfig.class));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void splashShowsInItsContainer() {
        for (String code : new String[]{"o101", "o102"}) {
            recorder.events.clear();
            AdManager.getInstance().loadSplashAd(activity, code, container, 3000, recorder);
            idle();
            assertEquals(Arrays.asList("load " + code, "show " + code, "dismiss " + code), recorder.events);
            assertEquals("广告", text(container.getChildAt(0)));
        }
    }

    @Test
    public void listAdsShowWhereTheCallerPutsThem() {
        AdManager.getInstance().loadExpressAd(activity, "l801", 300, 2, recorder);
        idle();
        assertEquals(1, recorder.expressAds.size());
        AdManager.ExpressAd ad = recorder.expressAds.get(0);
        ad.show(container);
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("loaded 1", "show " + ad.getId(), "click " + ad.getId()), recorder.events);
        assertEquals("广告", text(container.getChildAt(0)));

        final List<String> events = new ArrayList<>();
        final List<AdManager.DrawVideoAd> drawAds = new ArrayList<>();
        AdManager.getInstance().loadDrawVideoAd(activity, "dv601", 1, new AdManager.DrawVideoAdListener() {
            @Override
            public void onAdLoaded(List<AdManager.DrawVideoAd> ads) {
                drawAds.addAll(ads);
            }

            @Override
            public void onAdShow(String id) {
                events.add("show " + id);
            }

            @Override
            public void onAdClick(String id) {
                events.add("click " + id);
            }

            @Override
            public void onError(String id, int code, String message) {
                events.add("error " + code);
            }
        });
        idle();
        drawAds.get(0).show(container);
        assertEquals(Arrays.asList("show " + drawAds.get(0).getId()), events);
        assertEquals("广告", text(container.getChildAt(0)));
    }

    @Test
    public void fullScreenKindsReportTheirCallbacksInOrder() {
        for (String code : new String[]{"fv101", "fv102"}) {
            AdManager.getInstance().showFullScreenAd(activity, code, true, recorder);
        }
        for (String code : new String[]{"rv501", "rv701"}) {
            AdManager.getInstance().loadRewardVideo(activity, code, false, recorder);
        }
        AdManager.getInstance().showTemplateAd(activity, "t203", 280, recorder);
        AdManager.getInstance().showInterstitialAd(activity, "t101", true, recorder);
        idle();
        assertEquals(Arrays.asList(
                "load fv101", "show fv101", "complete fv101", "close fv101",
                "load fv102", "show fv102", "complete fv102", "close fv102",
                "load rv501", "show rv501", "reward rv501", "complete rv501", "close rv501",
                "load rv701", "show rv701", "reward rv701", "complete rv701", "close rv701",
                "load t203", "show t203", "close t203",
                "load t101", "show t101", "expose t101", "dismiss t101"), recorder.events);
        // each one opened its page over the activity and closed it
        assertEquals(6, ShadowDialog.getShownDialogs().size());
        FrameLayout page = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("广告", text(page.getChildAt(0)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCodeWithoutUnitOrARejectedUnitReachesTheErrorCallback() {
        AdManager.getInstance().loadExpressAd(activity, "l000", 300, 1, recorder);
        AdManager.getInstance().loadExpressAd(activity, "l999", 300, 1, recorder);
        idle();
        assertEquals(Arrays.asList("error l000 " + AdLoader.ERROR_NO_UNIT, "error l999 -98"), recorder.events);
    }

    static class Recorder implements AdManager.SplashAdListener, AdManager.ExpressAdListener, AdManager.FullScreenAdListener,
            AdManager.TemplateAdListener, AdManager.InterstitialAdListener {
        final List<String> events = new ArrayList<>();
        final List<AdManager.ExpressAd> expressAds = new ArrayList<>();

        @Override
        public void onAdLoaded(List<AdManager.ExpressAd> ads) {
            expressAds.addAll(ads);
            events.add("loaded " + ads.size());
        }

        @Override
        public void onAdLoad(String id) {
            events.add("load " + id);
        }

        @Override
        public void onAdShow(String id) {
            events.add("show " + id);
        }

        @Override
        public void onAdExpose(String id) {
            events.add("expose " + id);
        }

        @Override
        public void onAdClick(String id) {
            events.add("click " + id);
        }

        @Override
        public void onAdClose(String id) {
            events.add("close " + id);
        }

        @Override
        public void onAdDismiss(String id) {
            events.add("dismiss " + id);
        }

        @Override
        public void onVideoComplete(String id) {
            events.add("complete " + id);
        }

        @Override
        public void onSkippedVideo(String id) {
            events.add("skip " + id);
        }

        @Override
        public void onVideoSkip(String id) {
            events.add("skip " + id);
        }

        @Override
        public void onAdReward(String id) {
            events.add("reward " + id);
        }

        @Override
        public void onError(String id, int code, String message) {
            events.add("error " + id + " " + code);
        }
    }
}

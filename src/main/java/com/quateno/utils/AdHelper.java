/*
 * Builds ad tags from the app's channel metadata and decides, for each screen slot, whether to
 * show a template (banner) ad, an interstitial or a full-screen video. showAdWithConfig reads a
 * JSON ad config and a per-slot show counter from the same PrefStore file. It passes the config
 * counts and the counter to dispatchAdShow, which uses the counter modulo the cycle length to pick
 * one of four load methods. The load methods map the slot to an ad code and register SDK
 * listeners. Their show callbacks call recordAdShow, which increments that same counter, so each
 * displayed ad moves the rotation one step. Close and error callbacks run the caller's AdCallback
 * and end in closeAd, which may finish the activity for slots 1 and 2 and clears the video and
 * interstitial responses held in AdStateHolder.
 */
package com.quateno.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.AppUtils;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.util.PrefStore;
import com.google.gson.Gson;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.eventtypes.ET_HomePageDataSpecailLogic;
import com.quateno.ttldx.AdStateHolder;
import com.quateno.ttldx.sdk.PermissionReasonLoadCallback;
import com.qb.adsdk.AdLoader;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.AdRequestParams;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告工具类
 */
public class AdHelper {

    /**
     * 默认的渠道码
     */
    private static final String DEFAULT_CODE = "10";
    /**
     * 头条备选1
     */
    private static final String CHANNEL_01 = "toutiao_01";
    /**
     * Channel codes are two-character strings placed between the ad type and the slot by
     * buildAdTag.
     */
    private static final String CODE_01 = "20";
    /**
     * 头条备选2
     */
    private static final String CHANNEL_02 = "toutiao_02";
    private static final String CODE_02 = "30";
    /**
     * 头条备选3
     */
    private static final String CHANNEL_03 = "toutiao_03";
    private static final String CODE_03 = "40";

    /**
     * Run by this class when no ad is going to be shown, on load or show errors, and when a
     * template or full-screen ad closes; a successful interstitial or full-video load does not run
     * it.
     */
    public interface AdCallback {
        void callback();
    }

    /**
     * 开屏广告
     */
    public static final String AD_TYPE_SPLASH = "s";

    /**
     * 滚动条
     */
    public static final String AD_TYPE_BANNER = "b";

    /**
     * 信息流，（列表广告）
     */
    public static final String AD_TYPE_NATIVE = "n";

    /**
     * 插屏
     */
    public static final String AD_TYPE_INTERSTITIAL = "i";

    /**
     * 激励视频(竖版)
     */
    public static final String AD_TYPE_DRAW_VIDEO = "dv";

    /**
     * 激励视频（横版）
     */
    public static final String AD_TYPE_REWARD_VIDEO = "rv";

    /**
     * 广告位1
     */
    public static final String SLOT_1 = "1";

    /**
     * 广告位2
     */
    public static final String SLOT_2 = "2";

    /**
     * 广告位3
     */
    public static final String SLOT_3 = "3";

    /**
     * 广告位4
     */
    public static final String SLOT_4 = "4";

    /**
     * 渠道id对应的渠道码
     */
    private static final HashMap<String, String> CHANNEL_CODES = new HashMap<>();

    static {
        // Only these three channel names get their own code; any other channel value, including
        // null, falls through getChannelCode to DEFAULT_CODE.
        CHANNEL_CODES.put(CHANNEL_01, CODE_01);
        CHANNEL_CODES.put(CHANNEL_02, CODE_02);
        CHANNEL_CODES.put(CHANNEL_03, CODE_03);
    }

    /**
     * 获取渠道码
     *
     * @param channel 渠道名称
     * @return 渠道码
     */
    private static String getChannelCode(String channel) {
        if (CHANNEL_CODES.containsKey(channel)) {
            return CHANNEL_CODES.get(channel);
        }
        // Unmapped channels share one code, so every unknown channel builds identical tags.
        return DEFAULT_CODE;
    }

    /**
     * 根据渠道名称生成广告标识
     *
     * @param channel 渠道名称
     * @param adType 广告类型
     * @param slot 广告位id
     * @return 广告类型标识
     */
    private static String buildAdTag(String channel, String adType, String slot) {
        // The tag is the type, the channel code and the slot joined together. For example,
        // CHANNEL_02 with AD_TYPE_REWARD_VIDEO and SLOT_3 gives "rv" + "30" + "3" = "rv303", and
        // an unknown channel with AD_TYPE_SPLASH and SLOT_1 gives "s101".
        String adTag = adType + getChannelCode(channel) + slot;
        Logger.info("渠道名称 = " + channel + " 广告类型 = " + adType + " 广告类型标识 = " + adTag);
        return adTag;
    }

    /**
     * 开屏广告广告标识
     *
     * @return 广告标识
     */
    public static final String getSplashTag1() {
        // Each tag getter reads the UMENG_CHANNEL metadata from the application context on every
        // call, so the tag is rebuilt and logged each time.
        return buildAdTag(AppUtils.getMetaData(LibraryApplication.getAppContext(), "UMENG_CHANNEL"), AD_TYPE_SPLASH, SLOT_1);
    }

    /**
     * 插屏广告广告标识
     *
     * @return 广告标识
     */
    public static final String getInterstitialTag1() {
        return buildAdTag(AppUtils.getMetaData(LibraryApplication.getAppContext(), "UMENG_CHANNEL"), AD_TYPE_INTERSTITIAL, SLOT_1);
    }

    /**
     * banner广告广告标识1
     *
     * @return 广告标识
     */
    public static final String getBannerTag1() {
        return buildAdTag(AppUtils.getMetaData(LibraryApplication.getAppContext(), "UMENG_CHANNEL"), AD_TYPE_BANNER, SLOT_1);
    }

    /**
     * banner广告广告标识2
     *
     * @return 广告标识
     */
    public static final String getBannerTag2() {
        return buildAdTag(AppUtils.getMetaData(LibraryApplication.getAppContext(), "UMENG_CHANNEL"), AD_TYPE_BANNER, SLOT_2);
    }

    /**
     * 信息流广告广告标识1
     *
     * @return 广告标识
     */
    public static final String getNativeTag1() {
        return buildAdTag(AppUtils.getMetaData(LibraryApplication.getAppContext(), "UMENG_CHANNEL"), AD_TYPE_NATIVE, SLOT_1);
    }

    /**
     * 信息流广告广告标识2
     *
     * @return 广告标识
     */
    public static final String getNativeTag2() {
        return buildAdTag(AppUtils.getMetaData(LibraryApplication.getAppContext(), "UMENG_CHANNEL"), AD_TYPE_NATIVE, SLOT_2);
    }

    /**
     * 激励视频广告广告标识1
     *
     * @return 广告标识
     */
    public static final String getRewardVideoTag1() {
        // The reward-video getters differ only in slot, e.g. "rv" + code + "1" through "4".
        return buildAdTag(AppUtils.getMetaData(LibraryApplication.getAppContext(), "UMENG_CHANNEL"), AD_TYPE_REWARD_VIDEO, SLOT_1);
    }

    /**
     * 激励视频广告广告标识2
     *
     * @return 广告标识
     */
    public static final String getRewardVideoTag2() {
        return buildAdTag(AppUtils.getMetaData(LibraryApplication.getAppContext(), "UMENG_CHANNEL"), AD_TYPE_REWARD_VIDEO, SLOT_2);
    }

    /**
     * 激励视频广告广告标识3
     *
     * @return 广告标识
     */
    public static final String getRewardVideoTag3() {
        return buildAdTag(AppUtils.getMetaData(LibraryApplication.getAppContext(), "UMENG_CHANNEL"), AD_TYPE_REWARD_VIDEO, SLOT_3);
    }

    /**
     * 激励视频广告广告标识4
     *
     * @return 广告标识
     */
    public static final String getRewardVideoTag4() {
        return buildAdTag(AppUtils.getMetaData(LibraryApplication.getAppContext(), "UMENG_CHANNEL"), AD_TYPE_REWARD_VIDEO, SLOT_4);
    }

    /**
     * 激励视频(竖版)广告广告标识1
     *
     * @return 广告标识
     */
    public static final String getDrawVideoTag1() {
        // Uses the "dv" type, so for the default channel the tag is "dv101".
        return buildAdTag(AppUtils.getMetaData(LibraryApplication.getAppContext(), "UMENG_CHANNEL"), AD_TYPE_DRAW_VIDEO, SLOT_1);
    }

    /**
     * With isFinish true, the no-ad paths leave the activity open. dispatchAdShow then routes to
     * loadInterstitialAd or loadFullVideoAd, which only store a loaded response in AdStateHolder.
     */
    public static void showAdFinishActivity(Activity activity, int slot) {
        showAdWithConfig(activity, slot, null, true);
    }

    /**
     * With isFinish false, the no-ad paths finish the activity for slots 1 and 2. dispatchAdShow
     * then routes to loadBannerAd or loadFullScreenVideoAd, which show the ad at once through
     * AdManager.
     */
    public static void showAdKeepActivity(Activity activity, int slot) {
        showAdWithConfig(activity, slot, null, false);
    }

    /**
     * 关闭广告
     */
    public static void closeAd(Activity activity, int slot) {
        // Only slots 1 and 2 end the activity. Both held ads are then cleared: the full-video
        // response whatever the slot, and the interstitial entry for this slot only, which is kept
        // as a key with a null value.
        if ((slot == 1 || slot == 2) && activity != null) {
            activity.finish();
        }
        AdStateHolder.getInstance().setFullVideoAd(null);
        Map<Integer, AdInterstitialResponse> slotMap = AdStateHolder.getInstance().getInterstitialAds();
        if (slotMap != null) {
            slotMap.put(slot, null);
        }
    }

    public static void showAdWithConfig(final Activity activity, final int slot, final AdCallback callback, final boolean isFinish) {
        // When the SDK is not ready, the caller is released the same way as when the config yields
        // no shows: the callback runs, and slots 1 and 2 finish unless isFinish is set.
        if (AdStateHolder.getInstance().isAdReady()) {
            // All counts start at zero, so a missing config, a missing section, an unknown slot or
            // a parse failure leaves showTime at 0 and takes the no-ad branch.
            int showTime = 0;
            int listIndex = 0;//已展示次数
            int showNumberPlaque = 0;
            int showNumberFullScreen = 0;
            int totalNumberPlaque = 0;
            int totalNumberFullScreen = 0;
            try {
                //加载本地配置
                PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
                Gson gson = new Gson();
                String s = prefStore.getString(AppConstants.adFileContentKey, "");
                if (!TextUtils.isEmpty(s)) {
                    BN_AdConfig adConfig = gson.fromJson(s, BN_AdConfig.class);
                    BN_AdConfig.ParamsBean paramsBean = adConfig.getParams();
                    if (paramsBean != null) {
                        // Each slot reads its own config section and counter key: slot 0 uses F2
                        // with the _1 fields, slot 273 uses F11 (also an F2Bean), slot 3 uses F10
                        // with _4, slot 1 uses F8 with _2, and slot 2 uses F9 with _3.
                        if (slot == 0) {
                            BN_AdConfig.ParamsBean.F2Bean f2Bean = paramsBean.getF2();
                            if (f2Bean != null) {
                                // Integer.parseInt throws on a null or non-numeric field. The
                                // catch below then skips the showTime assignment, so the slot
                                // shows nothing even if some fields had parsed.
                                totalNumberFullScreen = Integer.parseInt(f2Bean.getFull_screen_1());
                                showNumberPlaque = Integer.parseInt(f2Bean.getPlaque_show_1());
                                showNumberFullScreen = Integer.parseInt(f2Bean.getFull_screen_show_1());
                                totalNumberPlaque = Integer.parseInt(f2Bean.getPlaque_1());
                                // listIndex is the persisted number of ads already shown on this
                                // slot; it is the position in the rotation cycle.
                                listIndex = prefStore.getInt(AppConstants.currentHomeShowKey1, 0);
                            }
                        } else if (slot == 273) {
                            BN_AdConfig.ParamsBean.F2Bean f11Bean = paramsBean.getF11();
                            if (f11Bean != null) {
                                totalNumberFullScreen = Integer.parseInt(f11Bean.getFull_screen_1());
                                showNumberPlaque = Integer.parseInt(f11Bean.getPlaque_show_1());
                                showNumberFullScreen = Integer.parseInt(f11Bean.getFull_screen_show_1());
                                totalNumberPlaque = Integer.parseInt(f11Bean.getPlaque_1());
                                listIndex = prefStore.getInt(AppConstants.currentHomeHotAdShowKey1, 0);
                            }
                        } else if (slot == 3) {
                            BN_AdConfig.ParamsBean.F10Bean tabBean = paramsBean.getF10();
                            if (tabBean != null) {
                                totalNumberFullScreen = Integer.parseInt(tabBean.getFull_screen_4());
                                showNumberPlaque = Integer.parseInt(tabBean.getPlaque_show_4());
                                showNumberFullScreen = Integer.parseInt(tabBean.getFull_screen_show_4());
                                totalNumberPlaque = Integer.parseInt(tabBean.getPlaque_4());
                                listIndex = prefStore.getInt(AppConstants.currentTabShowKey1, 0);
                            }
                        } else if (slot == 1) {
                            BN_AdConfig.ParamsBean.F8Bean videoBean = paramsBean.getF8();
                            if (videoBean != null) {
                                totalNumberFullScreen = Integer.parseInt(videoBean.getFull_screen_2());
                                showNumberPlaque = Integer.parseInt(videoBean.getPlaque_show_2());
                                showNumberFullScreen = Integer.parseInt(videoBean.getFull_screen_show_2());
                                totalNumberPlaque = Integer.parseInt(videoBean.getPlaque_2());
                                listIndex = prefStore.getInt(AppConstants.currentVideoShowKey1, 0);
                            }
                        } else if (slot == 2) {
                            BN_AdConfig.ParamsBean.F9Bean wallpaperBean = paramsBean.getF9();
                            if (wallpaperBean != null) {
                                totalNumberFullScreen = Integer.parseInt(wallpaperBean.getFull_screen_3());
                                showNumberPlaque = Integer.parseInt(wallpaperBean.getPlaque_show_3());
                                showNumberFullScreen = Integer.parseInt(wallpaperBean.getFull_screen_show_3());
                                totalNumberPlaque = Integer.parseInt(wallpaperBean.getPlaque_3());
                                listIndex = prefStore.getInt(AppConstants.currentWallpaperShowKey1, 0);
                            }
                        }
                    }
                }
                // showTime is the length of one rotation cycle, plaque shows plus full-screen
                // shows, e.g. 2 + 1 = 3.
                showTime = showNumberPlaque + showNumberFullScreen;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A positive cycle length is required because dispatchAdShow takes listIndex %
            // showTime; a zero would throw ArithmeticException.
            if (isPositive(showTime)) {
                dispatchAdShow(activity, showTime, listIndex, totalNumberPlaque, totalNumberFullScreen, showNumberPlaque,
                        showNumberFullScreen, slot, callback, isFinish);
            } else {
                if (callback != null) {
                    callback.callback();
                }
                if (!isFinish) {
                    // The same finishing rule as closeAd: only slots 1 and 2, and only when an
                    // activity was given.
                    if ((slot == 1 || slot == 2) && activity != null) {
                        activity.finish();
                    }
                }
            }
        } else {
            if (callback != null) {
                callback.callback();
            }
            if (!isFinish) {
                if ((slot == 1 || slot == 2) && activity != null) {
                    activity.finish();
                }
            }
        }
    }

    protected static void dispatchAdShow(Activity activity, int showTime, int listIndex, int totalNumberPlaque, int totalNumberFullScreen,
                                         int showNumberPlaque, int showNumberFullScreen, int slot, AdCallback callback, boolean isFinish) {
        // Zero totals for both ad types disable the slot whatever the show numbers are. Otherwise
        // the totals only decide which type leads, and equal totals take the plaque-first branch.
        if (totalNumberPlaque == 0 && totalNumberFullScreen == 0) {
            //不展示广告
            if (callback != null) {
                callback.callback();
            }
            if (!isFinish && (slot == 1 || slot == 2) && activity != null) {
                activity.finish();
            }
        } else if (totalNumberPlaque <= totalNumberFullScreen) {
            //展示插屏为主
            if (isPositive(showNumberPlaque)) {
                // The first showNumberPlaque positions of each cycle get the plaque-type ad and
                // the rest get full-screen. For example, with plaque 2, full 1 and showTime 3,
                // listIndex 0 and 1 give 0 and 1, both <= 1, so interstitial or banner; listIndex
                // 2 gives full-screen; listIndex 3 wraps to 0.
                if ((listIndex % showTime) <= showNumberPlaque - 1) {
                    if (isFinish) {
                        loadInterstitialAd(activity, slot, callback);
                    } else {
                        loadBannerAd(activity, slot, callback);
                    }
                } else {
                    if (isFinish) {
                        loadFullVideoAd(activity, slot, callback);
                    } else {
                        loadFullScreenVideoAd(activity, slot, callback);
                    }
                }
            } else if (!isPositive(showNumberPlaque) && isPositive(showNumberFullScreen)) {
                //全屏视频为主
                if (isFinish) {
                    // No plaque shows but some full-screen shows, so every call takes the
                    // full-screen path and the counter has no effect.
                    loadFullVideoAd(activity, slot, callback);
                } else {
                    loadFullScreenVideoAd(activity, slot, callback);
                }

            } else {
                // Both show numbers are non-positive here. Only the callback runs and, unlike the
                // disabled-slot branch, the activity is never finished.
                if (callback != null) {
                    callback.callback();
                }
            }
        } else {
            //展示全屏视频为主
            if (isPositive(showNumberFullScreen)) {
                // This mirrors the plaque-first rule with full-screen leading. For example, with
                // full 2, plaque 1 and showTime 3, listIndex 4 gives 4 % 3 = 1 <= 1, so
                // full-screen; listIndex 5 gives 2, so interstitial or banner.
                if ((listIndex % showTime) <= showNumberFullScreen - 1) {
                    if (isFinish) {
                        loadFullVideoAd(activity, slot, callback);
                    } else {
                        loadFullScreenVideoAd(activity, slot, callback);
                    }
                } else {
                    if (isFinish) {
                        loadInterstitialAd(activity, slot, callback);
                    } else {
                        loadBannerAd(activity, slot, callback);
                    }
                }
            } else if (!isPositive(showNumberFullScreen) && isPositive(showNumberPlaque)) {
                // Full-screen leads by total but has no shows, so every call gets the plaque-type
                // ad.
                if (isFinish) {
                    loadInterstitialAd(activity, slot, callback);
                } else {
                    loadBannerAd(activity, slot, callback);
                }
            } else {
                // The same as the other no-show case: the callback runs and no activity is
                // finished.
                if (callback != null) {
                    callback.callback();
                }
            }
        }
    }

    /**
     * Guards the show counts and the cycle length; zero and negative values both count as not
     * positive.
     */
    public static boolean isPositive(int number) {
        return number > 0;
    }

    /**
     * 判断当前是否轮到展示插屏广告
     *
     * @param listIndex 已展示次数
     */
    public static boolean shouldShowAd(int showTime, int listIndex, int totalNumberPlaque, int totalNumberFullScreen,
                                       int showNumberPlaque, int showNumberFullScreen) {
        // Returns true when the current cycle position falls on a plaque-type ad, using the same
        // modulo rule as dispatchAdShow. The branch test here is a strict <, so equal totals go to
        // the full-screen-first branch. For example, with totals 1 and 1, plaque 1, full 1,
        // showTime 2 and listIndex 0, this returns false while dispatchAdShow picks the plaque
        // path.
        boolean result = false;
        if (totalNumberPlaque == 0 && totalNumberFullScreen == 0) {
            //不展示广告
        } else if (totalNumberPlaque < totalNumberFullScreen) {
            //展示插屏为主
            if (isPositive(showNumberPlaque)) {
                // Example: plaque 1, showTime 3 (full 2). listIndex 3 gives 0 <= 0, so true;
                // listIndex 4 gives 1, so false.
                if ((listIndex % showTime) <= showNumberPlaque - 1) {
                    result = true;
                }
            } else if (!isPositive(showNumberPlaque) && isPositive(showNumberFullScreen)) {
                result = false;
            }
        } else {
            //展示全屏视频为主
            if (isPositive(showNumberFullScreen)) {
                // The inverse of dispatchAdShow's full-screen rule. For example, with full 1 and
                // showTime 3, listIndex 1 gives 1 > 0, so true; listIndex 3 gives 0, so false.
                if ((listIndex % showTime) > showNumberFullScreen - 1) {
                    result = true;
                } else {
                    result = false;
                }

            } else if (!isPositive(showNumberFullScreen) && isPositive(showNumberPlaque)) {
                result = true;
            }
        }
        return result;
    }

    protected static void loadBannerAd(final Activity activity, final int slot, final AdCallback callback) {
        //屏幕宽减去两侧边距
        float screenWidth = net.lucode.hackware.magicindicator.buildins.UIUtil.getScreenWidth(activity) - ScreenUtils.dp2px(activity, 40.0F) * 2.0F;
        // The width sent to the SDK is in dp: the screen width in px, less 40 dp per side
        // converted to px, converted back to dp. For example, 1080 px at density 3 gives 1080 -
        // 240 = 840 px, which is 280 dp.
        float expectedWidth = ScreenUtils.px2dp(activity, screenWidth);
        String adCode = "";
        if (slot == 0) {
            adCode = AppConstants.eventT201;
        } else if (slot == 273) {
            adCode = AppConstants.eventT203;
        }
        // The two if chains cover disjoint slots, so at most one assignment happens. adCode stays
        // empty for any slot other than 0, 273, 1, 2 and 3.
        if (slot == 1) {
            adCode = AppConstants.eventT501;
        } else if (slot == 2) {
            adCode = AppConstants.eventT601;
        } else if (slot == 3) {
            adCode = AppConstants.eventT202;
        }
        // The template ad is shown directly. Its show counts toward the rotation with isFV false,
        // and its close runs the callback and then the quit report.
        AdManager.getInstance().showTemplateAd(activity, adCode, expectedWidth, new PermissionReasonLoadCallback() {

            @Override
            public void onAdShow(String id) {
                super.onAdShow(id);
                recordAdShow(slot, false);
            }

            @Override
            public void onAdClose(String id) {
                super.onAdClose(id);
                if (callback != null) {
                    callback.callback();
                }
                // reportAdQuit ends in closeAd, so for slots 1 and 2 the activity finishes only
                // after the caller's callback has run.
                reportAdQuit(activity, slot, false);
            }

            @Override
            public void onError(String id, int code, String message) {
                super.onError(id, code, message);
                if (callback != null) {
                    callback.callback();
                }
                // The error path skips the quit analytics but still clears the held ads and may
                // finish the activity.
                closeAd(activity, slot);
            }
        });
    }


    /**
     * Requests one interstitial at the computed width with height 0 and stores it. Nothing in this
     * class displays it or runs the callback when the load succeeds.
     */
    protected static void loadInterstitialAd(final Activity activity, final int slot, final AdCallback callback) {
        //屏幕宽减去两侧边距
        float screenWidth = net.lucode.hackware.magicindicator.buildins.UIUtil.getScreenWidth(activity) - ScreenUtils.dp2px(activity, 40.0F) * 2.0F;
        float expectedWidth = ScreenUtils.px2dp(activity, screenWidth);

        String adCode = "";
        if (slot == 0) {
            adCode = AppConstants.eventT201;
        } else if (slot == 273) {
            adCode = AppConstants.eventT203;
        }
        if (slot == 1) {
            adCode = AppConstants.eventT501;
        } else if (slot == 2) {
            adCode = AppConstants.eventT601;
        } else if (slot == 3) {
            adCode = AppConstants.eventT202;
        }
        AdLoader.loadInterstitial(activity, adCode, AdRequestParams.builder().setSize(expectedWidth, 0.0F).setCount(1).build(),
                new AdLoadListener<AdInterstitialResponse>() {
            @Override
            public void onLoaded(AdInterstitialResponse response) {
                // A fresh map replaces the holder's map, so an interstitial stored earlier for
                // another slot is dropped rather than merged.
                Map<Integer, AdInterstitialResponse> slotMap = new HashMap<>();
                slotMap.put(slot, response);
                AdStateHolder.getInstance().setInterstitialAds(slotMap);
            }

            @Override
            public void onError(String s, int i, String s1) {
                if (callback != null) {
                    callback.callback();
                }
            }
        });
    }

    /**
     * Uses the eventFv codes with the same slot mapping as the template codes, and passes null
     * request params.
     */
    protected static void loadFullVideoAd(final Activity activity, final int slot, final AdCallback callback) {
        String adCode = "";
        if (slot == 0) {
            adCode = AppConstants.eventFv201;
        } else if (slot == 273) {
            adCode = AppConstants.eventFv203;
        }
        if (slot == 1) {
            adCode = AppConstants.eventFv501;
        } else if (slot == 2) {
            adCode = AppConstants.eventFv601;
        } else if (slot == 3) {
            adCode = AppConstants.eventFv202;
        }
        AdLoader.loadFullVideo(activity, adCode, null, new AdLoadListener<AdFullVideoResponse>() {
            @Override
            public void onLoaded(AdFullVideoResponse response) {
                // Replaces any earlier stored video; closeAd later sets it back to null.
                AdStateHolder.getInstance().setFullVideoAd(response);
            }

            @Override
            public void onError(String s, int i, String s1) {
                if (callback != null) {
                    callback.callback();
                }
            }
        });
    }

    /**
     * Unlike loadFullVideoAd, this shows through AdManager and wires analytics. A show advances
     * the counter with isFV true, a close reports a quit, completion reports a back-skip, and a
     * skip posts an event for slot 0 only.
     */
    protected static void loadFullScreenVideoAd(final Activity activity, final int slot, final AdCallback callback) {
        String adCode = "";
        if (slot == 0) {
            adCode = AppConstants.eventFv201;
        } else if (slot == 273) {
            adCode = AppConstants.eventFv203;
        }
        if (slot == 1) {
            adCode = AppConstants.eventFv501;
        } else if (slot == 2) {
            adCode = AppConstants.eventFv601;
        } else if (slot == 3) {
            adCode = AppConstants.eventFv202;
        }
        AdManager.getInstance().showFullScreenAd(activity, adCode, true, new AdManager.FullScreenAdListener() {
            @Override
            public void onAdClick(String id) {

            }

            @Override
            public void onAdLoad(String id) {

            }

            @Override
            public void onAdShow(String id) {
                recordAdShow(slot, true);
            }

            @Override
            public void onAdClose(String id) {
                if (callback != null) {
                    callback.callback();
                }
                reportAdQuit(activity, slot, true);
            }

            @Override
            public void onVideoComplete(String id) {
                // reportBackSkip logs only for slots 1 and 2; completion on other slots does
                // nothing.
                reportBackSkip(slot);
            }

            @Override
            public void onSkippedVideo(String id) {
                // Only slot 0 posts the skip statistic through EventBus; skips on other slots are
                // ignored.
                if (slot == 0) {
                    ET_HomePageDataSpecailLogic eventInfosServer = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS);
                    eventInfosServer.key = "home_skip_fv";
                    org.greenrobot.eventbus.EventBus.getDefault().post(eventInfosServer);
                }
            }

            @Override
            public void onAdReward(String id) {

            }

            @Override
            public void onError(String id, int code, String message) {
                if (callback != null) {
                    callback.callback();
                }
                // As in the template path, an error runs the callback and then closeAd without
                // sending quit analytics.
                closeAd(activity, slot);
            }
        });
    }

    /**
     * Slot 0 posts an EventBus statistics event. Slots 1 and 2 log analytics with a _fv or _t
     * suffix, depending on whether a full-screen video or a template ad closed. Every slot then
     * goes through closeAd.
     */
    public static void reportAdQuit(Activity activity, int slot, boolean isFV) {
        if (slot == 0) {
            ET_HomePageDataSpecailLogic eventInfosServer = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS);
            eventInfosServer.key = "home_quit_fv";
            org.greenrobot.eventbus.EventBus.getDefault().post(eventInfosServer);
        }
        if (slot == 1) {
            if (isFV) {
                EventUtils.onEvent(LibraryApplication.getAppContext(), "fullscreen_video_back_quit_fv");
            } else {
                EventUtils.onEvent(LibraryApplication.getAppContext(), "fullscreen_video_back_quit_t");
            }
        } else if (slot == 2) {
            if (isFV) {
                EventUtils.onEvent(LibraryApplication.getAppContext(), "wallpaper_back_quit_fv");
            } else {
                EventUtils.onEvent(LibraryApplication.getAppContext(), "wallpaper_back_quit_t");
            }
        }
        closeAd(activity, slot);
    }

    /**
     * Only slots 1 and 2 have a back-skip event; other slots log nothing.
     */
    public static void reportBackSkip(int slot) {
        if (slot == 1) {
            EventUtils.onEvent(LibraryApplication.getAppContext(), "fullscreen_video_back_skip_fv");
        } else if (slot == 2) {
            EventUtils.onEvent(LibraryApplication.getAppContext(), "wallpaper_back_skip_fv");
        }
    }

    /**
     * The counter keys match those read in showAdWithConfig, so each show moves that slot one step
     * along the rotation. For example, a stored 2 becomes 3, and the next dispatch uses 3 %
     * showTime.
     */
    public static void recordAdShow(int slot, boolean isFV) {
        if (slot == 0) {
            ET_HomePageDataSpecailLogic eventInfosServer = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS);
            eventInfosServer.key = "home_show_fv";
            org.greenrobot.eventbus.EventBus.getDefault().post(eventInfosServer);
        }
        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
        int showCount;
        // An unknown slot changes no counter, so its rotation position never advances.
        if (slot == 0) {
            showCount = prefStore.getInt(AppConstants.currentHomeShowKey1, 0);
            showCount++;
            prefStore.putInt(AppConstants.currentHomeShowKey1, showCount);
        } else if (slot == 273) {
            showCount = prefStore.getInt(AppConstants.currentHomeHotAdShowKey1, 0);
            showCount++;
            prefStore.putInt(AppConstants.currentHomeHotAdShowKey1, showCount);
        } else if (slot == 3) {
            showCount = prefStore.getInt(AppConstants.currentTabShowKey1, 0);
            showCount++;
            prefStore.putInt(AppConstants.currentTabShowKey1, showCount);
        } else if (slot == 1) {
            showCount = prefStore.getInt(AppConstants.currentVideoShowKey1, 0);
            showCount++;
            prefStore.putInt(AppConstants.currentVideoShowKey1, showCount);
            // Only slots 1 and 2 log a show event here, named by ad kind; slot 0 was already
            // reported through EventBus above.
            if (isFV) {
                EventUtils.onEvent(LibraryApplication.getAppContext(), "fullscreen_video_back_show_fv");
            } else {
                EventUtils.onEvent(LibraryApplication.getAppContext(), "fullscreen_video_back_show_t");
            }
        } else if (slot == 2) {
            showCount = prefStore.getInt(AppConstants.currentWallpaperShowKey1, 0);
            showCount++;
            prefStore.putInt(AppConstants.currentWallpaperShowKey1, showCount);
            if (isFV) {
                EventUtils.onEvent(LibraryApplication.getAppContext(), "wallpaper_back_show_fv");
            } else {
                EventUtils.onEvent(LibraryApplication.getAppContext(), "wallpaper_back_show_t");
            }
        }
    }


}

/*
 * Sends named analytics events either to the Umeng agent (MobclickAgent) or to ReportSdk, and
 * holds the string constants used as those event names. The Context overloads drop their Context
 * and forward to the context-free onEvent methods, which fetch the application context from
 * LibraryApplication themselves. The single-attribute helpers build a fresh HashMap and forward to
 * onEvent(type, map), while onAdShow and the two self-event methods go to ReportSdk instead. Each
 * method that calls a backend catches Exception, prints the stack trace and returns, so a
 * reporting failure never reaches the caller. No state is kept between calls, so no call order is
 * required.
 */
package com.quateno.utils;

import android.content.Context;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.log.Logger;
import com.qb.report.ReportSdk;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so the class is used without an instance. Its String fields are
 * compile-time constants, which Java copies into the code of any class that reads them, so a
 * changed value takes effect in a caller only after that caller is recompiled.
 */
public class EventUtils {

    /*--------------------------------------友盟统计部分-------------------------------------------*/
    public static void onEvent(Context mContext, String type) {
        // The passed Context is never used. The event goes through onEvent(String), which reports
        // with LibraryApplication.getAppContext(), so a null Context makes no difference here.
        EventUtils.onEvent(type);
    }

    /**
     * Attribute version of the overload above: the Context is ignored and the map is passed on
     * untouched. Callers holding only an Activity or a Service still report through the
     * application context.
     */
    public static void onEvent(Context mContext, String type, Map<String, String> hashMap) {
        EventUtils.onEvent(type, hashMap);
    }

    /**
     * Sends a bare event name, with no attributes, to ReportSdk rather than to Umeng; onAdShow
     * uses it for the ad_show event.
     */
    public static void onEventSelf(String event) {
        try {
            // Reporting runs before logging, so the SelfEvent log line appears only when
            // ReportSdk.report returns without throwing.
            ReportSdk.report(event);
            Logger.log("SelfEvent", event);
        } catch (Exception e) {
            // Any Exception from the SDK or the logger is printed and dropped, so callers need no
            // try block of their own; Errors are not caught by this clause.
            e.printStackTrace();
        }
    }


    /**
     * ReportSdk counterpart of onEvent(type, map). The map goes to reportWithParams as given, and
     * only the key is logged, not the attribute values.
     */
    public static void reportSelfEvent(String key, Map<String, String> map) {
        try {
            // As in onEventSelf, the log line after this call is skipped when the report throws.
            ReportSdk.reportWithParams(key,map);
            Logger.log("SelfEvent",key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reports to Umeng without attributes. The application context is looked up on every call, so
     * this works from code that has no Context of its own.
     */
    public static void onEvent(String type) {
        try {
            // Logging comes before the Umeng call, the reverse of the self-event methods, so this
            // log line shows up even when MobclickAgent.onEvent throws.
            Logger.log("dj",type);
            MobclickAgent.onEvent(LibraryApplication.getAppContext(), type);
        } catch (Exception e) {
            // Failures, including one thrown by getAppContext inside the try, are printed and
            // dropped; nothing is retried or queued.
            e.printStackTrace();
        }
    }


    /**
     * Common end point for every attribute helper below (onEventValue, onCategoryEvent,
     * onTypeEvent and the key/value overload); each of them builds a one- or two-entry map and
     * calls this method.
     */
    public static void onEvent(String type, Map<String, String> hashMap) {
        try {
            Logger.log("dj",type);

            // The map is handed to MobclickAgent as is and this class keeps no reference to it.
            // The helpers create a new HashMap per event, so no map is shared between calls.
            MobclickAgent.onEvent(LibraryApplication.getAppContext(), type, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //带一个取值的友盟事件：value
    public static void onEventValue(String type, String value) {
        // The attribute key is always the literal value. For example, onEventValue("ring2_view",
        // "3") forwards ring2_view with {value=3}; a null value is stored too, since HashMap
        // accepts null.
        Map<String, String> map = new HashMap<>();
        map.put("value", value);
        EventUtils.onEvent(type, map);
    }

    //带分类的友盟事件：category
    public static void onCategoryEvent(String type, String category) {
        // Builds a one-entry map under the fixed key category. For example,
        // onCategoryEvent("category_tab_click", "hot") forwards category_tab_click with
        // {category=hot}.
        Map<String, String> map = new HashMap<>();
        map.put("category", category);
        EventUtils.onEvent(type, map);
    }

    //带类型（动态/静态）和分类的友盟事件：type、category
    public static void onTypeEvent(String type, String kind, String category) {
        // The word type is used twice: the parameter type is the event name, while the map key
        // type carries the kind argument. For onTypeEvent("home0_view", "dynamic", "funny"),
        // home0_view goes out with {type=dynamic, category=funny}.
        Map<String, String> map = new HashMap<>();
        map.put("type", kind);
        map.put("category", category);
        EventUtils.onEvent(type, map);
    }

    //带一个属性的友盟事件：key、value
    public static void onEvent(String type, String key, String value) {
        // The caller picks the attribute key, which covers keys the fixed helpers lack. With key
        // VAR_ID and value "42" the map is {video_id=42}; a null key is accepted by HashMap and
        // passed on.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        EventUtils.onEvent(type, map);
    }

    //广告展示：上报到自有统计
    public static void onAdShow() {
        // Ad impressions go only to ReportSdk through onEventSelf; no Umeng event is sent for
        // them.
        onEventSelf("ad_show");
    }

    //调起默认应用：调起页
    public static final String defaultApplicationCallPage = "default_application_call_page";
    //新手引导：新手引导页_调起默认应用点击，针对更换默认通话应用的助手
    public static final String newbiePermissionsButtonManuallyopen = "newbie_permissions_button_manuallyopen";
    //新手引导：新手引导页_返回点击，针对更换默认通话应用的助手
    public static final String newbiePermissionsButtonReturn = "newbie_permissions_button_return";
    //新手引导：新手引导页_自动切换点击，针对通话提醒的助手
    public static final String newbiePermissionsButtonAutoSwitch = "newbie_permissions_button_auto_switch";
    //新手引导：新手引导页_自动切换成功展示，针对通话提醒的助手
    public static final String newbiePermissionsAutoSwitchSuccess = "newbie_permissions_auto_switch_success";
    //新手引导：新手引导页_自动切换失败展示，针对通话提醒的助手
    public static final String newbiePermissionsAutoSwitchFailure = "newbie_permissions_auto_switch_failure";
    //新手引导：新手引导页_通知权限引导弹窗点击
    public static final String newbiePermissionsZdkqsbtcButtonManuallyopen = "newbie_permissions_zdkqsbtc_button_manuallyopen";
    //新手引导：新手引导页_通知权限引导弹窗取消
    public static final String newbiePermissionsZdkqsbtcButtonCancel = "newbie_permissions_zdkqsbtc_button_cancel";
    //新手引导：新手引导页_通知权限引导弹窗手动开启成功
    public static final String newbiePermissionsZdkqsbtcButtonManuallyopenSuccess = "newbie_permissions_zdkqsbtc_button_manuallyopen_success";
    //新手引导：新手引导页_覆盖权限弹窗引导继续
    public static final String newbiePermissionsFhqrtcButtonContinueto = "newbie_permissions_fhqrtc_button_continueto";
    //新手引导：新手引导页_覆盖权限弹窗引导关闭
    public static final String newbiePermissionsFhqrtcButtonShutdown = "newbie_permissions_fhqrtc_button_shutdown";
    /**
     * This is only the bare section word, without the suffixes of the newbie_permissions_ names
     * above. Strings are passed on unchanged, so it is reported as an event of its own and never
     * as a prefix of those.
     */
    public static final String newbie = "newbie";


    //权限申请
    //权限页：权限页_前往权限申请入口页_开启画中画权限_开启
    public static final String permissionpageSpxstcTurnon = "permissionpage_spxstc_turnon";
    //权限页：权限页_前往权限申请入口页_开启画中画权限_未开启
    public static final String permissionpageSpxstcUnopened = "permissionpage_spxstc_unopened";
    //权限页：权限页_前往权限申请入口页_开启后台管理权限_开启
    public static final String permissionpageHttcjmqxTurnon = "permissionpage_httcjmqx_turnon";
    //权限页：权限页_前往权限申请入口页_开启后台管理权限_未开启
    public static final String permissionpageHttcjmqxtcUnopened = "permissionpage_httcjmqxtc_unopened";
    /**
     * Differs from permissionpageHttcjmqxTurnon by the extra tc segment and pairs with
     * permissionpageHttcjmqxtcUnopened above, so the two turn-on strings are counted as separate
     * events.
     */
    public static final String permissionpageHttcjmqxtcTurnon = "permissionpage_httcjmqxtc_turnon";
    /**
     * Like the three turn-on names after it, this has no matching _unopened constant here, so
     * these constants can report only the enabled outcome for it.
     */
    public static final String permissionpageFzgjTurnon = "permissionpage_fzgj_turnon";
    //权限页：权限页_前往权限申请入口页_开启后台弹出权限提醒_开启
    public static final String permissionpageDqldtzTurnon = "permissionpage_dqldtz_turnon";
    //权限页：权限页_前往权限申请入口页_开启修改手机铃声权限_开启
    public static final String permissionpageXgsjlsTurnon = "permissionpage_xgsjls_turnon";
    //权限页：权限页_前往权限申请入口页_开启展示来电秀权限_开启
    public static final String permissionpageZsldxTurnon = "permissionpage_zsldx_turnon";
    //权限页：权限页_手动开启
    public static final String permissionpageButtonManuallyopen = "permissionpage_button_manuallyopen";
    //权限页：权限页_自动切换
    public static final String permissionpageButtonAutoSwitch = "permissionpage_button_auto_switch";
    //权限页：权限页_自动切换成功
    public static final String permissionpageButtonAutoSwitchSuccess = "permissionpage_button_auto_switch_success";
    //权限页：权限页_返回
    public static final String permissionpageButtonReturn = "permissionpage_button_return";
    //权限页：权限页_浏览
    public static final String permissionpageView = "permissionpage_view";
    //权限页：权限申请_权限申请_通知权限引导弹窗手动开启
    public static final String permissionsZdkqsbtcButtonManuallyopen = "permissions_zdkqsbtc_button_manuallyopen";
    /**
     * Allow half of the contact permission prompt; its prohibit counterpart follows, so each
     * choice on the prompt maps to one distinct string.
     */
    public static final String contactpermissionsButtonAllow = "contactpermissions_button_allow";
    //权限页：权限申请_权限申请_通讯录权限引导弹窗禁止
    public static final String contactpermissionsButtonProhibit = "contactpermissions_button_prohibit";
    /**
     * Storage counterpart of contactpermissionsButtonAllow, paired with the prohibit name right
     * below it.
     */
    public static final String storagepermissionsButtonAllow = "storagepermissions_button_allow";
    //权限页：权限申请_权限申请_存储权限引导弹窗禁止
    public static final String storagepermissionsButtonProhibit = "storagepermissions_button_prohibit";
    //权限页：权限申请_权限申请_覆盖权限弹窗引导继续
    public static final String permissionsFhqrtcButtonContinueto = "permissions_fhqrtc_button_continueto";
    //权限页：权限申请_权限申请_覆盖权限弹窗引导关闭
    public static final String permissionsFhqrtcButtonShutdown = "permissions_fhqrtc_button_shutdown";
    //权限页：权限申请_权限申请_自动切换失败
    public static final String permissionsAutoSwitchFailure = "permissions_auto_switch_failure";
    /**
     * Cancel outcome of the same prompt as permissionsZdkqsbtcButtonManuallyopen. Together with
     * the success name below, the three strings cover cancel, manual open and manual open
     * succeeded.
     */
    public static final String permissionsZdkqsbtcButtonCancel = "permissions_zdkqsbtc_button_cancel";
    //权限页：权限申请_权限申请_开启_通知权限引导弹窗_手动开启_成功
    public static final String permissionsZdkqsbtcButtonManuallyopenSuccess = "permissions_zdkqsbtc_button_manuallyopen_success";
    /**
     * Carries no permissionpage_ prefix, so it is a different event from
     * permissionpageButtonAutoSwitchSuccess.
     */
    public static final String permissionsOpenTheSuccess = "permissions_open_the_success";
    /**
     * Event name for the permission opening page; the constant on the next line holds the
     * identical string.
     */
    public static final String permissionToOpenPage = "permission_to_open_page";
    /**
     * Holds the same string as permissionToOpenPage, so sending either one produces the same event
     * and reports cannot tell them apart.
     */
    public static final String permissionToOpenPageAlt = "permission_to_open_page";

    //来电秀
    public static final String VAR_ID = "video_id";
    /**
     * Grouped with VAR_ID. Both strings fit the key argument of onEvent(type, key, value) as well
     * as the type argument, since every method here accepts any String.
     */
    public static final String playedTime = "played_time";
    //来电秀：截屏页_截屏页_手机状态
    public static final String endCallsView = "end_calls_view";
    //来电秀：截屏页_截屏页_点击设置回拨
    public static final String endCallCallback = "end_call_callback";
    //来电秀：截屏页_截屏页_点击回复消息
    public static final String endCallSmsReply = "end_call_sms_reply";
    //来电秀：截屏页_截屏页_点击结束通话_OK
    public static final String endCallOkClick = "end_call_ok_click";
    /**
     * Start name for the call page; the view, reject and call-out names below share its call_
     * prefix, while the entries before it use end_call.
     */
    public static final String callLdxStart = "call_ldx_start";
    //来电秀：来电页_通话页_手机状态
    public static final String callLdxView = "call_ldx_view";
    //来电秀：来电页_通话页_点击挂断
    public static final String callReject = "call_reject";
    //来电秀：来电页_通话页_点击拨出电话
    public static final String callACall = "call_a_call";
    //来电秀：锁屏页_锁屏页_锁屏状态
    public static final String ldxUnlockPageView = "ldx_unlock_page_view";
    /**
     * Quit outcome on the unlock page; ldxUnlockPageUnlockClick below is the unlock outcome, so
     * the two split the exits of the same page.
     */
    public static final String ldxUnlockPageQuitClick = "ldx_unlock_page_quit_click";
    //来电秀：锁屏页_锁屏页_点击解锁
    public static final String ldxUnlockPageUnlockClick = "ldx_unlock_page_unlock_click";
    /**
     * Listed with the call show names, though neither this nor the upload name after it carries
     * the ldx_ or call_ prefix.
     */
    public static final String notificationBarClick = "notification_bar_click";
    public static final String uploadLdxClick = "upload_ldx_click";

    //来电秀：锁屏页_锁屏页_浏览
    public static final String unlockRvView = "unlock_rv_view";
    /**
     * Pairs with unlockRvView above: a view and a button click on the same unlock screen.
     */
    public static final String unlockButtonClick = "unlock_button_click";

    //主页面
    public static final String homeTabClick = "home_tab_click";
    /**
     * One of four tab click names together with homeTabClick, bellTabClick and myTabClick, each a
     * different string.
     */
    public static final String imageTabClick = "image_tab_click";
    public static final String bellTabClick = "bell_tab_click";
    public static final String myTabClick = "my_tab_click";

    public static final String videoCategoryTabClick = "video_category_tab_click";

    /**
     * The home0 prefix ties these two to the other home0_ names further down, while the recommand_
     * names form a separate set.
     */
    public static final String home0RecommendVideoView = "home0_recommend_video_view";
    public static final String home0RecommendVideoSwitch = "home0_recommend_video_switch";
    public static final String videoCategoryPage = "video_category_page";
    public static final String recommandTabClick = "recommand_tab_click";

    public static final String hotSearchClick = "hot_search_click";
    public static final String categoryVideoClick = "category_video_click";
    public static final String searchClick = "search_click";
    public static final String categoryImageClick = "category_image_click";
    public static final String categoryImageSuccessfullySet = "category_image_successfully_set";
    public static final String categoryBellClick = "category_bell_click";
    public static final String categoryBellSuccessfullySet = "category_bell_successfully_set";
    public static final String categoryTabClick = "category_tab_click";
    public static final String categoryVideoPlayPage = "category_video_play_page";
    public static final String categoryVideoSwitch = "category_video_switch";
    public static final String categoryLdxClick = "category_ldx_click";
    public static final String categoryLdxSuccessfullySet = "category_ldx_successfully_set";

    /**
     * Countdown name for the category flow. recommandSetLdxCountdown and home0SetLdxShowCountdown
     * are the matching names under the other prefixes, each a different string.
     */
    public static final String categorySetLdxCountdown = "category_set_ldx_countdown";
    /**
     * The two sqcwmrdhyy buttons: set default and ttldx. ttldxClick further down is a different
     * string from the second one.
     */
    public static final String sqcwmrdhyyButtonSetDefault = "sqcwmrdhyy_button_set_default";
    public static final String sqcwmrdhyyButtonTtldx = "sqcwmrdhyy_button_ttldx";
    /**
     * Fullscreen switch names for video and wallpaper, followed by a wallpaper return; fullscreen
     * video play, quit and complete appear later under the find section.
     */
    public static final String fullscreenVideoSwitch = "fullscreen_video_switch";
    public static final String fullscreenWallpaperSwitch = "fullscreen_wallpaper_switch";
    public static final String fullscreenWallpaperReturn = "fullscreen_wallpaper_return";

    /**
     * Buttons on the my page keep the my_button_ prefix, whereas myView and the about_us_ names
     * later use prefixes of their own.
     */
    public static final String myButtonCurrentShow = "my_button_current_show";
    public static final String myButtonFeedback = "my_button_feedback";
    public static final String myButtonRepairTool = "my_button_repair_tool";
    public static final String myButtonMyCollection = "my_button_my_collection";
    public static final String myButtonAboutUs = "my_button_about_us";

    //页面浏览-安卓侧--开机启动
    public static final String powerOn = "power_on";
    //页面浏览-安卓侧--后台
    public static final String backToBackground = "back_to_background";
    //页面浏览-安卓侧--退出app
    public static final String quitApp = "quit_app";

    /**
     * Recommend flow countdown; it shares the recommand_ prefix with the guide and set names that
     * follow.
     */
    public static final String recommandSetLdxCountdown = "recommand_set_ldx_countdown";
    //切换视频到引导设置提醒浏览
    public static final String recommandSwitchVideoToGuideShow = "recommand_switch_video_to_guide_show";
    /**
     * Same string as recommandSwitchVideoToGuideShow on the line above, so both constants report
     * one and the same event.
     */
    public static final String recommandSwitchVideoToGuideShowAlt = "recommand_switch_video_to_guide_show";
    public static final String recommandLdxSuccessfullySet = "recommand_ldx_successfully_set";
    //页面浏览-安卓侧--推荐-引导来电秀设置点击提醒兼容机型浏览
    public static final String recommandNLdxClickGuideShow = "recommand_n_ldx_click_guide_show";
    //页面浏览-安卓侧--推荐-引导来电秀设置点击提醒兼容机型点击
    public static final String recommandNLdxClickGuideClick = "recommand_n_ldx_click_guide_click";
    //页面浏览-安卓侧--推荐-引导来电秀设置提醒浏览
    public static final String recommandLdxNewbieShow = "recommand_ldx_newbie_show";
    //页面浏览-安卓侧--推荐-引导来电秀
    public static final String recommandLdxNewbieClick = "recommand_ldx_newbie_click";
    //页面浏览-安卓侧--推荐-轮播图
    public static final String recommandImageClick = "recommand_image_click";
    /**
     * Success name for the image click just above; the bell pair further down follows the same
     * click and successfully_set layout.
     */
    public static final String recommandImageSuccessfullySet = "recommand_image_successfully_set";
    //页面浏览-安卓侧--推荐-来电秀
    public static final String recommandLdxClick = "recommand_ldx_click";
    /**
     * Recommend page view and video lifecycle names: play, complete and switch.
     */
    public static final String recommandPage = "recommand_page";
    public static final String recommandVideoPlay = "recommand_video_play";
    public static final String recommandVideoComplete = "recommand_video_complete";
    public static final String recommandVideoSwitch = "recommand_video_switch";
    public static final String recommandCategoryClickGuideClick = "recommand_category_click_guide_click";
    public static final String recommandBellClick = "recommand_bell_click";
    public static final String recommandBellSuccessfullySet = "recommand_bell_successfully_set";
    //开启粘粘显示后跳转打开悬浮窗成功
    public static final String auxiliarytoolOpenTheSuccess = "auxiliarytool_open_the_success";
    /**
     * auxiliarytoolPageAlt further down holds this same string.
     */
    public static final String auxiliarytoolPage = "auxiliarytool_page";
    public static final String auxiliarytoolPageButtonOk = "auxiliarytool_page_button_ok";

    /**
     * These alarmclock2_ names and the home2 alarm clock names further down are different strings,
     * so each screen is counted on its own.
     */
    public static final String alarmclock2ButtonSetAlarmclock = "alarmclock2_button_set_alarmclock";
    public static final String alarmclock2View = "alarmclock2_view";
    public static final String alarmclock2ButtonSetAlarmclockCompleted = "alarmclock2_button_set_alarmclock_completed";
    public static final String alarmclock2ButtonMusicCollect = "alarmclock2_button_music_collect";
    //新增设置相关铃声设置
    public static final String ring2View = "ring2_view";
    /**
     * Set and set-completed names for ring2, matching the alarmclock2 layout above.
     */
    public static final String ring2ButtonSetRing = "ring2_button_set_ring";
    public static final String ring2ButtonSetRingCompleted = "ring2_button_set_ring_completed";
    //新增设置相关收藏铃声
    public static final String ring2ButtonMusicCollect = "ring2_button_music_collect";

    //沉浸式广告
    public static final String interantiveAdClick = "interantive_ad_click";

    //------------搜索发现-------------

    public static final String searchPageQuit = "search_page_quit";
    /**
     * Search page names; search_results_have_ and search_results_no_ split views and clicks by
     * whether results came back.
     */
    public static final String searchPageSliding = "search_page_sliding";
    public static final String searchPageSetLdx = "search_page_set_ldx";
    public static final String searchPageView = "search_page_view";
    public static final String searchResultsHaveView = "search_results_have_view";
    public static final String searchResultsHaveVideoClick = "search_results_have_video_click";
    public static final String searchResultsNoView = "search_results_no_view";
    public static final String searchResultsNoVideoClick = "search_results_no_video_click";

    public static final String searchPageMoreClick = "search_page_more_click";
    public static final String searchPageVideoClick = "search_page_video_click";
    public static final String searchEnterClick = "search_enter_click";
    //------------我的-------------

    public static final String my = "my";
    /**
     * View of the my page plus the about_us_ and feedback buttons; the bare my constant above is a
     * separate string.
     */
    public static final String myView = "my_view";
    public static final String aboutUsButtonUpdate = "about_us_button_update";
    public static final String aboutUsButtonPrivacy = "about_us_button_privacy";
    public static final String aboutUsButtonUser = "about_us_button_user";
    public static final String feedbackButtonSubmit = "feedback_button_submit";

    /**
     * Wallpaper page names: view, more, click and, after a gap, sort.
     */
    public static final String wallpaperView = "wallpaper_view";
    public static final String wallpaperButtonMore = "wallpaper_button_more";
    public static final String wallpaperClickWallpaper = "wallpaper_click_wallpaper";

    public static final String wallpaperButtonSort = "wallpaper_button_sort";
    //------------来电秀-------------
    public static final String home0View = "home0_view";
    /**
     * home0 set show group. The home0_new_ buttons are separate strings from the plain ones, so
     * they count apart.
     */
    public static final String home0ButtonSetShowSetting = "home0_button_set_show_setting";
    public static final String home0ButtonSetShowCompleted = "home0_button_set_show_completed";
    public static final String home0NewButtonSetShowCompleted = "home0_new_button_set_show_completed";
    public static final String home0ButtonSetShowTest = "home0_button_set_show_test";
    public static final String home0NewButtonSetShow = "home0_new_button_set_show";
    public static final String home0ButtonShare = "home0_button_share";
    public static final String home0Share2ButtonFriend = "home0_share2_button_friend";
    public static final String home0Share2ButtonFriends = "home0_share2_button_friends";
    public static final String home0ButtonShowCollect = "home0_button_show_collect";
    public static final String home0NewButtonNoSetShow = "home0_new_button_no_set_show";
    /**
     * Designatedcontact variant of home0ButtonSetShow2 on the next line;
     * timeoutButtonSetShow2Designatedcontact near the end repeats the pattern under a timeout
     * prefix.
     */
    public static final String home0ButtonSetShow2Designatedcontact = "home0_button_set_show2_designatedcontact";
    public static final String home0ButtonSetShow2 = "home0_button_set_show2";
    public static final String home0ButtonSetShow = "home0_button_set_show";
    public static final String home0ButtonTab = "home0_button_tab";
    /**
     * Countdown, rv show and rv quit names for the home0 set flow.
     */
    public static final String home0SetLdxShowCountdown = "home0_set_ldx_show_countdown";
    public static final String home0SetLdxShowRv = "home0_set_ldx_show_rv";
    public static final String home0SetLdxRvQuit = "home0_set_ldx_rv_quit";




    public static final String home0ButtonMore = "home0_button_more";

    /**
     * categoryVideoPlayFinish further down is a different string, so complete and finish report as
     * two events.
     */
    public static final String categoryVideoPlayComplete = "category_video_play_complete";
    public static final String ttldxClick = "ttldx_click";
    /**
     * vivo-specific ttldx name, distinct from ttldxClick on the line above.
     */
    public static final String vivoIphoneTtldx = "vivo_iphone_ttldx";
    public static final String home0ButtonSetWallpaper = "home0_button_set_wallpaper";
    public static final String home2TurnThePage = "home2_turn_the_page";



    /**
     * More and sort names for the ring section and home2.
     */
    public static final String ringButtonMore = "ring_button_more";
    public static final String home2ButtonShowSort = "home2_button_show_sort";

    public static final String categoryVideoPlayFinish = "category_video_play_finish";

    /**
     * Pull action on the video list, outside any page prefix.
     */
    public static final String videoListPull = "video_list_pull";
    //------------发现-------------
    public static final String findPageView = "find_page_view";
    /**
     * find_page_ group. findSliding here and findSlidingThe further down are two distinct strings.
     */
    public static final String findPageFullscreenVideoPlay = "find_page_fullscreen_video_play";
    public static final String findPageFullscreenVideoQuit = "find_page_fullscreen_video_quit";
    public static final String findPageFullscreenVideoSwitch = "find_page_fullscreen_video_switch";
    public static final String findPageVideoClick = "find_page_video_click";
    public static final String findPageSetLdx = "find_page_set_ldx";
    public static final String findPageMoreClick = "find_page_more_click";
    public static final String findPageBannerClick = "find_page_banner_click";
    public static final String findSliding = "find_sliding";
    /**
     * Fullscreen video names without a page prefix: complete, play, quit and guide show.
     */
    public static final String fullscreenVideoComplete = "fullscreen_video_complete";
    public static final String fullscreenVideoPlay = "fullscreen_video_play";
    public static final String fullscreenVideoQuit = "fullscreen_video_quit";
    public static final String fullscreenVideoToGuideShow = "fullscreen_video_to_guide_show";

    /**
     * Back click on the category play page, placed among the find names.
     */
    public static final String categoryVideoPlayBackClick = "category_video_play_back_click";
    public static final String findPageRecommendedLabelClick = "find_page_recommended_label_click";
    /**
     * label_page_ names share one page: view, attention click, fullscreen play, quit and switch,
     * and page quit.
     */
    public static final String labelPageView = "label_page_view";
    public static final String labelPageAttentionClick = "label_page_attention_click";
    public static final String labelPageFullscreenVideoPlay = "label_page_fullscreen_video_play";
    public static final String labelPageFullscreenVideoQuit = "label_page_fullscreen_video_quit";
    public static final String labelPageFullscreenVideoSwitch = "label_page_fullscreen_video_switch";
    public static final String labelPageQuit = "label_page_quit";

    //------------主页-------------
    public static final String homePage = "home_page";
    /**
     * Start page names: page, time, show and end show, followed by the agree and disagree buttons.
     */
    public static final String startPage = "start_page";
    public static final String startPageTime = "start_page_time";
    public static final String startPageShow = "start_page_show";
    public static final String startPageEndShow = "start_page_end_show";
    public static final String startpageButtonAgree = "startpage_button_agree";
    public static final String startpageButtonDisagree = "startpage_button_disagree";
    /**
     * Privacy policy popup names; buttonUserAgreement and buttonPrivacyPolicy below are further
     * strings for the same two documents.
     */
    public static final String privatePolicyPopup = "private_policy_popup";
    public static final String privatePolicyClick = "private_policy_click";
    public static final String userAgreementClick = "user_agreement_click";
    public static final String privatePolicyArgeeClick = "private_policy_argee_click";
    public static final String privacyPolicyView = "privacy_policy_view";
    public static final String buttonUserAgreement = "button_user_agreement";
    public static final String buttonPrivacyPolicy = "button_privacy_policy";
    /**
     * Test names; setShowAllTest is a different string from setShowAll further down.
     */
    public static final String homeTestView = "home_test_view";
    public static final String setShowAllTest = "set_show_all_test";
    public static final String ringTurnThePage = "ring_turn_the_page";
    public static final String wallpaperTurnThePage = "wallpaper_turn_the_page";


    //------------功能迭代-------------
    public static final String home0ButtonSetRing = "home0_button_set_ring";
    /**
     * Feature names for setting a ring from home0, with a completed name following.
     */
    public static final String home0ButtonSetRingCompleted = "home0_button_set_ring_completed";

    public static final String currentShowDefaultShowButtonReplace = "current_show_default_show_button_replace";

    /**
     * Designatedcontact variant for rings, paired with setRing2DesignatedcontactDetermine further
     * down.
     */
    public static final String home0ButtonSetRing2Designatedcontact = "home0_button_set_ring2_designatedcontact";
    public static final String home0ButtonSetRing2 = "home0_button_set_ring2";
    public static final String contactpersonRingButtonSelectReplace = "contactperson_ring_button_select_replace";
    public static final String contactpersonShowButtonSelectReplace = "contactperson_show_button_select_replace";

    /**
     * home3 view and ring or colorring set names.
     */
    public static final String home3View = "home3_view";
    public static final String home3ButtonSetColorring = "home3_button_set_colorring";
    public static final String home3ButtonSetRingCompleted = "home3_button_set_ring_completed";
    public static final String home3ButtonSetRing = "home3_button_set_ring";

    public static final String home0ButtonSetWallpaperCompleted = "home0_button_set_wallpaper_completed";
    public static final String home2ButtonColorringIcon = "home2_button_colorring_icon";


    /**
     * home2 group: sort, page clicks, view, video click, collect, alarm clock set and icon clicks.
     */
    public static final String home2ButtonRingSort = "home2_button_ring_sort";
    public static final String home2DtbzClick = "home2_dtbz_click";
    public static final String home2QwspClick = "home2_qwsp_click";
    public static final String home2LdxpmClick = "home2_ldxpm_click";
    public static final String home2FxgdClick = "home2_fxgd_click";
    public static final String home2View = "home2_view";
    public static final String home2ClickVideo = "home2_click_video";
    public static final String home2ButtonMusicCollect = "home2_button_music_collect";
    public static final String home2ButtonSetAlarmclock = "home2_button_set_alarmclock";
    public static final String home2ButtonSetAlarmclockCompleted = "home2_button_set_alarmclock_completed";
    public static final String home2ButtonAlarmclockIcon = "home2_button_alarmclock_icon";
    public static final String home2ButtonRingIcon = "home2_button_ring_icon";

    /**
     * Cancel and determine buttons of the sfthldxlstc prompt.
     */
    public static final String sfthldxlstcButtonCancel = "sfthldxlstc_button_cancel";
    public static final String sfthldxlstcButtonDetermine = "sfthldxlstc_button_determine";
    public static final String wallpaperButtonTab = "wallpaper_button_tab";

    public static final String ringButtonTab = "ring_button_tab";
    /**
     * Same string as ringButtonTab on the line above.
     */
    public static final String ringButtonTabAlt = "ring_button_tab";

    public static final String findSlidingThe = "find_sliding_the";
    public static final String setShow2DesignatedcontactDetermine = "set_show2_designatedcontact_determine";
    /**
     * permissionpage_spxs_turnon lacks the tc segment of permissionpageSpxstcTurnon near the top,
     * so the two count separately.
     */
    public static final String permissionpageSpxsTurnon = "permissionpage_spxs_turnon";

    public static final String currentShowButtonSetView = "current_show_button_set_view";

    public static final String currentShowDefaultRingButtonReplace = "current_show_default_ring_button_replace";


    public static final String setRing2DesignatedcontactDetermine = "set_ring2_designatedcontact_determine";


    /**
     * Open view and open end names, then the exclusive completed names and the fullscreen
     * wallpaper set pair.
     */
    public static final String newOpenView = "new_open_view";
    public static final String newOpenEnd = "new_open_end";
    public static final String exclusiveShowCompleted = "exclusive_show_completed";
    public static final String exclusiveRingCompleted = "exclusive_ring_completed";
    public static final String fullscreenButtonSetWallpaper = "fullscreen_button_set_wallpaper";
    public static final String fullscreenButtonSetWallpaperCompleted = "fullscreen_button_set_wallpaper_completed";


    /**
     * set_show_all and set_show are distinct strings, as are the completed OK click and
     * set-as-default names.
     */
    public static final String setShowAll = "set_show_all";
    public static final String setShow = "set_show";
    public static final String setShowCompletedOkClick = "set_show_completed_ok_click";
    public static final String setAsDefaultClick = "set_as_default_click";

    /**
     * Same string as auxiliarytoolPage above, so either constant reports one event.
     */
    public static final String auxiliarytoolPageAlt = "auxiliarytool_page";

    //排行榜
    public static final String leaderboardClick = "leaderboard_click";
    /**
     * Leaderboard names: click, unlock view, and the set leaderboard page with view, quit and
     * fullscreen play, switch and quit.
     */
    public static final String leaderboardUnlockPageView = "leaderboard_unlock_page_view";
    public static final String setLeaderboardPageView = "set_leaderboard_page_view";
    public static final String setLeaderboardPageQuit = "set_leaderboard_page_quit";
    public static final String setLeaderboardPageFullscreenVideoPlay = "set_leaderboard_page_fullscreen_video_play";
    public static final String setLeaderboardPageFullscreenVideoSwitch = "set_leaderboard_page_fullscreen_video_switch";
    public static final String setLeaderboardPageFullscreenVideoQuit = "set_leaderboard_page_fullscreen_video_quit";

    //升级
    public static final String forcedToUpgradeButtonUpgrade = "forced_to_upgrade_button_upgrade";
    /**
     * Upgrade prompts split into forced and unforced names; only the unforced prompt has a
     * not-to-upgrade button name.
     */
    public static final String forcedToUpgradeView = "forced_to_upgrade_view";
    public static final String unforcedUpgradeButtonNotToUpgrade = "unforced_upgrade_button_not_to_upgrade";
    public static final String unforcedUpgradeButtonUpgrade = "unforced_upgrade_button_upgrade";
    public static final String unforcedUpgradeView = "unforced_upgrade_view";

    //外部消息与每日推荐
    public static final String externalMessageShow = "external_message_show";
    /**
     * External message and daily recommendation names; the external_ ones and the plain
     * recommended_daily_ ones are separate strings for each action.
     */
    public static final String externalMessageViewNowClick = "external_message_view_now_click";
    public static final String externalRecommendedDailyShow = "external_recommended_daily_show";
    public static final String externalRecommendedDailyLdxClick = "external_recommended_daily_ldx_click";
    public static final String externalRecommendedDailyClose = "external_recommended_daily_close";
    public static final String recommendedDailyView = "recommended_daily_view";
    public static final String recommendedDailyLdxClick = "recommended_daily_ldx_click";
    public static final String recommendedDailyWallpaperClick = "recommended_daily_wallpaper_click";
    public static final String recommendedDailyClose = "recommended_daily_close";

    //返回时的展示与退出
    public static final String fullscreenVideoBackShowT = "fullscreen_video_back_show_t";
    /**
     * The _t and _fv suffixes split these back-navigation names into two sets, each with show and
     * quit, the _fv set also with skip; the wallpaper names below repeat the same layout.
     */
    public static final String fullscreenVideoBackQuitT = "fullscreen_video_back_quit_t";
    public static final String fullscreenVideoBackShowFv = "fullscreen_video_back_show_fv";
    public static final String fullscreenVideoBackSkipFv = "fullscreen_video_back_skip_fv";
    public static final String fullscreenVideoBackQuitFv = "fullscreen_video_back_quit_fv";
    public static final String wallpaperBackShowT = "wallpaper_back_show_t";
    public static final String wallpaperBackQuitT = "wallpaper_back_quit_t";
    public static final String wallpaperBackShowFv = "wallpaper_back_show_fv";
    public static final String wallpaperBackSkipFv = "wallpaper_back_skip_fv";
    public static final String wallpaperBackQuitFv = "wallpaper_back_quit_fv";

    //vivo
    public static final String vivoIphonePageView = "vivo_iphone_page_view";
    /**
     * The vivo_ prefix keeps each of these apart from the permissionpage_ names, even where the
     * middle segment matches, as xgsjls and spxs do.
     */
    public static final String vivoDetainmentPageView = "vivo_detainment_page_view";
    public static final String vivoDetainmentPageOpenClick = "vivo_detainment_page_open_click";
    public static final String vivoDetainmentPageQuit = "vivo_detainment_page_quit";
    public static final String vivoOpenAccessShut = "vivo_open_access_shut";
    public static final String vivoOpenAccessView = "vivo_open_access_view";
    public static final String vivoXfcTurnOn = "vivo_xfc_turn_on";
    public static final String vivoXgsjlsTurnOn = "vivo_xgsjls_turn_on";
    public static final String vivoLdtzTurnOn = "vivo_ldtz_turn_on";
    public static final String vivoSpxsTurnOn = "vivo_spxs_turn_on";
    public static final String vivoHttcjmTurnOn = "vivo_httcjm_turn_on";

    //超时
    public static final String timeoutButtonSetShowCompleted = "timeout_button_set_show_completed";
    /**
     * timeout_ names repeat the home0 set show buttons (setting, completed, show2,
     * designatedcontact and plain) plus a preview button, under their own prefix so the timeout
     * and home0 cases count separately.
     */
    public static final String timeoutButtonSetShowSetting = "timeout_button_set_show_setting";
    public static final String timeoutButtonSetShow2Designatedcontact = "timeout_button_set_show2_designatedcontact";
    public static final String timeoutButtonSetShow2 = "timeout_button_set_show2";
    public static final String timeoutButtonSetShow = "timeout_button_set_show";
    public static final String timeoutButtonPreview = "timeout_button_preview";

}

/*
 * Reads the app's remote configuration and a few stored flags and turns them into yes/no
 * decisions. Every config value comes through getConfigValue, which parses a JSON object kept as a
 * string in the "APP_CONFIG_INFO" preferences; each top-level value is a string that itself holds
 * a JSON object of string fields, and the key constants below name those sections and fields.
 * shouldShowEjectAd and shouldShowRecommendVideo combine such values with show counters and
 * last-show times from the AppConstants.adFileNameAltKey preferences, but neither method updates
 * them. recordAgreement and hasAgreedProtocol share one separator-joined string per content type.
 */
package com.quateno.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quateno.bean.op.BN_OpVo;
import com.quateno.bean.op.BN_OuterData;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigUtils {
    public static void prefetchOperationData(Context context){}
    //广告弹出次数配置 key
    public static final String  SHOW = "show";
    public static final String  QUANTITY = "quantity";
    public static final String  CONTENT = "content";
    public static final String  SHOW_1 = "show_1";
    public static final String  SHOW_2 = "show_2";
    public static final String  QUANTITY_1 = "quantity_1";
    public static final String  CONTENT_1 = "content_1";
    public static final String  SET_SHOW = "set_show";
    public static final String  CONTENT_2 = "content_2";
    public static final String  PRIVACY = "privacy";
    public static final String  VIDEO_1 = "video_1";
    public static final String  VIDEO_2 = "video_2";
    public static final String  WALLPAPER_1 = "wallpaper_1";
    public static final String  WALLPAPER_2 = "wallpaper_2";
    public static final String  RING_1 = "ring_1";
    public static final String  RING_2 = "ring_2";
    public static final String SHOW_PRIVACY = "showPrivacy";
    public static final String SHOW_NOVICE_GUIDE_REWARD_VIDEO = "showNoviceGuideRewardVideo";
    public final static String SHOW_RING_ICON = "showRingIcon";

    //操作弹窗 key
    public static final String HOME_MANTLE = "homeMantle";
    public static final String HOME = "home";
    public static final String WALL_PAPER = "wallPaper";
    public static final String RING  = "ring";
    public static final String USER  = "user";
    public static final String PRIVACY_PROTOCOL_VALUE  = "privacyProtocalValue";
    public static final String USER_PROTOCOL_VALUE  = "userProtocalValue";
    public static final String TRUE_VALUE  = "1";
    public static final String DOWNLOAD_VALUE  = "downloadValue";
    public static final String FALSE_VALUE  = "0";
    public static final String PRIVACY_PROTOCOL_NAME  = "privacyProtocalName";
    public static final String BUTTON_SHOW  = "buttonShow";
    public static final String USER_PROTOCOL_NAME  = "userProtocalName";
    public static final String TAB_BAR  = "tabBar";
    public static final String DOWNLOAD_NAME  = "downloadName";

    //功能配置key
    public static final String COMMON = "common";
    /**
     * TYPE_ONE, TYPE_TWO and TYPE_THREE are the type arguments of recordAgreement and
     * hasAgreedProtocol: 1 selects the video key, 2 the wallpaper key, and any other value,
     * including 3, the ring key.
     */
    public static final int TYPE_ONE = 1;
    public static final String DOC = "doc";
    //协议类型参数
    public static final int TYPE_TWO = 2;
    public static final String NEWBIE = "newbie";
    public static final int TYPE_THREE = 3;
    public static final String COPY = "copy";

    //推荐视频配置
    public static final String RECOMMEND_VIDEO_CONFIG = "recommendVideoConfig";

    /**
     * Section read by shouldShowEjectAd through the DATA, FREQUENCY, OPEN_TIME and EJECT_MAX_TIME
     * fields.
     */
    public static final String YYWTC_CONFIG_KEY = "yywtc";
    /**
     * Section read by getPlayCount: VIEW must equal TRUE_VALUE before the PLAY count is used.
     */
    public static final String SET_LDX = "set_ldx";
    public static final String VIEW = "view";
    public static final String PLAY = "play";

    // 推荐视频key
    public static final String VIEW_1 = "view_1";
    /**
     * AD_QUANTITY and AD_QUANTITY_1 hold the same strings as QUANTITY and QUANTITY_1, so both
     * names read the same field.
     */
    public static final String AD_QUANTITY = "quantity";
    public static final String VIEW_2 = "view_2";
    public static final String AD_QUANTITY_1 = "quantity_1";
    /**
     * Fields of the RECOMMEND_VIDEO_CONFIG section; START_DATE and END_DATE are parsed as whole
     * hours of the day by shouldShowRecommendVideo.
     */
    public static final String RECOMMEND_TIMES = "recommendTimes";
    public static final String RECOMMEND_INTERVAL = "recommendInterval";
    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";

    // 外部通知
    public final static String DATA = "data";

    public final static String FREQUENCY = "frequency";
    public final static String OPEN_TIME = "openTime";
    public final static String EJECT_MAX_TIME = "ejectMaxTime";
    public final static String EJECT_DURATION = "ejectDuration";


    public static void showOperationDialog(Context context, BN_OpVo opVo){

    }

    /**
     * 打开应用详情设置
     * @param context
     */
    public static void openAppSettings(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. On API 9 and above
        // the settings action gets a package: URI; on API 8 and below the InstalledAppDetails
        // activity is named directly with the package as an extra.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", LibraryApplication.getAppContext().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", LibraryApplication.getAppContext().getPackageName());
        }
        context.startActivity(intent);
    }

    /**
     * 记录已同意是协议
     * @param type
     * @param typeValue
     */
    public static void recordAgreement(int type,String typeValue){
        // Appends the separator AppConstants.lookedKey followed by typeValue to the string under
        // the type's key, so after recording "a" then "b" the value is S+"a"+S+"b" with S as the
        // separator. Recording a value twice appends it twice.
        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), AppConstants.lookedSpName);
        String key;
        if (type == TYPE_ONE){
            key = AppConstants.lookedVideoKey;
        }else if (type == TYPE_TWO){
            key = AppConstants.lookedWallpaperKey;
        }else {
            key = AppConstants.lookedRingKey;
        }
        String value = prefStore.getString(key,"");
        value = value + AppConstants.lookedKey +typeValue;
        prefStore.put(key, value);
    }

    /**
     * 是否同意过本次协议
     * @param type
     * @param typeValue
     * @return
     */
    public static boolean hasAgreedProtocol(int type,String typeValue){
        // Uses the same preference file and type-to-key mapping as recordAgreement; the two must
        // stay in step or recorded values are no longer found.
        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(),AppConstants.lookedSpName);
        String key;
        if (type == TYPE_ONE){
            key = AppConstants.lookedVideoKey;
        }else if (type == TYPE_TWO){
            key = AppConstants.lookedWallpaperKey;
        }else {
            key = AppConstants.lookedRingKey;
        }
        String oldValue = prefStore.getString(key,"");
        // The extra trailing separator lets the last entry match too, and searching for
        // S+typeValue+S matches whole entries only: with stored S+"12"+S+"3", typeValue "1" looks
        // for S+"1"+S in S+"12"+S+"3"+S and fails, while "3" succeeds.
        if ((oldValue + AppConstants.lookedKey).contains(AppConstants.lookedKey + typeValue + AppConstants.lookedKey)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 是否已登录
     * @return
     */
    public static boolean isLoggedIn(){
        // False when the "isLogin" flag of the "USER_INFO" preferences was never written.
        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
        return prefStore.getBoolean("isLogin",false);
    }

    public static void setDownloadConfirmed(){
        // Stored in the same preference file as the agreement records; isDownloadConfirmed reads
        // it back.
        new PrefStore(LibraryApplication.getAppContext(),AppConstants.lookedSpName).put(AppConstants.lookedRememberKey,true);
    }

    public static boolean shouldShowEjectAd(){
            // Returns true only when all four checks hold: more than openTime minutes since
            // install, the stored show count below ejectMaxTime, more than frequency seconds since
            // the last show, and a DATA field that parses to a non-empty BN_OuterData list.
            String frequencyStr = getConfigValue(YYWTC_CONFIG_KEY,FREQUENCY);
            String openTimeStr = getConfigValue(YYWTC_CONFIG_KEY,OPEN_TIME);
            String ejectMaxTimeStr = getConfigValue(YYWTC_CONFIG_KEY,EJECT_MAX_TIME);
            long frequencySeconds = 0;
            long openTimeMillis = 0;
            int ejectMaxTimes = 0;

            // Parsing stops at the first missing or non-numeric value and leaves the rest at 0; ejectMaxTimes
            // then stays 0, shownCount < ejectMaxTimes is false, and the method returns false.
            try {
                frequencySeconds = Long.parseLong(frequencyStr);
                // openTime is in minutes: "30" becomes 30 * 60 * 1000 = 1,800,000 ms added to the
                // install time.
                openTimeMillis = Long.parseLong(openTimeStr) * 60 * 1000;
                ejectMaxTimes = Integer.parseInt(ejectMaxTimeStr);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }

            PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
            int shownCount = prefStore.getInt(AppConstants.outerNotificationCountKey, 0);
            // lastShowTime defaults to 0, so before any recorded show the interval check measures
            // from the epoch and passes.
            long lastShowTime = prefStore.getLong(AppConstants.outerNotificationLastShowTimeKey, 0L);

            long start = PermissionUtils.getAppInstallTime();
            long current = System.currentTimeMillis();

            boolean hasData = false;
            // A missing or unparsable DATA field leaves hasData false and so the result false; the
            // list is only checked for size.
            String dataJson = getConfigValue(YYWTC_CONFIG_KEY, DATA);
            if (!TextUtils.isEmpty(dataJson)) {
                Gson gson = new Gson();
                List<BN_OuterData> list = null;
                try {
                    list = gson.fromJson(dataJson, new TypeToken<List<BN_OuterData>>() {
                    }.getType());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (list != null && list.size() > 0) {
                    hasData = true;
                }
            }
            // Example: install at T, openTime "30", frequency "3600", ejectMaxTime "2", one show
            // recorded at T+40 minutes; at T+90 only 50 minutes have passed since that show, under
            // 3,600,000 ms, so the result stays false until after T+100.
            return current > start + openTimeMillis && shownCount < ejectMaxTimes
                    && current - lastShowTime > frequencySeconds * 1000 && hasData;
    }

    /**
     * 是否应该展示推荐的任务列表视频
     * @return
     */
    public static boolean shouldShowRecommendVideo() {
        // Returns true when more than recommendInterval seconds have passed since the last
        // recorded show, the stored show count is below recommendTimes, and the local hour lies in
        // the inclusive range startDate..endDate.
        String recommendTimesStr = getConfigValue(RECOMMEND_VIDEO_CONFIG, RECOMMEND_TIMES);
        String recommendIntervalStr = getConfigValue(RECOMMEND_VIDEO_CONFIG, RECOMMEND_INTERVAL);
        String startHourStr = getConfigValue(RECOMMEND_VIDEO_CONFIG, START_DATE);
        String endHourStr = getConfigValue(RECOMMEND_VIDEO_CONFIG, END_DATE);

        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
        int alreadyShowTimes = prefStore.getInt(AppConstants.outerVideoCountKey, 0);
        long lastShowTime = prefStore.getLong(AppConstants.outerVideoLastShowTimeKey, 0L);

        int recommendTimes = 0;
        int intervalTime = 0;
        int startHour = 0;
        int endHour = 0;
        // A failed parse leaves that value and all later ones at 0; with recommendTimes at 0
        // nothing is shown, and startHour and endHour both at 0 allow only hour 0.
        try {
            recommendTimes = Integer.parseInt(recommendTimesStr);
            intervalTime = Integer.parseInt(recommendIntervalStr);
            startHour = Integer.parseInt(startHourStr);
            endHour = Integer.parseInt(endHourStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs 0 to 23 in the default time zone; startDate "9" and endDate "21" allow
        // 09:00 through 21:59, and a start above the end never matches.
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        return System.currentTimeMillis() - lastShowTime > intervalTime * 1000
                && alreadyShowTimes < recommendTimes
                && (hours >= startHour && hours <= endHour);
    }

    /**
     * 判断是否选择了”以后不再提醒”
     * @return
     */
    public static boolean isDownloadConfirmed(){
        // False until setDownloadConfirmed has stored true.
        return new PrefStore(LibraryApplication.getAppContext(),AppConstants.lookedSpName).getBoolean(AppConstants.lookedRememberKey,false);
    }

    /**
     * Returns "" when no config is stored, the section is absent or parsing throws; a section that
     * exists without the field gives null, which parseInt and parseLong in this class reject with
     * NumberFormatException.
     */
    public static String getConfigValue(String key, String field) {
        try {
            PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "APP_CONFIG_INFO");
            String configValue = prefStore.getString("SP_APP_CONFIG_KEY", "");
            if (!TextUtils.isEmpty(configValue)) {
                Gson gson = new Gson();
                Map<String, String> map = gson.fromJson(configValue, new TypeToken<Map<String, String>>() {
                }.getType());
                // Each section is a JSON string inside the outer object, so it needs this second
                // parse; LinkedHashMap keeps the section's field order.
                Map<String, String> mapConfig = gson.fromJson(map.get(key), new TypeToken<LinkedHashMap<String, String>>() {
                }.getType());
                if (mapConfig != null) {
                    return mapConfig.get(field);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取配置的激励视频播放次数
     * @return
     */
    public static int getPlayCount(){
        // Returns PLAY as a number only when VIEW is exactly "1"; otherwise, or when PLAY is
        // missing or not numeric, returns -1.
        if (TRUE_VALUE.equals(getConfigValue(SET_LDX, VIEW))) {
            try {
                return Integer.parseInt(getConfigValue(SET_LDX, PLAY));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return -1;
    }


}

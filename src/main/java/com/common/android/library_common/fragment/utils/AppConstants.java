/*
 * Holds the string keys, file and store names, relative page paths and event codes the app uses,
 * as static fields of a lazily created singleton that extends AppState. getInstance builds the
 * single instance on its first call with double-checked locking. The constants themselves are
 * static, so they are read through the class and need no instance.
 */
package com.common.android.library_common.fragment.utils;

import com.common.android.library_common.util.AppState;

/**
 * 数据存储key常量
 */

public class AppConstants extends AppState {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check in getInstance also
     * sees a fully constructed object.
     */
    private static volatile AppConstants instance;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private AppConstants() {
    }

    public static AppConstants getInstance() {
        // The first check skips locking once the instance exists, and the second, under the class
        // lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (AppConstants.class) {
                if (instance == null) {
                    instance = new AppConstants();
                }
            }
        }
        return instance;
    }

    public static final String versionKey = "VERSION";// 版本信息
    public static final String versionCodeKey = "versionCode";// 版本号
    public static final String locationInfoKey = "location_info";// 保存位置信息
    public static final String h5HybirdKey = "H5_HYBIRD";//h5开关
    public static final String shoppingCartDataKey = "SHOPPING_CART_DATA"; // 购物车
    public static final String cartContentKey = "CART_CONTENT";// 用户登录后，购物车内容
    public static final String historySearchListKey = "HISTORY_SEARCH_LIST";//历史搜索列表
    public static final String historyNameKey = "HISTORY_NAME";//历史名称
    /**
     * Joins history entries into one stored string, so the list a, b is stored as a#_#b, and an
     * entry that itself contains #_# would split into two when read back.
     */
    public static final String historySeparator = "#_#";//历史记录分隔符
    public static final String protocolKey = "PROTOCL";//用户协议是否提示
    /**
     * isLoginKey, mobileKey, userTokenKey and passportIdKey hold the same strings that
     * MvpPresenter.loadUserInfo reads as literals, so changing one of these values alone makes the
     * two read different entries.
     */
    public static final String isLoginKey = "isLogin";// 是否登录
    public static final String serverAddressKey = "serverAddress";
    public static final String mobileKey = "mobile";// 手机号码
    public static final String nicknameKey = "nickname";// 用户昵称
    public static final String userImgKey = "USER_IMG";// 用户头像
    public static final String userTokenKey = "S_USER_TOKEN";// 用户信息
    public static final String passportIdKey = "S_USER_PASSPORTID";// 用户信息
    /**
     * Separate from mobileKey, so the two numbers live in different entries and can differ.
     */
    public static final String loginMobileKey = "LOGIN_MOBILE";// 登陆手机号
    public static final String loginAccountKey = "LOGIN_ACCOUNT";// 登陆用户名
    public static final String pwdKey = "pwd";// 密码
    public static final String createUserTimeKey = "CREATE_USER_TIME";// 实名以后的创建用户的时间，用来显示
    public static final String verifyMobileKey = "VERIFY_MOBILE";// 上次验证手机号码
    public static final String verifyMobileCountKey = "VERIFY_MOBILE_COUNT";// 验证次数
    public static final String verifyMobileDateKey = "VERIFY_MOBILE_DATE";// 验证时间
    public static final String verifyMobileStartKey = "VERIFY_MOBILE_START";// 是否开启
    public static final String resetPwdKey = "RESET_PWD";// 重置密码
    public static final String payFileKey = "PAY_FILE";// 支付文件
    /**
     * From here on many fields lack final, so they are mutable statics: any code can reassign one
     * at run time, and every later read or write through it then uses the new key.
     */
    public static String adFileNameKey = "AD_FILE_NAME";//广告名称
    public static String autoStartPermissionKey = "AUTO_START_PERMISSION";//自启动权限
    public static String upFlowPermissionKey = "UP_FLOW_PERMISSION";//优先流量权限
    public static String lockedShowPermissionKey = "LOCKED_SHOW_PERMISSION";//锁屏显示权限
    /**
     * Holds the same string as adFileNameKey, so both names address one entry.
     */
    public static String adFileNameAltKey = "AD_FILE_NAME";//广告名称 新广告
    public static String adFileContentKey = "AD_FILE_CONTENT";//广告内容
    public static String adOuterShowingKey = "AD_OUTER_SHOWING";//广告是否进入桌面
    public static final String AD_CLOSED_KEY = "AD_CLOSED";//广告是否已关闭
    public static final String fromPageKey = "FROM_PAGE";//广告来自哪个页面
    public static String defaultVideoUrlKey = "DEFAULT_VIDEO_URL";//默认视频链接地址
    public static String defaultVideoIdKey = "DEFAULT_VIDEO_ID";//默认视频标识
    public static String defaultVideoCoverKey = "DEFAULT_VIDEO_COVER";//默认视频封面
    public static String defaultVideoNameKey = "DEFAULT_VIDEO_NAME";//默认视频名称
    public static String defaultSoundUrlKey = "DEFAULT_SOUND_URL";//默认声音链接地址
    public static String defaultSoundNameKey = "DEFAULT_SOUND_NAME";//默认声音名称
    public static String defaultSoundPlayKey = "DEFAULT_SOUND_PLAY";//默认声音播放
    public static String showCollectionKey = "SHOW_COLLECTION";
    public static String frontDisplayKey = "frontDisplay";//显示屏展示
    public static String showDefaultSetKey = "SHOW_DEFAULT_SET";//获取默认的设置项
    public static final String wechatPlatform = "wechat";//微信平台
    public static final String alipayKey = "alipay";//支付宝
    /**
     * An Android package name rather than a storage key, and package names are case-sensitive, so
     * it must match exactly.
     */
    public static final String amapPackageName = "com.autonavi.minimap";//高德地图包名
    public static String shareCodeKey = "SHARE_CODE";//分享邀请码
    public static String dayTimeKey = "DAY_TIME";//时间
    public static String recommendPageKey = "recommendPage";//推荐页面
    public static String categoryPageKey = "categoryPage";//分类页面
    /**
     * Page paths start with a slash and carry no host, so the base they are appended to should not
     * end with a slash, or the result holds a double slash.
     */
    public static final String vipRulePath = "/h5/vipRule.html";//vip规则台
    public static final String fxRulePath = "/h5/fxRule.html";//返现规则h5
    /**
     * The values are folder names, and renaming one points later code at a different folder,
     * leaving files in the old one unseen.
     */
    public static String wallpaperFileName = "file_wallpager";//文件夹壁纸
    public static String ringFileName = "file_ring";//文件夹铃声
    public static String alarmFileName = "file_naozhong";//文件夹闹钟
    public static String showFileName = "file_show";//显示屏
    public static String contactInfosKey = "contact_infos";//联系人信息

    public static final String userProtocolPath = "/h5/userProtocol.html";//用户协议
    public static final String purchasesProtocolPath = "/h5/purchasesProtocol.html";//购买协议

    /**
     * The preview keys are mutable while videoListCacheKey is final, so only the latter is a
     * compile-time constant that may be inlined into classes using it, and changing it then needs
     * those classes rebuilt.
     */
    public static String videoListDataPreviewKey = "VIDEO_LIST_DATA_PREVIEW";//视频列表预览
    public static final String videoListCacheKey = "VIDEO_LIST_CACHE";//视频列表缓存
    public static String wallpaperListDataPreviewKey = "WALLPAGER_LIST_DATA_PREVIEW";//壁纸列表预览
    public static String appPermissionKey = "appPermission";//app权限

    public static String outerVideoCountKey = "OUTER_VIDEO_COUNT";//分享出去的视频个数
    /**
     * This key and outerNotificationLastShowTimeKey mirror the video keys beside them, with
     * NOTIFICATION in place of VIDEO.
     */
    public static String outerNotificationCountKey = "OUTER_NOTIFICATION_COUNT";

    public static String outerVideoLastShowTimeKey = "OUTER_VIDEO_LAST_SHOW_TIME";//分享出去的视频展示的上次，防止展示多次
    public static String outerNotificationLastShowTimeKey = "OUTER_NOTIFICATION_LAST_SHOW_TIME";

    public static String outerShowDataPosKey = "OUTER_SHOW_DATA_POS";//展示出去的点

    /**
     * Of these numbered ad keys the first pair has no suffix and the next pairs end in _2 and _3,
     * so code that builds them in a loop must treat the first apart.
     */
    public static String findEngageAdImageKey = "FIND_ENGAGE_AD_IMAGE";//找黄埔广告图片
    public static String findEngageAdNavigateKey = "FIND_ENGAGE_AD_NAVIGATE";//找黄埔广告跳转路径
    public static String findDataKey = "FIND_DATA";//找黄埔数据
    public static String findDataContentKey = "FIND_DATA_CONTENT";//找黄埔内容
    public static String findEngageAdImage2Key = "FIND_ENGAGE_AD_IMAGE_2";//找黄埔广告图片2
    public static String findEngageAdNavigate2Key = "FIND_ENGAGE_AD_NAVIGATE_2";//找黄埔广告跳转路径2
    public static String findEngageAdImage3Key = "FIND_ENGAGE_AD_IMAGE_3";//找黄埔广告图片3
    public static String findEngageAdNavigate3Key = "FIND_ENGAGE_AD_NAVIGATE_3";//找黄埔广告跳转路径3

    /**
     * callingKey and callingNumKey share the same comment but hold different values, so they are
     * separate entries.
     */
    public static String callingKey = "CALLING";// 来电秀开关
    public static String callingNumKey = "CALLING_NUM";// 来电秀开关
    public static String callingBgKey = "CALLING_BG";// 来电秀背景
    public static String callingTimeKey = "CALLING_TIME";// 来电秀闪烁时间
    public static String sysSetKey = "sysSet";//系统设置

    /**
     * Template 1 keys are lower case with a _1 suffix, unlike most keys here, and lookups are
     * case-sensitive, so the exact spelling matters.
     */
    public static String plaqueAdKey1 = "plaque_1";//模版1展示
    public static String fullScreenAdKey1 = "full_screen_1";//模版1展示
    public static String plaqueShowKey1 = "plaque_show_1";//模版1展示
    public static String fullScreenShowKey1 = "full_screen_show_1";//模版1展示

    public static String currentHomeShowKey1 = "current_home_show_1";//模版1展示
    public static String currentHomeHotAdShowKey1 = "current_home_show_hot_ad_1";//模版1展示
    public static String currentVideoShowKey1 = "current_video_show_1";//模版1展示
    public static String currentWallpaperShowKey1 = "current_wallpager_show_1";//模版1展示
    public static String currentTabShowKey1 = "current_tab_show_1";//模版1展示

    /**
     * Per its comment this names a store rather than a key inside one, and the same holds for
     * exportFileSpName and lookedSpName below.
     */
    public static String adLaunchSpName = "AD_LAUNCH_SP";//新闪屏的存储标识
    /**
     * Without the _1 suffix this and currentVideoShowKey1 are separate entries.
     */
    public static String currentVideoShowKey = "current_video_show";// 视频页面 每天展示的次数
    public static final String adFlagKey = "AD_FLAG";// 广告标识
    public static final String adCategoryTimeKey = "AD_CATEGORY_TIME";// 品类馆输入内容
    public static final String adRingTimeKey = "AD_RING_TIME";
    public static final String adAlarmClockTimeKey = "AD_ALARM_CLOCK_TIME";
    public static String callNotKey = "callNot";// 是否开启来电秀

    public static String exportFileSpName = "SP_EXPORT_FILE";//沉默预装的 存储标识
    public static String firstSetFilePathKey = "SP_KEY_FIRST_SET_FILEPATH";//存储的第一次的存储文件名
    public static String lookedSpName = "LOOKED_SP_NAME";//看过的预装库存
    public static String lookedVideoKey = "LOOKED_VIDEO";//看过的视频
    public static String lookedWallpaperKey = "LOOKED_WALLPAGER";//看过的壁纸
    public static String lookedRingKey = "LOOKED_RING";//看过的铃声
    public static String lookedKey = "looked";//看过的记录
    public static String lookedRememberKey = "LOOKED_REMEMBER";//看过的提醒

    /**
     * Eight numbered guide keys run from _1 to _8, and a new guide step needs its own key here.
     */
    public static String guideTransparentKey1 = "GUIDE_TRANSPARENT_1";//透明引导1
    public static String guideTransparentKey2 = "GUIDE_TRANSPARENT_2";//透明引导2
    public static String guideTransparentKey3 = "GUIDE_TRANSPARENT_3";//透明引导3
    public static String guideTransparentKey4 = "GUIDE_TRANSPARENT_4";//透明引导4
    public static String guideTransparentKey5 = "GUIDE_TRANSPARENT_5";//透明引导5
    public static String guideTransparentKey6 = "GUIDE_TRANSPARENT_6";//透明引导6
    public static String guideTransparentKey7 = "GUIDE_TRANSPARENT_7";//透明引导7
    public static String guideTransparentKey8 = "GUIDE_TRANSPARENT_8";//透明引导8

    /**
     * From here on the fields are short lower-case event codes, not storage keys, and what each
     * marks rests only on the comment beside it.
     */
    public static String eventDv601 = "dv601";//显示屏引导展示
    public static String eventDv602 = "dv602";//显示屏点击立即体验
    public static String eventDv501 = "dv501";//替换默认设置点击设置
    public static String eventDv502 = "dv502";//替换默认设置点击想换

    public static String eventO101 = "o101";//登录页面展示
    public static String eventO102 = "o102";//输入手机号展示
    public static String eventO103 = "o103";//点击获取验证码
    public static String eventO104 = "o104";//微信登录点击
    public static String eventO105 = "o105";//用户协议点击
    public static String eventO106 = "o106";//隐私协议点击

    public static String eventL103 = "l103";//首页预览选择按钮
    /**
     * eventL501 and eventL507 carry no comment, so nothing here says what they mark.
     */
    public static String eventL501 = "l501";
    public static String eventRv501 = "rv501";//替换默认设置展示
    public static String eventL502 = "l502";//替换默认设置点击想换
    public static String eventL503 = "l503";//替换默认设置点击设置
    public static String eventL504 = "l504";//替换默认设置点击叉叉
    public static String eventL505 = "l505";//替换默认设置点击返回
    public static String eventL506 = "l506";//替换默认设置返回展示
    /**
     * eventL507, eventFv203 and eventT203 are final, while the other event codes can be reassigned
     * at run time.
     */
    public static final String eventL507 = "l507";
    public static String eventT501 = "t501";//主屏联想页
    public static String eventFv501 = "fv501";//机主希望清理，机主拒绝清理
    public static String eventFv601 = "fv601";//日常使用展示 机主不记得
    public static String eventL601 = "l601";//"等级页"展示
    public static String eventRv601 = "rv601";//机主等级引导页展示
    public static String eventL102 = "l102";//免费领展示
    public static String eventL701 = "l701";//沉默预装惩处展示
    public static String eventRv701 = "rv701";//弹窗沉默预装展示
    public static String eventL702 = "l702";//弹窗沉默预装点击安装
    public static String eventL1001 = "l1001";//预装删除展示
    public static String eventL901 = "l901";//活跃风险展示
    public static String eventL801 = "l801";//展示方式说明展示
    public static String eventL1101 = "l1101";//机主留存展示
    public static String eventL1102 = "l1102";//机主留存点击安装
    public static String eventL1105 = "l1105";//机主留存点击领取CDK
    public static String eventL1106 = "l1106";//机主留存点击更多推荐
    public static String eventL604 = "l604";//微信点击
    public static String eventL605 = "l605";//机主等级点击分享
    public static String eventL606 = "l606";//机主等级引导页分享
    public static String eventL703 = "l703";//沉默预装引导页
    public static String eventL704 = "l704";//沉默预装引导页点击关闭

    public static String eventFv101 = "fv101";//弹窗
    public static String eventFv201 = "fv201";//设置弹窗
    public static String eventFv202 = "fv202";//等级介绍弹窗
    public static final String eventFv203 = "fv203";//规则说明页弹窗

    public static String eventT201 = "t201";//分享展示
    public static String eventT202 = "t202";//分享成功过展示
    public static final String eventT203 = "t203";//h5分享页展示

    public static String eventT601 = "t601";//等级页分享

}

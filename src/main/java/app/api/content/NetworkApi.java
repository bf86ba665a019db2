/*
 * Static entry points for content requests. Each method builds one call on a ContentApi service
 * obtained from api() and hands the observable, subscriber, loading flag and stop subject to
 * BaseRequest.sendRequest. No method returns data; results arrive only through the
 * ResultSubscriber passed in. Because api() resets baseUrl before creating the service, every
 * request goes to the default address whatever was assigned to baseUrl earlier. Several methods
 * wrap their arguments in a request object or map before sending.
 */
package app.api.content;

import android.content.Context;

import com.common.android.library_common.http.bean.BN_BaseObj;
import com.common.android.library_common.http.bean.HttpResult;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.network.RetrofitFactory;
import com.common.android.library_common.network.StopEvent;
import com.quateno.bean.TagValueItem;
import com.quateno.bean.VideoData;
import com.quateno.bean.find.BN_Operate;
import com.quateno.bean.find.ContentElementResponseListBean;
import com.quateno.bean.find.hm.HM_Follow;
import com.quateno.bean.home.BN_VideoBg;
import com.quateno.bean.my.BN_Person;
import com.quateno.bean.my.hm.HM_Feedback;
import com.quateno.bean.my.hm.HM_Login;
import com.quateno.bean.my.hm.HM_ReportLog;
import com.quateno.bean.my.hm.HM_UserLog;
import com.quateno.bean.pay.BN_OrderStatus;
import com.quateno.bean.ring.BN_RingBody;
import com.quateno.bean.ring.BN_RingCataorgyBody;
import com.quateno.bean.ring.HM_RingId;
import com.quateno.bean.wallpager.BN_WallpagerBody;
import com.quateno.bean.wallpager.BN_WallpagerCatelogAllBody;
import com.quateno.bean.wallpager.BN_Wallpager_Category;
import com.quateno.bean.wallpager.hm.HM_SaveCatelog;

import java.util.List;
import java.util.Map;

import app.api.BaseRequest;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 内容请求（视频、关注、铃声、壁纸、配置、上报、支付状态），都在 app 地址上
 */
public class NetworkApi extends BaseRequest {
    /**
     * Package-visible and mutable, but any value written here only lasts until the next api() call
     * resets it.
     */
    static String baseUrl = "https://app-api.example/";

    /**
     * Puts baseUrl back to the default address. api() calls this before every service creation.
     */
    protected static void rollbackBaseUrl() {
        baseUrl = "https://app-api.example/";
    }

    /**
     * Builds a service for each request against the freshly reset address, so all methods below
     * share the same host.
     */
    private static ContentApi api() {
        rollbackBaseUrl();
        return RetrofitFactory.createService(ContentApi.class, baseUrl);
    }

    // 收藏或取消收藏视频，返回新的收藏状态
    public static void favoriteVideo(Context tag, String videoId, boolean collect, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Body is a two-entry map. For example, videoId "42" with collect true sends id=42 and
        // status=1, and collect false sends status=0.
        Map<String, String> map = new java.util.HashMap<>();
        map.put("id", videoId);
        map.put("status", collect ? "1" : "0");
        Observable<HttpResult<Boolean>> flowable = api().favoriteVideo(map);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 热门视频
    public static void getVideoList(Context tag, int page, int size, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Page and size are passed through unchanged; paging rules are the server's.
        Observable<HttpResult<VideoData>> flowable = api().loadHotVideos(page, size);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 分类下的视频
    public static void getCategoryVideos(Context tag, int page, String categoryValue, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // categoryValue is one of the values returned by getVideoTags.
        Observable<HttpResult<VideoData>> flowable = api().loadVideosByCategory(page, categoryValue);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 收藏的视频，按游标翻页（nextId 为空从头开始）
    public static void requestCollectedVideos(Context tag, String nextId, int size, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Cursor paging: the caller passes the cursor from the previous page to get the next one,
        // instead of a page number.
        Observable<HttpResult<VideoData>> flowable = api().loadUserVideoCollection(nextId, size);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 搜索视频
    public static void searchVideos(Context tag, String keyword, int page, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // The keyword is sent as given, with no trimming or empty check here.
        Observable<HttpResult<VideoData>> flowable = api().searchVideos(keyword, page);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 按内容元素 code 批量取视频，结果以 code 为 key
    public static void loadVideosByTags(Context tag, List<String> codes, int page, int size, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // One request covers all codes, so the caller gets every list in a single result map
        // instead of one call per code.
        Observable<HttpResult<Map<String, VideoData>>> flowable = api().loadVideosByCodes(codes, page, size);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 排行榜视频
    public static void loadVideosByTag(Context tag, String code, String rang, int page, int size, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Despite the name, this loads the ranking list for one code and range, paged by page and
        // size.
        Observable<HttpResult<VideoData>> flowable = api().loadVideoRanking(code, rang, page, size);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 视频分类
    public static void getVideoTags(Context tag, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Takes no arguments. The result list drives the category tabs used by getCategoryVideos.
        Observable<HttpResult<List<TagValueItem>>> flowable = api().loadCategories();
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 关注
    public static void follow(Context tag, HM_Follow hm_follow, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // The whole HM_Follow object is the request body. Its fields are filled by the caller.
        Observable<HttpResult<BN_BaseObj>> flowable = api().followContent(hm_follow);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 取消关注
    public static void cancelFollow(Context tag, HM_Follow hm_follow, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Uses the same HM_Follow body type as follow, so a caller can reuse the object to undo a
        // follow.
        Observable<HttpResult<BN_BaseObj>> flowable = api().unfollowContent(hm_follow);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 是否已关注
    public static void checkFollowStatus(Context tag, String contentCode, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // The result is a plain Boolean for one content code.
        Observable<HttpResult<Boolean>> flowable = api().isFollowing(contentCode);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 关注数
    public static void getAttentionCount(Context tag, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Returns a count only; getAttentionList returns the items.
        Observable<HttpResult<Integer>> flowable = api().getFollowCount();
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 关注列表
    public static void getAttentionList(Context tag, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Returns the complete list in one call, with no paging parameters.
        Observable<HttpResult<List<ContentElementResponseListBean>>> flowable = api().loadFollowList();
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 收藏数
    public static void getCollectCount(Context tag, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // A single Integer result, with no type filter.
        Observable<HttpResult<Integer>> flowable = api().countCollections();
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 意见反馈
    public static void submitFeedback(Context tag, String content, String phone, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // The two strings are packed into an HM_Feedback body. submitWallpaperRequest builds the
        // same body type.
        Observable<HttpResult<BN_BaseObj>> flowable = api().submitFeedback(new HM_Feedback(content, phone));
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 设备登录
    public static void login(Context tag, HM_Login hm_login, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // The returned BN_Person is the logged-in user delivered to the subscriber. Saving it is
        // left to the caller.
        Observable<HttpResult<BN_Person>> flowable = api().login(hm_login);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 应用配置
    public static void getAppConfig(Context tag, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Config comes back as a flat string-to-string map, so callers parse any numeric or
        // boolean values themselves.
        Observable<HttpResult<Map<String, String>>> flowable = api().loadAppConfig();
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 运营位数据（发现页、搜索页）
    public static void getOperates(Context tag, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // One list serves both pages named in the comment above; callers filter it.
        Observable<HttpResult<List<BN_Operate>>> flowable = api().loadOperates();
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 视频卡片背景文案
    public static void getVideoBgList(Context tag, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // No parameters; the whole list is returned at once.
        Observable<HttpResult<List<BN_VideoBg>>> flowable = api().loadVideoBackgrounds();
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 内容使用记录（设置壁纸、铃声等）
    public static void reportUsage(Context tag, String type, String id, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // type and id are wrapped in an HM_UserLog body.
        Observable<HttpResult<BN_BaseObj>> flowable = api().logUserContent(new HM_UserLog(type, id));
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 上报日志
    public static void reportLog(Context tag, HM_ReportLog hm_reportLog, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // The caller builds the HM_ReportLog; it is sent unchanged.
        Observable<HttpResult<BN_BaseObj>> flowable = api().reportContent(hm_reportLog);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 铃声分类
    public static void getRingCategories(Context tag, int page, int size, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Categories are paged like the ring lists, with page and size.
        Observable<HttpResult<BN_RingCataorgyBody>> flowable = api().loadRingCategories(page, size);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 分类下的铃声
    public static void getRingList(Context tag, String categoryId, boolean shuffle, int page, int size, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // shuffle is forwarded to the server, which decides the order of the returned rings.
        Observable<HttpResult<BN_RingBody>> flowable = api().loadRings(categoryId, shuffle, page, size);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 收藏的铃声，nextId为空取第一页
    public static void getRingCollections(Context tag, String nextId, int size, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Cursor-based like requestCollectedVideos.
        Observable<HttpResult<BN_RingBody>> flowable = api().loadRingCollections(nextId, size);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 收藏铃声
    public static void collectRing(Context tag, String ringId, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // The ring id is wrapped in an HM_RingId body. cancelCollectRing sends the same body type.
        Observable<HttpResult<BN_BaseObj>> flowable = api().collectRing(new HM_RingId(ringId));
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 取消收藏铃声
    public static void cancelCollectRing(Context tag, String ringId, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Mirrors collectRing with the opposite action.
        Observable<HttpResult<BN_BaseObj>> flowable = api().cancelRingCollection(new HM_RingId(ringId));
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 壁纸分类
    public static void getWallpagerCategories(Context tag, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Returns the categories as a plain list without paging. getCatelogAll returns a different
        // body type.
        Observable<HttpResult<List<BN_Wallpager_Category>>> flowable = api().loadWallpaperCategories();
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 分类下的壁纸
    public static void getWallpaperList(Context tag, String categoryValue, int page, int size, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // categoryValue comes from the categories returned by getWallpagerCategories.
        Observable<HttpResult<BN_WallpagerBody>> flowable = api().loadWallpapersByCategory(categoryValue, page, size);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 收藏的壁纸（type 为壁纸类型）
    public static void getCollectList(Context tag, String type, int page, int size, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // This overload sends a null category and an explicit size.
        Observable<HttpResult<BN_WallpagerBody>> flowable = api().loadWallpaperCollections(type, null, page, size);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 收藏的壁纸，限定分类，每页条数由服务端定
    public static void getCollectList(Context tag, String type, String categoryValue, int page, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // This overload sends the category and a null size.
        Observable<HttpResult<BN_WallpagerBody>> flowable = api().loadWallpaperCollections(type, categoryValue, page, null);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 下载（设置）过的壁纸
    public static void getDownloadList(Context tag, String type, int page, int size, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Same parameter layout as the first getCollectList, but for wallpapers that have been set
        // or downloaded.
        Observable<HttpResult<BN_WallpagerBody>> flowable = api().loadWallpaperDownloads(type, null, page, size);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 下载（设置）过的壁纸，限定分类，每页条数由服务端定
    public static void getDownloadList(Context tag, String type, String categoryValue, int page, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Same null-size pattern as the second getCollectList overload.
        Observable<HttpResult<BN_WallpagerBody>> flowable = api().loadWallpaperDownloads(type, categoryValue, page, null);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 全部壁纸分类（新手选择分类）
    public static void getCatelogAll(Context tag, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Used for the first-run category picker; the selection is sent back through saveCatelog.
        Observable<HttpResult<BN_WallpagerCatelogAllBody>> flowable = api().loadAllWallpaperCategories();
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 保存选择的壁纸分类
    public static void saveCatelog(Context tag, List<HM_SaveCatelog> hm_saveCatelogs, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // The list of chosen categories is the body. An empty list is sent as is.
        Observable<HttpResult<BN_BaseObj>> flowable = api().saveWallpaperCategories(hm_saveCatelogs);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 求壁纸
    public static void submitWallpaperRequest(Context tag, String content, String phone, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Reuses the HM_Feedback body type with the same content and phone fields as
        // submitFeedback.
        Observable<HttpResult<BN_BaseObj>> flowable = api().submitWallpaperRequest(new HM_Feedback(content, phone));
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 微信支付订单状态，extData 为支付回调带回的订单数据
    public static void queryOrderStatus(Context tag, String extData, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // extData is passed through untouched.
        Observable<HttpResult<BN_OrderStatus>> flowable = api().queryOrderStatus(extData);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }
}

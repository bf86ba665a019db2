/*
 * Declares the Retrofit endpoints for content features: video feeds, search, ranking and likes,
 * follows, feedback and login, app and operating config, wallpaper and ringtone catalogs and
 * collections, uploads, reports and order-status lookup. It holds no state, and every path is
 * relative and resolves against the base URL of the service it is created from. Arguments travel
 * three ways: @Query values are appended to the URL, @Body objects are serialized by the
 * configured converter, and uploadImage sends multipart parts. Each method returns an rx
 * Observable of HttpResult typed by its response bean.
 */
package app.api.content;

import com.common.android.library_common.http.bean.BN_BaseObj;
import com.common.android.library_common.http.bean.HttpResult;
import com.quateno.bean.TagValueItem;
import com.quateno.bean.VideoBean;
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
import com.quateno.bean.op.BN_BannerArrayVo;
import com.quateno.bean.pay.BN_OrderStatus;
import com.quateno.bean.ring.BN_RingBody;
import com.quateno.bean.ring.BN_RingCataorgyBody;
import com.quateno.bean.ring.HM_RingId;
import com.quateno.bean.url.BN_Url;
import com.quateno.bean.wallpager.BN_WallpagerBody;
import com.quateno.bean.wallpager.BN_WallpagerCatelogAllBody;
import com.quateno.bean.wallpager.BN_Wallpager_Category;
import com.quateno.bean.wallpager.hm.HM_SaveCatelog;

import java.util.List;
import java.util.Map;

import rx.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ContentApi {
    // 点赞视频
    @POST("dzldx/api/home/like")
    Observable<HttpResult<Boolean>> likeVideo(@Body Map<String, String> map);

    // 收藏视频
    @POST("dzldx/api/home/favorite")
    Observable<HttpResult<Boolean>> favoriteVideo(@Body Map<String, String> map);

    // 获取热门视频列表
    @GET("dzldx/api/home/hotV2")
    Observable<HttpResult<VideoData>> loadHotVideos(@Query("page") int page, @Query("size") int size);

    // 根据分类获取视频列表
    @GET("dzldx/api/home/video/listByCategory")
    Observable<HttpResult<VideoData>> loadVideosByCategory(@Query("page") int page, @Query("category") String categoryValue);

    // 获取用户视频收藏列表
    @GET("dzldx/api/home/user/video/collection")
    Observable<HttpResult<VideoData>> loadUserVideoCollection(@Query("nextId") String nextId, @Query("size") int size);

    // 搜索视频
    @GET("dzldx/api/video/searchVideo")
    Observable<HttpResult<VideoData>> searchVideos(@Query("keyword") String keyword, @Query("page") int page);

    // 根据视频编码列表获取视频数据
    @GET("dzldx/api/video/listVideoByCodes")
    Observable<HttpResult<Map<String, VideoData>>> loadVideosByCodes(
            @Query("codes") List<String> codes, 
            @Query("page") int page, 
            @Query("size") int size
    );

    // 获取分类列表
    @GET("dzldx/api/home/category")
    Observable<HttpResult<List<TagValueItem>>> loadCategories();

    // 获取视频排行榜
    @GET("dzldx/api/video/rank/listRank")
    Observable<HttpResult<VideoData>> loadVideoRanking(
            @Query("code") String code, 
            @Query("rang") String rangValue, 
            @Query("page") int page, 
            @Query("size") int size
    );

    // 获取用户推荐视频
    @GET("dzldx/api/video/getUserRecommendVideo")
    Observable<HttpResult<VideoBean>> getRecommendedVideos();

    // 获取 banner 列表
    @GET("op/index/banner")
    Observable<HttpResult<BN_BannerArrayVo>> loadBanners();

    // 关注内容
    @POST("dzldx/api/user/followContentElement")
    Observable<HttpResult<BN_BaseObj>> followContent(@Body HM_Follow hm_follow);

    // 取消关注
    @POST("dzldx/api/user/unfollowContentElement")
    Observable<HttpResult<BN_BaseObj>> unfollowContent(@Body HM_Follow hm_follow);

    // 判断是否已关注某内容
    @GET("dzldx/api/subject/isFollow")
    Observable<HttpResult<Boolean>> isFollowing(@Query("contentCode") String contentCode);

    // 获取关注数量
    @GET("dzldx/api/user/getFollowNumber")
    Observable<HttpResult<Integer>> getFollowCount();

    // 获取用户关注列表
    @GET("dzldx/api/user/getFollowList")
    Observable<HttpResult<List<ContentElementResponseListBean>>> loadFollowList();

    // 提交反馈意见
    @POST("dzldx/api/common/suggestion")
    Observable<HttpResult<BN_BaseObj>> submitFeedback(@Body HM_Feedback hm_feedback);

    // 用户登录
    @POST("dzldx/api/login/login")
    Observable<HttpResult<BN_Person>> login(@Body HM_Login loginParam);

    // 拉取应用配置
    @GET("dzldx/api/config/loadAppConfigV2")
    Observable<HttpResult<Map<String, String>>> loadAppConfig();

    // 获取运营数据
    @GET("dzldx/api/operate/getOperate")
    Observable<HttpResult<List<BN_Operate>>> loadOperates();
    
    // 获取视频背景列表
    @GET("dzldx/api/config/getLimitVideoInfo")
    Observable<HttpResult<List<BN_VideoBg>>> loadVideoBackgrounds();

    // 获取收藏总数
    @GET("dzldx/api/common/countCollection")
    Observable<HttpResult<Integer>> countCollections();

    // 上传图片
    @Multipart
    @POST("upload/image")
    Observable<HttpResult<BN_Url>> uploadImage(@Part("bizType") RequestBody bizType, @Part MultipartBody.Part file);

    // 上报数据
    @POST("dzldx/api/log/addUserContentLogV2")
    Observable<HttpResult<BN_BaseObj>> logUserContent(@Body HM_UserLog hm_userLog);

    // 壁纸分类获取
    @GET("dzldx/api/wallPaper/listWallPaperCategories")
    Observable<HttpResult<List<BN_Wallpager_Category>>> loadWallpaperCategories();

    // 获取壁纸
    @GET("dzldx/api/wallPaper/pageWallPaperByRules")
    Observable<HttpResult<BN_WallpagerBody>> loadWallpapers(@Query("page") int page, @Query("size") int size);

    // 根据分类分页获取壁纸
    @GET("dzldx/api/wallPaper/pageWallPaperByRules")
    Observable<HttpResult<BN_WallpagerBody>> loadWallpapersByCategory(@Query("categoryValue") String categoryValue, @Query("page") int page, @Query("size") int size);

    // 获取铃声分类列表
    @GET("dzldx/api/ring/listCategories")
    Observable<HttpResult<BN_RingCataorgyBody>> loadRingCategories(@Query("page") int page, @Query("size") int size);

    // 根据分类获取铃声列表
    @GET("dzldx/api/ring/listRings")
    Observable<HttpResult<BN_RingBody>> loadRings(@Query("categoryId") String categoryId, @Query("shuffle") boolean shuffleByTag, @Query("page") int page, @Query("size") int size);
    
    // 获取铃声收藏列表
    @GET("dzldx/api/ring/listCollections")
    Observable<HttpResult<BN_RingBody>> loadRingCollections(@Query("nextId") String nextId, @Query("size") int size);

    // 收藏铃声
    @POST("dzldx/api/ring/collection")
    Observable<HttpResult<BN_BaseObj>> collectRing(@Body HM_RingId hm_ringId);

    // 取消收藏铃声
    @POST("dzldx/api/ring/cancelCollection")
    Observable<HttpResult<BN_BaseObj>> cancelRingCollection(@Body HM_RingId hm_ringId);

    // 上报举报日志
    @POST("dzldx/api/report/report")
    Observable<HttpResult<BN_BaseObj>> reportContent(@Body HM_ReportLog hm_reportLog);

    // 查询点赞状态
    @GET("dzldx/api/home/like/status")
    Observable<HttpResult<Map<String,String>>> getLikeStatus(@Query("id") String id);

    // 壁纸收藏列表，type 为壁纸类型（动态、静态、头像），categoryValue 为空时不按分类
    @GET("dzldx/api/wallPaper/pageCollections")
    Observable<HttpResult<BN_WallpagerBody>> loadWallpaperCollections(@Query("type") String type, @Query("categoryValue") String categoryValue, @Query("page") int page, @Query("size") Integer size);

    // 壁纸下载列表（设置过的壁纸）
    @GET("dzldx/api/wallPaper/pageDownloads")
    Observable<HttpResult<BN_WallpagerBody>> loadWallpaperDownloads(@Query("type") String type, @Query("categoryValue") String categoryValue, @Query("page") int page, @Query("size") Integer size);

    // 全部壁纸分类（动态、静态）
    @GET("dzldx/api/wallPaper/listAllCategories")
    Observable<HttpResult<BN_WallpagerCatelogAllBody>> loadAllWallpaperCategories();

    // 保存用户选择的壁纸分类
    @POST("dzldx/api/wallPaper/saveUserCategories")
    Observable<HttpResult<BN_BaseObj>> saveWallpaperCategories(@Body List<HM_SaveCatelog> hm_saveCatelogs);

    // 求壁纸（想要的壁纸和联系方式）
    @POST("dzldx/api/wallPaper/addRequest")
    Observable<HttpResult<BN_BaseObj>> submitWallpaperRequest(@Body HM_Feedback hm_feedback);

    // 查询微信支付订单状态
    @GET("dzldx/api/pay/queryOrderStatus")
    Observable<HttpResult<BN_OrderStatus>> queryOrderStatus(@Query("extData") String extData);
}

/*
 * Declares Retrofit endpoints for the user's account and uploads: logout, profile fetch and
 * rename, login code and phone binding, paging the user's videos, and video and avatar uploads.
 * Three encodings are used: updateUsername sends a form-encoded username field, sendLoginCode and
 * bindPhone send converter-serialized bodies, and the upload methods send multipart parts.
 */
package app.api.user;

import com.common.android.library_common.http.bean.BN_BaseObj;
import com.common.android.library_common.http.bean.HttpResult;
import com.quateno.bean.VideoData;
import com.quateno.bean.my.BN_UserInfo;
import com.quateno.bean.my.hm.HM_BindCode;
import com.quateno.bean.my.hm.HM_LoginCode;

import rx.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * uploadVideo and uploadVideoWithCover post to the same path and differ only by the extra cover
 * part; UserRequests.uploadVideo chooses between them on whether coverPath is null.
 */
public interface UserApi {

    // 退出登录
    @POST("dzldx/api/login/logout")
    Observable<HttpResult<BN_UserInfo>> logout();

    // 获取基本信息
    @GET("dzldx/api/user/getUserInfo")
    Observable<HttpResult<BN_UserInfo>> getUserInfo();

    // 更新用户名称
    @FormUrlEncoded
    @POST("dzldx/api/user/updateUserInfo")
    Observable<HttpResult<BN_BaseObj>> updateUsername(@Field("username")String username);

    // 发送验证码
    @POST("dzldx/api/common/sendLoginCode")
    Observable<HttpResult<BN_BaseObj>> sendLoginCode(@Body HM_LoginCode hm_loginCode);

    // 绑定手机
    @POST("dzldx/api/login/bindPhone")
    Observable<HttpResult<BN_UserInfo>> bindPhone(@Body HM_BindCode hm_bindCode);

    // 拉取视频列表
    @GET("dzldx/api/video/pageUserVideos")
    Observable<HttpResult<VideoData>> loadUserVideos(@Query("page") int page, @Query("size") int size);

    // 上传视频
    @Multipart
    @POST("dzldx/api/video/uploadVideo")
    Observable<HttpResult<BN_BaseObj>> uploadVideo(@Part("videoName") RequestBody videoName, @Part MultipartBody.Part video);

    // 上传视频（含封面）
    @Multipart
    @POST("dzldx/api/video/uploadVideo")
    Observable<HttpResult<BN_BaseObj>> uploadVideoWithCover(@Part("videoName") RequestBody videoName, @Part MultipartBody.Part video, @Part MultipartBody.Part cover);

    // 更新头像
    @Multipart
    @POST("dzldx/api//user/updateUserAvatar")
    Observable<HttpResult<BN_BaseObj>> uploadAvatar(@Part MultipartBody.Part avatar);
}

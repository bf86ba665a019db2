/*
 * Static helpers that turn caller arguments into UserApi calls and pass each resulting Observable
 * to the inherited sendRequest, along with the context tag, subscriber, loading flag and
 * stop-event subject. Each method begins by resetting the shared static host through
 * rollbackBaseUrl, then creates the service against it. The upload methods first wrap local files,
 * and for video the name, into multipart parts. The other methods pass their arguments straight to
 * the interface.
 */
package app.api.user;

import android.content.Context;
import android.net.Uri;

import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.network.RetrofitFactory;
import com.common.android.library_common.network.StopEvent;
import com.common.android.library_common.http.bean.BN_BaseObj;
import com.common.android.library_common.http.bean.HttpResult;
import com.quateno.bean.VideoData;
import com.quateno.bean.my.BN_UserInfo;
import com.quateno.bean.my.hm.HM_BindCode;
import com.quateno.bean.my.hm.HM_LoginCode;

import java.io.File;

import app.api.BaseRequest;

import rx.subjects.PublishSubject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserRequests extends BaseRequest {
    /**
     * Package-visible and mutable; every method restores it to the default through rollbackBaseUrl
     * before building a service.
     */
    static String baseUrl = "https://app-api.example/";

    protected static void rollbackBaseUrl() {
        baseUrl = "https://app-api.example/";
    }

    // 退出登录
    public static void logout(Context tag, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        rollbackBaseUrl();
        rx.Observable<HttpResult<BN_UserInfo>> flowable = RetrofitFactory.createService(UserApi.class, baseUrl).logout();
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 获取基本信息
    public static void fetchUserInfo(Context tag, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        rollbackBaseUrl();
        rx.Observable<HttpResult<BN_UserInfo>> flowable = RetrofitFactory.createService(UserApi.class, baseUrl).getUserInfo();
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    /**
     * 更改用户名称
     */
    public static void updateUsername(Context tag, String username, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        rollbackBaseUrl();
        rx.Observable<HttpResult<BN_BaseObj>> flowable = RetrofitFactory.createService(UserApi.class, baseUrl).updateUsername(username);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    /**
     * 发送验证码
     */
    public static void sendLoginCode(Context tag, HM_LoginCode hm_loginCode, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        rollbackBaseUrl();
        rx.Observable<HttpResult<BN_BaseObj>> flowable = RetrofitFactory.createService(UserApi.class, baseUrl).sendLoginCode(hm_loginCode);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    /**
     * 绑定手机
     */
    public static void bindPhone(Context tag, HM_BindCode hm_bindCode, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        rollbackBaseUrl();
        rx.Observable<HttpResult<BN_UserInfo>> flowable = RetrofitFactory.createService(UserApi.class, baseUrl).bindPhone(hm_bindCode);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    /**
     * 上传视频，coverPath 不为空时同时上传封面
     */
    public static void uploadVideo(Context tag, String videoName, String filePath,
                                   String coverPath,
                                   ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        rollbackBaseUrl();
        // Wrapped as a text/plain RequestBody so Retrofit writes the name into the videoName part
        // as-is instead of running it through the converter.
        RequestBody videoNameBody = RequestBody.create(MediaType.parse("text/plain"), videoName);
        File file = new File(filePath);
        // The file is not opened here; OkHttp reads it when the body is written, so a missing or
        // unreadable path fails during the request rather than at this line.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Percent-encodes the file name for the part header, for example my clip.mp4 becomes
        // my%20clip.mp4.
        String encodedName = Uri.encode(file.getName());
        MultipartBody.Part body = MultipartBody.Part.createFormData("video", encodedName, requestBody);


        rx.Observable<HttpResult<BN_BaseObj>> flowable = null;
        // Only null selects the video-only call; any other string, including an empty one, takes
        // the cover branch and is turned into a File.
        if (coverPath != null) {
            File coverFile = new File(coverPath);
            RequestBody coverRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), coverFile);
            String encodedCoverName = Uri.encode(coverFile.getName());
            MultipartBody.Part coverBody = MultipartBody.Part.createFormData("cover", encodedCoverName, coverRequestBody);
            // Same endpoint as the video-only call, with the cover attached as a third part named
            // cover.
            flowable = RetrofitFactory.createService(UserApi.class, baseUrl).uploadVideoWithCover(videoNameBody, body, coverBody);
        } else {
            flowable = RetrofitFactory.createService(UserApi.class, baseUrl).uploadVideo(videoNameBody, body);
        }
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    /**
     * 更新头像
     */
    public static void uploadAvatar(Context tag, String filePath, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        rollbackBaseUrl();
        File file = new File(filePath);
        //表示上传的类型为图片类型
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The raw file name is used as the part's filename here, without the Uri.encode step that
        // the video upload applies.
        MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", file.getName(), requestBody);
        rx.Observable<HttpResult<BN_BaseObj>> flowable = RetrofitFactory.createService(UserApi.class, baseUrl).uploadAvatar(body);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    /**
     * 拉取用户视频列表
     */
    public static void loadUserVideos(Context tag, int page, int size, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        rollbackBaseUrl();
        // page and size go out unchanged as the page and size query values.
        rx.Observable<HttpResult<VideoData>> flowable = RetrofitFactory.createService(UserApi.class, baseUrl).loadUserVideos(page, size);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }
}

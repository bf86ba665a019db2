/*
 * Shows one wallpaper passed in through the fragment arguments and lets the user apply it. A
 * static wallpaper shows its middle-size image at once, while the source-size bitmap loads in the
 * background. A dynamic one streams its source video through a TXVodPlayer that loops on its own
 * events. Applying a static bitmap goes through WallpaperManager. A dynamic file is downloaded
 * once, after a storage permission check, into a cache file named from the URL, and its path is
 * handed through prefs to LdxWallpaperService. Success comes back as an OnFuncSetSuccessEvent
 * matched by taskId, which reports usage and opens a success dialog.
 */
package com.quateno.activity.wallpager;

import android.Manifest;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.fragment.utils.PathUtil;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.util.LoadingDialogUtil;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_custom_dialog.CustomDialog;
import com.common.android.library_imageloader.ImageLoadListener;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.quateno.activity.FG_Tab;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.project.R;
import com.quateno.ttldx.event.OnFuncSetSuccessEvent;
import com.quateno.ttldx.service.LdxWallpaperService;
import com.quateno.ttldx.ui.fragment.dialog.FuncSetSuccessDialogFragment;
import com.quateno.utils.AdHelper;
import com.quateno.utils.FileUtils;
import com.tencent.liteav.basic.util.TXCCommonUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.api.content.NetworkApi;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that a storage request started in
 * downloadWithPermission resumes in onPermissionsGranted or onPermissionsDenied.
 */
public class FG_Wallpager_Detail extends FG_Tab implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    @BindView(R.id.iv_wallpager)
    ImageView mIvWallpager;
    @BindView(R.id.vv_wallpager)
    TXCloudVideoView mVvWallpager;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.tv_set_wallpaper)
    TextView mTvSetWallpaper;

    protected CustomDialog loadingDialog;
    /**
     * Source-size bitmap of a static wallpaper; it stays null until loadBitmap delivers it, and
     * while it is null the set button downloads the file instead.
     */
    private Bitmap wallpaperBitmap;
    protected BN_Wallpager wallpager;
    /**
     * URL kept across the permission request; it is set only when the permission is missing and is
     * read back in onPermissionsGranted.
     */
    protected String pendingUrl;
    private static final int REQUEST_STORAGE_PERMISSION = 1059;

    /**
     * Used both as the player's cache suffix and, through cacheFileName, as the suffix of
     * downloaded wallpaper files.
     */
    private static final String CACHE_MP4_EXT = "ldx";//自定义的视频文件缓存后缀名
    private TXVodPlayer vodPlayer;
    /**
     * Mirrors the last onHiddenChanged value so the player listener can pause playback that begins
     * while the fragment is hidden.
     */
    private boolean hidden;
    /**
     * Random per-instance id, sent with the service launch and the success event so that only this
     * screen reacts to its own result; as a UUID hashCode it can be negative.
     */
    public int taskId = UUID.randomUUID().hashCode();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        try {
            if (hidden) {
                if (vodPlayer != null) {
                    vodPlayer.pause();
                }
            } else {
                if (vodPlayer != null) {
                    vodPlayer.resume();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the wallpaper from the arguments built by createArguments and picks which view to
     * show: dynamic wallpapers create the player and stream the source URL, static ones use the
     * image view.
     */
    private void loadWallpaper() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            wallpager = (BN_Wallpager) bundle.getSerializable("wallpager");
        }
        if (wallpager.isDynamic()) {    // 动态壁纸
            initPlayer();
            // initPlayer must run first because it creates vodPlayer; auto-play is on, so this
            // call starts playback.
            vodPlayer.startPlay(wallpager.getSourceUrl());
            mIvWallpager.setVisibility(View.GONE);
            mVvWallpager.setVisibility(View.VISIBLE);
        } else {    // 静态壁纸
            mIvWallpager.setVisibility(View.VISIBLE);
            mVvWallpager.setVisibility(View.GONE);

            // The middle-size image fills the view right away, and the source-size bitmap below is
            // kept in wallpaperBitmap so the set button can apply it without a download.
            ImageLoaderManager.getInstance().getLoader().displayImage(this.getActivity(), wallpager.getMiddleUrl(), mIvWallpager, 0);
            ImageLoaderManager.getInstance().getLoader().loadBitmap(this.getActivity(), wallpager.getSourceUrl(),
                    mIvWallpager, new ImageLoadListener() {
                        // A failed load leaves wallpaperBitmap null, so a later click falls back
                        // to downloadWithPermission.
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            wallpaperBitmap = bitmap;
                        }

                    });
        }
    }

    /**
     * 播放循环监听方法
     */
    private void restartPlayback() {
        if (vodPlayer != null) {
            // Seeking to 0 and resuming replays the same stream; this is how PLAY_EVT_PLAY_END
            // makes the video loop.
            vodPlayer.seek(0);
            vodPlayer.resume();
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_set_wallpaper})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                AdHelper.showAdKeepActivity(getActivity(), 2);
                break;
            case R.id.tv_set_wallpaper:
                if (wallpager != null) {
                    if (wallpager.isDynamic()) { // 动态壁纸，需要下载，然后渲染播放
                        // The loading dialog is shown before the permission check, so the denied
                        // and not-granted paths in the permission callbacks dismiss it.
                        LoadingDialogUtil.show(getActivity(), getResources().getString(R.string.loading_hint));
                        downloadWithPermission(wallpager.getSourceUrl(), true);
                    } else {
                        if (wallpaperBitmap != null) {
                            setAsWallpaper(wallpaperBitmap);
                        } else {
                            downloadWithPermission(wallpager.getSourceUrl(), false);
                        }
                    }
                    break;
                }
        }
    }

    // region 下载远端视频文件并播放的处理

    private void downloadWithPermission(String url, boolean isDynamic) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        boolean havePermission = EasyPermissions.hasPermissions(getActivity(),
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (!havePermission) {
            // isDynamic is not stored, so onPermissionsGranted takes it again from
            // wallpager.isDynamic().
            pendingUrl = url;
            EasyPermissions.requestPermissions(
                    this, getString(R.string.ring_permission_hint), REQUEST_STORAGE_PERMISSION,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else {
            downloadAndApply(url, isDynamic);
        }
    }

    /**
     * The target file lives in the wallpaper subfolder of the app's external Downloads dir. If
     * that file exists it is applied at once; if not, it is fetched with OkHttp, saved, and
     * applied on the UI thread.
     */
    private void downloadAndApply(String url, boolean isDynamic) {
        String fileName = cacheFileName(url);
        String dirPath = PathUtil.getDirPath(
                LibraryApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator,
                AppConstants.wallpaperFileName) + File.separator;
        // The same URL always maps to the same file, so a repeat click reuses an earlier download.
        final File wallpaperFile = new File(dirPath, fileName);
        boolean isVideoFileExist = wallpaperFile.exists();
        Logger.log("视频文件url = "
                + url + " 视频文件缓存地址 = " + fileName + " isVideoFileExist = " + isVideoFileExist);
        if (isVideoFileExist) {
            LoadingDialogUtil.dismiss();
            applyWallpaper(isDynamic, wallpaperFile.getAbsolutePath());
        } else {
            LoadingDialogUtil.show(getActivity(), "设置中...");
            // The worker thread only builds and enqueues the call; enqueue runs the request on
            // OkHttp's own threads, where both callbacks arrive.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            //添加下载链接
                            .url(url)
                            .build();
                    Call call = client.newCall(request);
                    //异步请求服务器
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.log("okHttp下载文件失败 " + e.getMessage());
                            LoadingDialogUtil.dismiss();
                            ToastUtil.show(LibraryApplication.getAppContext(), "设置失败，请重新设置");
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // The folder is created only when a response arrives, just before the
                            // write.
                            PathUtil.mkdirs(new File(dirPath));
                            // A non-success status skips reading the body and counts as a failure;
                            // on success the whole body is read into memory and handed to
                            // FileUtils.saveFile in one piece.
                            boolean saveFileFlag = response.isSuccessful() && FileUtils.saveFile(wallpaperFile.getAbsolutePath(), response.body().bytes());
                            Logger.log("saveFileFlag " + saveFileFlag + " response thread = " + Thread.currentThread().getName() +
                                    " ui thread = " + Looper.getMainLooper().getThread().getName());
                            if (saveFileFlag) {
                                try {
                                    // When the fragment is detached, getActivity is null and
                                    // nothing is applied; the saved file stays, so the next click
                                    // finds it and applies it at once.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            LoadingDialogUtil.dismiss();
                                            applyWallpaper(isDynamic, wallpaperFile.getAbsolutePath());
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    LoadingDialogUtil.dismiss();
                                    ToastUtil.show(LibraryApplication.getAppContext(), "设置失败，请重新设置");
                                });
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Creates a fresh TXVodPlayer drawing into mVvWallpager full-screen in portrait, with its
     * cache in the app's external Downloads dir. It wires the listener that hides the still image,
     * honours the hidden flag and loops playback. It must run after the views are bound and before
     * startPlay.
     */
    public void initPlayer() {
        mVvWallpager.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        mVvWallpager.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        vodPlayer = new TXVodPlayer(getActivity());

        // 配置播放器参数
        TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
        // 设置自定义的视频缓存后缀名
        mPlayConfig.setCacheMp4ExtName(CACHE_MP4_EXT);

        mPlayConfig.setCacheFolderPath(LibraryApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        mPlayConfig.setMaxCacheItems(15); // 设置视频缓存数

        mPlayConfig.setProgressInterval(200); // 设置视频进度回调间隔

        mPlayConfig.setHeaders(new HashMap<>());
        vodPlayer.setConfig(mPlayConfig);
        // With auto-play on, startPlay in loadWallpaper begins playing without a separate resume.
        vodPlayer.setAutoPlay(true);
        vodPlayer.setPlayerView(mVvWallpager);
        vodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                switch (event) {
                    case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                        mIvWallpager.setVisibility(View.GONE); // 播放的时候正式渲染视图切到正式渲染的界面，所以可以赶紧把静态图片界面隐藏
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                    case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                        // onHiddenChanged only pauses a player that already exists; if playback
                        // begins or is prepared while the fragment is hidden, it is paused here.
                        if (hidden) {
                            vodPlayer.pause();
                        }
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_END: // 播放结束后从头循环播放
                        restartPlayback();
                        break;
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
            }
        });
    }

    /**
     * Builds the arguments loadWallpaper expects, under the same "wallpager" key.
     */
    public static Bundle createArguments(BN_Wallpager wallpager) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("wallpager", wallpager);
        return bundle;
    }

    /**
     * When true, the file path is stored in prefs under firstSetFilePathKey and
     * LdxWallpaperService is launched with taskId. When false, the file is decoded to a bitmap and
     * set directly; a decode error shows a failure message.
     */
    protected void applyWallpaper(boolean isDynamic, String filePath) {
        if (isDynamic) {
            PrefStore spStore = new PrefStore(LibraryApplication.getAppContext(), AppConstants.exportFileSpName);
            // The pref must be written before the service is launched, since the file path reaches
            // the service only through this pref.
            spStore.put(AppConstants.firstSetFilePathKey, filePath); // 把视频缓存文件传给服务
            setMonSdkUsingReason(true);
            LdxWallpaperService.launch(this.getActivity(), taskId);
        } else {
            ImageLoaderManager.getInstance().getLoader().loadBitmap(this.getActivity(), filePath,
                    mIvWallpager, new ImageLoadListener() {
                        @Override
                        public void onError() {
                            ToastUtil.show(LibraryApplication.getAppContext(), "设置失败，请重新设置");
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            // Keeping the decoded bitmap lets a later click set it directly,
                            // without decoding the file again.
                            wallpaperBitmap = bitmap;
                            setAsWallpaper(wallpaperBitmap);
                        }

                    });
        }
    }

    /**
     * Drops everything from the first '?' so query strings do not create separate cache files,
     * then adds the suffix to the MD5 of what remains. For example, a/v.mp4?t=1 and a/v.mp4?t=2
     * both give MD5("a/v.mp4") + ".ldx". A '?' at index 0 is not stripped, because the check needs
     * an index above 0.
     */
    protected String cacheFileName(String url) {
        int separateIndex = url.indexOf("?");
        String pureUrl = separateIndex > 0 ? url.substring(0, separateIndex) : url;
        Logger.log("md5Url = " + pureUrl);
        return TXCCommonUtil.getMD5(pureUrl) + "." + CACHE_MP4_EXT;
    }

    /**
     * The success event is posted only when setBitmap does not throw. On IOException there is no
     * event and a failure message is shown to the user.
     */
    public void setAsWallpaper(Bitmap bmp) {
        WallpaperManager manager = WallpaperManager.getInstance(this.getActivity());
        try {
            manager.setBitmap(bmp);
            OnFuncSetSuccessEvent event = new OnFuncSetSuccessEvent();
            // taskId lets onFuncSetSuccessEvent on this same instance recognise its own event
            // among others posted to the default bus.
            event.taskId = taskId;
            EventBus.getDefault().post(event);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(LibraryApplication.getAppContext(), "设置失败，请重新设置");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        String[] params = list.toArray(new String[list.size()]);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            boolean hasStoragePermission = EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasStoragePermission) {
                downloadAndApply(pendingUrl, wallpager.isDynamic());
            } else {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(LibraryApplication.getAppContext(), "用户没有开启存储权限，影响后续操作");
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // Only a permanent denial shows the settings dialog; an ordinary denial only closes the
        // loading dialog.
        LoadingDialogUtil.dismiss();
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(FG_Wallpager_Detail.this)
                    .setTitle("提示")
                    .setRationale("此功能需要存储权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("是")
                    .setNegativeButton("否").build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedEventBus(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // loadWallpaper touches mIvWallpager and mVvWallpager, so it runs only after bindView has
        // inflated the layout.
        View v = addChildView(bindView(R.layout.fg_wallpager_detail, container), "");
        loadWallpaper(); // 加载数据
        return v;
    }

    @Override
    public void onDestroyView() {
        // Stops playback and drops the listener so no player event reaches views that are being
        // torn down. Nulling vodPlayer turns the later resume and pause calls into no-ops.
        if (vodPlayer != null) {
            vodPlayer.stopPlay(false);
            vodPlayer.setVodListener(null);
        }
        vodPlayer = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resume and pause follow the fragment lifecycle; for static wallpapers vodPlayer is
            // never created, so both do nothing.
            if (vodPlayer != null) {
                vodPlayer.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (vodPlayer != null) {
                vodPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // endregion

    // region 壁纸设置成功事件

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFuncSetSuccessEvent(OnFuncSetSuccessEvent event) {
        if (event.taskId == taskId) { // 表示是这个壁纸界面的设置
            if (wallpager != null) {
                // Reports a WALLPAPER usage with this wallpaper's id; the success dialog below is
                // shown even when wallpager is null.
                reportUsage("WALLPAPER", wallpager.getId());
            }
            FuncSetSuccessDialogFragment.newInstance(FuncSetSuccessDialogFragment.TYPE_WALLPAPER).show(getChildFragmentManager(), "FG_SetSuccessDialog");
        }
    }

    /**
     * Both callbacks are empty, so the report's result, success or API error, is never shown to
     * the user.
     */
    protected void reportUsage(String type, String id) {
        NetworkApi.reportUsage(getActivity(), type, id, new ResultSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Object o) {
            }

            @Override
            protected void onApiError(BN_Exception exception) {
            }
        }, false, null);
    }
    // endregion

}

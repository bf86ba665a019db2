package com.quateno.ttldx.service;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.bitmap.BitmapUtils;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util_common.eventtype.BaseEvent;
import com.quateno.ttldx.event.OnFuncSetSuccessEvent;
import com.quateno.utils.EventUtils;
import com.quateno.utils.PermissionUtils;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * Live wallpaper that loops a muted video, or draws one frame of it when started with
 * dynamic=false. Each start opens the system chooser, and results go back as broadcasts.
 */
public class LdxWallpaperService extends WallpaperService {

    public static final String PREFS_NAME = "video_wp_engine";
    public static final String EXTRA_VIDEO_FILE_PATH = "intent_extra_video_file_path";

    public static final String ACTION_SET_VIDEO_WALLPAPER = "intent_action_request_set_video_wallpaper";
    public static final String EXTRA_RESPONSE_CODE = "arg_response_code";
    /**
     * Sent under EXTRA_RESPONSE_CODE. Compare by value: success and play-failed are both positive,
     * so the sign alone does not mean success.
     */
    public static final int CODE_NO_SURFACE = -273;
    public static final int CODE_SUCCESS = 273;
    public static final int CODE_FILE_MISSING = -546;
    public static final int CODE_PLAY_FAILED = 546;
    public static final String PACKAGE_PREFS_NAME = AppConstants.exportFileSpName;
    public static final String PACKAGE_PREFS_KEY = AppConstants.firstSetFilePathKey;
    /**
     * Both fields are set by onStartCommand. taskId is copied into OnFuncSetSuccessEvent, and
     * isDynamic defaults to true when the extra is absent.
     */
    protected int taskId;//任务id
    protected boolean isDynamic = true;

    @Nullable
    private VideoEngine engine;

    private String videoPath;

    /**
     *  Enable the app as a live wallpaper
     */
    private void applyLiveWallpaper() {
        // A failed clear is only printed and the chooser is still opened.
        clearWallpaper();
        try {
            PermissionUtils.setMonUsingReason(true);
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(this, LdxWallpaperService.class));
            // Required because startActivity is called from a Service, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Engine onCreateEngine() {
        // A null or empty stored path keeps the current videoPath, which may have come from a
        // broadcast.
        String path = loadVideoPath();
        if (!TextUtils.isEmpty(path)) {
            videoPath = path;
        }
        Logger.log("LdxWallpaperService  onCreateEngine ");
        // Only the latest engine is kept, so onDestroy releases the player of that engine alone.
        engine = new VideoEngine();
        return engine;
    }

    /**
     * Shared by all engines. The first prepared video or drawn frame sends no response, and every
     * later one sends CODE_SUCCESS.
     */
    private boolean firstLaunch = true;

    /**
     * The current VideoEngine.
     */
    public class VideoEngine extends Engine {
        @Nullable
        private MediaPlayer mediaPlayer;
        @Nullable
        private GestureDetector gestureDetector;

        /**
         * Every tap, scroll, long press or double tap calls startDaemon(). Returning super's
         * result keeps the default gesture handling.
         */
        private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                PermissionUtils.startDaemon();
                Logger.log("onSingleTapUp "+e.toString());
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                PermissionUtils.startDaemon();
                Logger.log("onScroll distanceX = "+distanceX+" distanceY = "+distanceY);
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                PermissionUtils.startDaemon();
                Logger.log("onLongPress "+e.toString());
                super.onLongPress(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                PermissionUtils.startDaemon();
                Logger.log("onDoubleTap "+e.toString());
                return super.onDoubleTap(e);
            }
        };
        @Nullable
        private SurfaceHolder surfaceHolder;

        /**
         * Overwrites videoPath even when the new file is missing, so a later surface creation uses
         * that path.
         */
        private BroadcastReceiver setVideoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    Logger.log("接收到的action = "+action);
                    if (TextUtils.equals(action, ACTION_SET_VIDEO_WALLPAPER)) {
                        videoPath = intent.getStringExtra(EXTRA_VIDEO_FILE_PATH);
                        Logger.log("接收到的视频文件路径 = "+videoPath);
                        if (!TextUtils.isEmpty(videoPath)&&new File(videoPath).exists()) {
                            playVideo(new File(videoPath));
                        } else {
                            Logger.log("视频文件不存在");
                            sendResponse(CODE_FILE_MISSING);
                        }
                    }
                } else {
                    Logger.log("intent为空,不合理,请检查代码");
                }
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_SET_VIDEO_WALLPAPER);
            // Not exported, so only this app's broadcasts arrive. Each engine registers its own
            // receiver and plays the video independently.
            LdxWallpaperService.this.registerReceiver(setVideoReceiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
            // Engines get no touch events by default. Without this, the gesture listener never
            // fires.
            setTouchEventsEnabled(true);
            gestureDetector = new GestureDetector(getApplicationContext(), gestureListener);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            gestureDetector = null;
            // Pairs with the registration in this engine's onCreate.
            unregisterReceiver(setVideoReceiver);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            this.surfaceHolder = holder;
            Logger.log("ldxWallpaperService onSurfaceCreated = "+videoPath);
            // With an empty path or missing file nothing is drawn and no response is sent.
            if (!TextUtils.isEmpty(videoPath)&&new File(videoPath).exists()) {
                // 判断视频壁纸还是图片壁纸
                if (isDynamic){
                    playVideo(new File(videoPath));
                }else {
                    drawPreviewFrame(new File(videoPath));
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Cleared so a later playVideo answers CODE_NO_SURFACE.
            this.surfaceHolder = null;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            Logger.log("ldxWallpaperService onVisibilityChanged."+"visible = "+visible+" mPlayer = "+mediaPlayer);
            // Does nothing until playVideo has created a player.
            if (mediaPlayer != null) {
                if (visible) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            }
        }

        /**
         * Needs a live surface and replaces any existing player. Success is reported later from
         * the prepared listener. Errors thrown before preparing answer CODE_PLAY_FAILED at once.
         */
        public void playVideo(File file) {
            if (surfaceHolder != null) {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setSurface(surfaceHolder.getSurface());
                    mediaPlayer.reset();
                    mediaPlayer.setOnPreparedListener(player -> {
                        // 首次准备完成时不发送响应
                        if(firstLaunch){
                            PermissionUtils.setMonUsingReason(true);
                            firstLaunch = false;
                        }else{
                            // The response goes out before checking the current wallpaper. The
                            // event, the stored path and the bus post follow only when
                            // WallpaperManager reports this package.
                            sendResponse(CODE_SUCCESS);
                            WallpaperManager instance = WallpaperManager.getInstance(LdxWallpaperService.this);
                            WallpaperInfo wallpaperInfo = instance.getWallpaperInfo();
                            Logger.log("wallpaperInfo = "+wallpaperInfo);
                            if (wallpaperInfo!=null){
                                String packageName = wallpaperInfo.getPackageName();
                                Logger.log("wallpaperInfo.packageName = "+packageName);
                                if (LibraryApplication.getAppContext().getPackageName().equals(packageName)){
                                    // 壁纸设置成功 打点
                                    EventUtils.onEvent(getApplicationContext(),"home0_button_set_wallpaper_completed");// 事件
                                    Logger.log("壁纸设置成功 文件路径 = "+file.getAbsolutePath());
                                    PrefStore prefStore = new PrefStore(LdxWallpaperService.this, "sugarBean");
                                    // Saves the absolute path in the "sugarBean" store. The posted
                                    // event carries the taskId from the latest start command.
                                    prefStore.put("WALLPAPER_VIDEO_PATH", file.getAbsolutePath());
                                    /*再用bus发消息*/
                                    BaseEvent event = new OnFuncSetSuccessEvent();
                                    event.taskId = taskId;
                                    EventBus.getDefault().post(event);
                                }
                            }
                        }
                        player.start();
                    });
                    Logger.printWithTag("dj", file.getAbsolutePath());
                    mediaPlayer.setDataSource(file.getAbsolutePath());
                    // Muted and looped. prepareAsync returns at once, so the catch sees only
                    // failures raised before preparing.
                    mediaPlayer.setVolume(0, 0);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    sendResponse(CODE_PLAY_FAILED);
                    Toast.makeText(LdxWallpaperService.this, "无法播放该文件", Toast.LENGTH_SHORT).show();
                }
            } else {
                sendResponse(CODE_NO_SURFACE);
            }
        }

        /**
         * Stops and resets before release, unlike onSurfaceDestroyed. Does nothing when no player
         * exists.
         */
        public void releasePlayer() {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        /**
         * setPackage keeps the broadcast inside this app. It carries the code and the current
         * videoPath, which a broadcast may have changed since playback began.
         */
        private void sendResponse(int code) {
            Intent response = new Intent();
            response.setAction("intent_action_response_result");
            response.setPackage(getPackageName());
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_RESPONSE_CODE, code);
            bundle.putString(EXTRA_VIDEO_FILE_PATH, videoPath);
            response.putExtras(bundle);
            sendBroadcast(response);
            Logger.log("发送设置壁纸响应code = "+code);
        }

        /**
         * The frame is drawn from the added callback's surfaceCreated, not at once. Each call adds
         * another callback.
         */
        protected void drawPreviewFrame(final File file) {
            if (surfaceHolder != null) {
                surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                    public void surfaceCreated(SurfaceHolder holder) {
                        Bitmap bitmap = BitmapUtils.retrieveVideoFrame(LdxWallpaperService.this, file.getAbsolutePath(),
                                ScreenUtils.getScreenWidth(LibraryApplication.getAppContext()), ScreenUtils.getScreenHeight(LibraryApplication.getAppContext())+ ScreenUtils.getNavigationBarH(LibraryApplication.getAppContext()));
                        int frameWidth = bitmap.getWidth();
                        int frameHeight = bitmap.getHeight();
                        int screenWidth = ScreenUtils.getScreenWidth(LibraryApplication.getAppContext());
                        int screenHeight = ScreenUtils.getScreenHeight(LibraryApplication.getAppContext())+ ScreenUtils.getNavigationBarH(LibraryApplication.getAppContext());

                        // Compares frame and screen aspect. A 1080x1920 frame gives 0.5625 against
                        // 0.45 for a 1080x2400 screen, so it is the wider one and is scaled to
                        // screen height. Otherwise it is scaled to screen width.
                        float frameAspect = ((float) frameWidth) * 1.0f / ((float) frameHeight);
                        float screenAspect = ((float) screenWidth) * 1.0f / ((float) screenHeight);
                        if (frameAspect > screenAspect) {
                            bitmap = BitmapUtils.fixReDraw(bitmap, screenHeight);
                        } else {
                            bitmap = BitmapUtils.fixDraw(bitmap, screenWidth);
                        }
                        Canvas c = surfaceHolder.lockCanvas();
                        // Drawn from the top-left corner without centring.
                        c.drawBitmap(bitmap, 0, 0, null);
                        surfaceHolder.unlockCanvasAndPost(c);
                        if(firstLaunch){
                            PermissionUtils.setMonUsingReason(true);
                            firstLaunch = false;
                        }else{
                            sendResponse(CODE_SUCCESS);
                            WallpaperManager instance = WallpaperManager.getInstance(LdxWallpaperService.this);
                            WallpaperInfo wallpaperInfo = instance.getWallpaperInfo();
                            Logger.log("wallpaperInfo = "+wallpaperInfo);
                            if (wallpaperInfo!=null){
                                String packageName = wallpaperInfo.getPackageName();
                                Logger.log("wallpaperInfo.packageName = "+packageName);
                                if (LibraryApplication.getAppContext().getPackageName().equals(packageName)){
                                    // 壁纸设置成功 打点
                                    EventUtils.onEvent(getApplicationContext(),"home0_button_set_wallpaper_completed");// 事件
                                    Logger.log("壁纸设置成功 文件路径 = "+file.getAbsolutePath());
                                    PrefStore prefStore = new PrefStore(LdxWallpaperService.this, "sugarBean");
                                    prefStore.put("WALLPAPER_VIDEO_PATH", file.getAbsolutePath());
                                    /*再用bus发消息*/
                                    BaseEvent event = new OnFuncSetSuccessEvent();
                                    event.taskId = taskId;
                                    EventBus.getDefault().post(event);
                                }
                            }
                        }
                    }

                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    }

                    public void surfaceDestroyed(SurfaceHolder holder) {
                    }
                });
            }
        }
    }

    /**
     * 读取视频文件路径
     */
    public String loadVideoPath() {
        String spPath = null;
        try {
            Logger.log("spPath = " + getPackageName());
            // MODE_MULTI_PROCESS makes the file reload from disk, so a path written by another
            // process of the app is seen. A found path is copied synchronously into
            // "video_wp_engine".
            Context spContext = getApplicationContext().createPackageContext(getPackageName(), CONTEXT_IGNORE_SECURITY);
            SharedPreferences sharedPreferences = spContext.getSharedPreferences(PACKAGE_PREFS_NAME, MODE_MULTI_PROCESS);
            spPath = sharedPreferences.getString(PACKAGE_PREFS_KEY, null);
            if (spPath != null) {
                //保存到壁纸持有的SharedPreferences
                getApplicationContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                        .edit().putString(PACKAGE_PREFS_KEY, spPath).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lookup order is the shared app file, then the wallpaper's own copy, then PrefStore. An
        // empty string falls through to PrefStore, and null is returned when nothing is found.
        if (spPath == null) {
            //从壁纸持有的SharedPreferences获取
            spPath = getApplicationContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString(PACKAGE_PREFS_KEY, null);
        }
        if(!TextUtils.isEmpty(spPath)){
            return spPath;
        }else{
            PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), AppConstants.exportFileSpName);
            return prefStore.getString(AppConstants.firstSetFilePathKey, null);
        }
    }

    /**
     * Starting the service runs onStartCommand, which opens the chooser. Without "dynamic" a video
     * is played.
     */
    public static void launch(Context c,int taskId) {
        Intent startServiceIntent = new Intent(c, LdxWallpaperService.class);
        startServiceIntent.putExtra("taskId",taskId);
        c.startService(startServiceIntent);
    }

    public static void launchDynamic(Context c,int taskId,boolean dynamic) {
        Intent startServiceIntent = new Intent(c, LdxWallpaperService.class);
        startServiceIntent.putExtra("taskId",taskId);
        startServiceIntent.putExtra("dynamic",dynamic);
        c.startService(startServiceIntent);
    }

    /**
     * Clear the wallpaper.
     */
    public void clearWallpaper() {
        try {
            WallpaperManager.getInstance(this).clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent keeps the previous taskId and isDynamic.
        if(intent!=null){
            taskId = intent.getIntExtra("taskId",0);
            isDynamic = intent.getBooleanExtra("dynamic",true);
        }
        // Runs on every start command, even with a null intent.
        applyLiveWallpaper();
        Logger.log("LdxWallpaperService  onStartCommand ");
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the service clears the wallpaper before releasing the last engine's player.
        clearWallpaper();
        // 释放VideoEngine
        if (engine != null) {
            engine.releasePlayer();
        }
        Logger.log("LdxWallpaperService  onDestroy ");
        engine = null;
    }
}

/*
 * Exercises the video live wallpaper. A video is downloaded from the local server, written under
 * the app's downloads directory and its path stored, just as the preview page does. The service is
 * then launched and must open the system live-wallpaper chooser for its own component. An engine
 * is created twice. The first, a preview, must report nothing. After the shadow marks this app's
 * wallpaper as chosen, the second must broadcast success, store the video path and post an event
 * with task id 42. The test registers on EventBus to collect those events and unregisters at the
 * end.
 */
package com.quateno.activity.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.quateno.project.R;
import com.quateno.ttldx.event.OnFuncSetSuccessEvent;
import com.quateno.ttldx.service.LdxWallpaperService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.LocalServer;

/** 视频动态壁纸：打开系统的动态壁纸选择页，引擎静音循环播放下载的视频，设上之后按代码的方式回报成功 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLiveWallpaperManager.class)
public class LiveWallpaperTest {

    /**
     * Task ids of the success events, in the order they arrive.
     */
    final List<Integer> successes = new ArrayList<>();

    @Subscribe
    public void onSet(OnFuncSetSuccessEvent event) {
        successes.add(event.taskId);
    }

    @BeforeClass
    public static void startServer() {
        LocalServer.ensureStarted();
    }

    /** 系统建一个引擎并给它一块画面 */
    static LdxWallpaperService.VideoEngine showEngine(LdxWallpaperService service, SurfaceHolder holder) {
        // Calls onCreate before onSurfaceCreated, then advances the main looper 100 ms so work the
        // engine posted can run.
        LdxWallpaperService.VideoEngine engine = (LdxWallpaperService.VideoEngine) service.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return engine;
    }

    @Test
    public void playsTheDownloadedVideoAndReportsSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        // 预览页下载好视频后做的事：存下文件路径，启动服务
        String server = app.getString(R.string.server_interface);
        // Fetches files/video/w6.mp4, resolved against the server_interface base string.
        byte[] video = new OkHttpClient().newCall(new Request.Builder().url(server + "files/video/w6.mp4").build()).execute().body().bytes();
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "w6.ldx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(video);
        }
        // Keyed by the file's absolute path, with a 3000 ms duration and a 10 ms preparation
        // delay, so the engine's player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 10));
        new PrefStore(app, AppConstants.exportFileSpName).put(AppConstants.firstSetFilePathKey, file.getAbsolutePath());
        // Only records a start intent. The service is then built from that intent by hand, with
        // startCommand flags 0 and start id 1.
        LdxWallpaperService.launchDynamic(app, 42, true);
        Intent start = shadowOf(app).getNextStartedService();

        LdxWallpaperService service = Robolectric.buildService(LdxWallpaperService.class, start).create().startCommand(0, 1).get();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName self = new ComponentName(app, LdxWallpaperService.class);
        assertEquals(self, chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // 选择页的预览引擎：开始播放，还不回报
        SurfaceHolder holder = new SurfaceView(app).getHolder();
        showEngine(service, holder);
        // The chooser's preview engine must not report success.
        assertTrue(successes.isEmpty());

        // 用户点"设置"：系统设上本应用的动态壁纸，再建桌面上的引擎
        ShadowLiveWallpaperManager.chooseLive(self);
        showEngine(service, holder);

        Intent response = null;
        // Keeps the last broadcast with the response action. If none was sent, response stays null
        // and the next line throws.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("intent_action_response_result".equals(sent.getAction())) {
                response = sent;
            }
        }
        assertEquals(LdxWallpaperService.CODE_SUCCESS, response.getIntExtra(LdxWallpaperService.EXTRA_RESPONSE_CODE, 0));
        assertEquals(file.getAbsolutePath(), new PrefStore(app, "sugarBean").getString("WALLPAPER_VIDEO_PATH", ""));
        // Exactly one success event, carrying the task id passed to launchDynamic.
        assertEquals(List.of(42), successes);
        EventBus.getDefault().unregister(this);
    }
}

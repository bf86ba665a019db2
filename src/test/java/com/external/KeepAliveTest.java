package com.external;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;

import androidx.appcompat.app.AppCompatActivity;

import com.prisanex.WallpaperLauncher;
import com.quateno.service.daemon.DaemonService;

import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.main.ScreenMonitor;
import com.rentavan.BatteryReceiver;
import com.rentavan.HeadsetReceiver;
import com.rentavan.SystemDialogReceiver;
import com.rentavan.WifiReceiver;

import net.oreo.TimeRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ext.job.JobRegistrar;
import ext.wallpaper.DefaultWallpaperRenderer;

/** The keep-alive parts as Android starts them: broadcasts, the job, the screen and scene watchers, the wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeepAliveTest
{
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootCompletedRegistersTheJobThatHoldsTenMinutesAndReschedules()
    {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle();
        assertNotNull(scheduler.getPendingJob(JobRegistrar.JOB_ID));

        RegisterJobService job = Robolectric.setupService(RegisterJobService.class);
        assertTrue(job.onStartJob(null));
        assertTrue(RegisterJobService.running);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(shadowOf(job).getIsRescheduleNeeded());
        scheduler.cancelAll();
        job.onDestroy();
        assertFalse(RegisterJobService.running);
        assertNotNull(scheduler.getPendingJob(JobRegistrar.JOB_ID));
    }

    @Test
    public void screenEventsReachTheMonitorsListenersOncePerChange()
    {
        List<String> seen = new ArrayList<>();
        ScreenMonitor.getInstance().addListener(new ScreenMonitor.ScreenStateListener()
        {
            public void onScreenOn()
            {
                seen.add("on");
            }

            public void onScreenOff()
            {
                seen.add("off");
            }

            public void onUserPresent()
            {
                seen.add("present");
            }
        }, new BroadcastReceiver()
        {
            public void onReceive(Context context, Intent intent)
            {
                seen.add(intent.getAction());
            }
        });
        for (String action : new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT})
        {
            app.sendBroadcast(new Intent(action));
            idle();
        }
        assertEquals(List.of("off", ScreenMonitor.SCREEN_OFF_TAG, "on", ScreenMonitor.SCREEN_ON_TAG, "present", ScreenMonitor.USER_PRESENT_TAG), seen);
    }

    @Test
    public void sceneWatchersReportChangesNotTheFirstState()
    {
        List<String> seen = new ArrayList<>();
        new BatteryReceiver(app, () -> seen.add("battery")).startReceiving();
        new HeadsetReceiver(app, new HeadsetReceiver.HeadsetListener()
        {
            public void onPlugged()
            {
                seen.add("plugged");
            }

            public void onUnplugged()
            {
                seen.add("unplugged");
            }
        }).startReceiving();
        new WifiReceiver(app, () -> seen.add("wifi")).startReceiving();
        new SystemDialogReceiver(app, new SystemDialogReceiver.DialogListener()
        {
            public void onHomeKeyPressed()
            {
                seen.add("home");
            }

            public void onRecentAppsPressed()
            {
                seen.add("recents");
            }
        }).startReceiving();

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 0));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        idle();
        assertEquals(List.of("battery", "plugged", "wifi", "home", "recents"), seen);
        assertTrue(TimeRecord.INSTANCE.getDismissTime() > 0);
    }

    @Test
    public void wallpaperEngineDrawsTheSavedCopyOfTheUsersWallpaper() throws Exception
    {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the live wallpaper is ours and a copy of the user's wallpaper was saved when it was set
        java.io.File copy = new java.io.File(app.getExternalFilesDir(""), "wallpaper/wallpaper.png");
        copy.getParentFile().mkdirs();
        Bitmap users = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        users.eraseColor(Color.rgb(200, 30, 60));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(copy))
        {
            users.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        android.app.WallpaperManager wm = android.app.WallpaperManager.getInstance(app);
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT"); // as the system picker does
        wm.setWallpaperComponent(new android.content.ComponentName(app, ExtWallpaperService.class));
        ExtWallpaperService service = Robolectric.setupService(ExtWallpaperService.class);
        DefaultWallpaperRenderer renderer = new DefaultWallpaperRenderer(app, service, 2);
        renderer.start();
        Bitmap frame = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 100 && frame.getPixel(45, 80) != Color.rgb(200, 30, 60); i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            Thread.sleep(30);
            if (renderer.needsRedraw()) renderer.draw(new Canvas(frame));
        }
        assertEquals(Color.rgb(200, 30, 60), frame.getPixel(45, 80));
        assertFalse(renderer.needsRedraw());
    }
    @Test
    public void mainProcessActionStartsTheDaemonServiceWhoseNotificationGoesWithIt()
    {
        app.sendBroadcast(new Intent(MainProcessReceiver.ACTION_MAIN_PROCESS_RECEIVER).setPackage(app.getPackageName()));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DaemonService.class.getName(), started.getComponent().getClassName());
        ServiceController<DaemonService> daemon = Robolectric.buildService(DaemonService.class, started).create();
        assertNotNull(shadowOf(daemon.get()).getLastForegroundNotification());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(DaemonService.NOTIFICATION_ID, shadowOf(daemon.get()).getLastForegroundNotification());
        daemon.destroy();
        assertNull(shadowOf(nm).getNotification(DaemonService.NOTIFICATION_ID));
        assertEquals(DaemonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void guideDialogIsThrottledAndItsOkOpensTheChooserForTheWallpaperService()
    {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(WallpaperLauncher.INSTANCE.showGuideDialog(activity, false));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(WallpaperLauncher.INSTANCE.showGuideDialog(activity, false));
        dialog.findViewById(keepalive.R.id.guidePositive).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName service = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(ExtWallpaperService.class.getName(), service.getClassName());
        assertEquals(2, ExtWallpaperService.pendingEngineFlags);
        assertFalse(dialog.isShowing());
    }
}

/*
 * Robolectric tests that drive the upgrade flow against a local stub server. Each test builds a
 * plain host activity, asks the singleton UpgradeManager to check for an update, and idles the
 * main looper until a dialog shows. Clicking upgrade makes the app start NotificationService,
 * which the test creates and starts by hand. The service then opens TranslucentActivity as the
 * progress page, which the test also builds. Intents are taken in order from the shadow
 * application's started-service and started-activity queues, so each test must read them in the
 * order the app starts them. The stub's forced-upgrade switch is posted over HTTP before and after
 * every test.
 */
package com.quateno.upgrade;

import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quateno.project.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.server.LocalServer;

/** 版本升级：服务器有新版本时弹框，升级时带进度下载并经FileProvider交给安装器；强制升级不能取消；没有新版本不弹框 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
        // the download's progress reaches the main thread from a background thread
        Screens.freshEventBus();
    }


    @Before
    public void server() throws Exception {
        // Runs before forced(), which needs the stub server to be answering.
        LocalServer.ensureStarted();
        // A forced-upgrade test that failed before its @After ran would otherwise leave the cancel
        // button hidden for this test.
        forced(false);
        // 手机的存储卡已挂载
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 管理器是进程里的单例：前一个测试留下的升级框按新进程那样关掉
        UpgradeManager manager = UpgradeManager.getInstance(RuntimeEnvironment.getApplication());
        // The field is null when no check has run yet in this process.
        if (manager.dialog != null) {
            manager.dialog.dismiss();
        }
    }

    @After
    public void reset() throws Exception {
        // Puts the switch back so later tests sharing the same stub server see a normal upgrade.
        forced(false);
    }

    /**
     * Appends the path to the server_interface base URL and returns the body decoded as UTF-8.
     * getInputStream throws on an HTTP error status, so a failed stub call fails the calling test.
     */
    private static String http(String method, String path) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HttpURLConnection c = (HttpURLConnection) new URL(context.getString(R.string.server_interface) + path).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static void forced(boolean forced) throws Exception {
        // Only the side effect on the stub matters; the response body is discarded.
        http("POST", "stub/forcedUpgrade?forced=" + forced);
    }

    /**
     * Polls for up to 20 seconds. Each round runs the main looper's pending tasks, so work posted
     * from the download or network threads gets delivered, then sleeps 20 ms. It returns silently
     * on timeout or interrupt, leaving the caller's assertions to report the failure. If the
     * condition is already true, it returns without idling at all.
     */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** 像主页那样静默检测 */
    private Dialog check(Activity host, boolean silent) {
        UpgradeManager.getInstance(host).checkUpdate(silent);
        // If nothing shows within the timeout, the returned dialog is null or hidden, and the
        // caller's first lookup or assertion fails.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }


    @Test
    public void newerVersionDownloadsWithProgressAndGoesToTheInstaller() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = check(host, true);
        // The stub offers version 9.0.0, and the dialog shows it with a leading "V".
        assertEquals("V9.0.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        // With the forced switch off, the cancel button is offered.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_cancel).getVisibility());

        // 升级：文件还没下载过，交给下载服务
        dialog.findViewById(R.id.tv_update).performClick();
        assertFalse(dialog.isShowing());
        // Robolectric only records service starts, so the test creates the service and calls
        // onStartCommand itself.
        Intent serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), serviceIntent.getComponent().getClassName());
        NotificationService service = Robolectric.buildService(NotificationService.class, serviceIntent).create().get();
        service.onStartCommand(serviceIntent, 0, 1);

        // 透明页显示下载进度
        Intent progressIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TranslucentActivity.class.getName(), progressIntent.getComponent().getClassName());
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(progressIntent.getBooleanExtra("forceUpdate", true));
        TranslucentActivity progress = Robolectric.buildActivity(TranslucentActivity.class, progressIntent).setup().get();
        SeekBar bar = progress.progressBar;

        // 下载完成：进度到100，标记完成，经FileProvider交给安装器
        Intent[] install = new Intent[1];
        // A one-element array lets the lambda store the intent it found. The first activity
        // started after the progress page is taken as the installer intent.
        await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(100, bar.getProgress());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install[0].getAction());
        // The APK is exposed through the FileProvider under the external files Download directory,
        // named by version: 9.0.0.apk.
        assertEquals("content://com.ralmenex.zmztbz.fileprovider/external_files/Download/9.0.0.apk", install[0].getData().toString());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "9.0.0.apk");
        try (InputStream in = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_interface) + "files/apk/callshow-9.0.0.apk").openStream()) {
            // 服务器每次现做安装包(时间戳不同)：比长度与包头
            byte[] saved = Files.readAllBytes(apk.toPath());
            assertEquals(in.readAllBytes().length, saved.length);
            // An APK is a zip archive, so its first two bytes are the zip signature.
            assertEquals("PK", new String(saved, 0, 2, "ISO-8859-1"));
        }
        // The completion flag lives in the "sugarBean" preferences under the
        // download_complete_flag key.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("sugarBean", Context.MODE_PRIVATE)
                .getBoolean(RuntimeEnvironment.getApplication().getString(R.string.download_complete_flag), false));
    }

    /** 服务器对下载回错误时，错误页不当安装包交给安装器 */
    @Test
    public void downloadAnsweredWithAnErrorIsNotInstalled() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = check(host, true);
        Context context = RuntimeEnvironment.getApplication();
        // Points downloadUrl_v at a files/none path that the stub answers with an error. commit()
        // writes synchronously, so the value is in place before the click.
        context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).edit()
                .putString("downloadUrl_v", context.getString(R.string.server_interface) + "files/none/9.0.0.apk").commit();
        dialog.findViewById(R.id.tv_update).performClick();
        Intent serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        NotificationService service = Robolectric.buildService(NotificationService.class, serviceIntent).create().get();
        service.onStartCommand(serviceIntent, 0, 1);
        Robolectric.buildActivity(TranslucentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();

        // There is no event to wait for here, so the loop just idles the looper for a fixed 3
        // seconds before checking that nothing happened.
        long end = System.currentTimeMillis() + 3000;
        await(() -> System.currentTimeMillis() > end);
        // No installer activity was started for the error response.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE)
                .getBoolean(context.getString(R.string.download_complete_flag), false));
    }

    @Test
    public void forcedUpgradeCannotBeDismissed() throws Exception {
        // Must be set before the check so the stub's answer marks the upgrade as forced.
        forced(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = check(host, true);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_cancel).getVisibility());
        // Back is ignored while the forced dialog is showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_update).performClick();
        Intent serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        NotificationService service = Robolectric.buildService(NotificationService.class, serviceIntent).create().get();
        service.onStartCommand(serviceIntent, 0, 1);
        // 强制升级的进度框没有按钮
        Intent progressIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The default is false, so this passes only if the extra is present and true.
        assertTrue(progressIntent.getBooleanExtra("forceUpdate", false));
        Robolectric.buildActivity(TranslucentActivity.class, progressIntent).setup();
        // The forced progress dialog hides the bottom buttons and keeps only the progress row.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_progress).getVisibility());
    }

    @Test
    public void noNewerVersionNoDialog() throws Exception {
        // 装的已是服务器上的版本
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "9.0.0";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A non-silent check tells the user by toast when there is nothing newer.
        UpgradeManager.getInstance(host).checkUpdate(false);
        await(() -> "暂无版本更新！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂无版本更新！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // The stub records what it received at the upgrade-info path, showing the app reported the
        // version set above.
        assertTrue(http("GET", "stub/received?path=dzldx/api/config/appUpgradeInfo").contains("\"appVersion\":\"9.0.0\""));
    }
}

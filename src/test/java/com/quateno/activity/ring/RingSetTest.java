/*
 * Tests setting a ring as the phone ringtone or alarm, collecting and uncollecting, and opening
 * the colour-ring H5 page. Each test starts from a newly built ring home with a guest session,
 * stored launch configs and a media provider registered under the authority "media". External
 * storage is mounted with read and write storage permissions granted, while the write-settings
 * app-op is left denied. A ring is expanded by tapping its row, which also starts its audio.
 * Results are read from the media table, system settings, preferences and the requests the server
 * recorded.
 */
package com.quateno.activity.ring;

import com.quateno.ttldx.Screens;
import static com.quateno.activity.PageTestSupport.await;
import static com.quateno.activity.PageTestSupport.idle;
import static com.quateno.activity.PageTestSupport.received;
import static com.quateno.activity.PageTestSupport.serverData;
import static com.quateno.activity.PageTestSupport.storeLaunchConfigs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.common.android.library_common.util.AppState;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quateno.bean.ring.BN_Ring;
import com.quateno.project.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServer;

/** 设为来电铃声/闹钟（激励视频、存储和修改系统设置权限、下载、应用、上报、成功弹窗）；收藏与取消；彩铃打开H5 */
@RunWith(RobolectricTestRunner.class)
public class RingSetTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }


    /** The system's media table: what applyRingtone registers. */
    public static class MediaTable extends ContentProvider {
        /**
         * Static, so rows pile up across tests. Assertions only look at the last one.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns no rows, with only an _id column.
            return new MatrixCursor(new String[]{"_id"});
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The new id is the row count after adding, so the first insert returns the given uri
            // with 1 appended.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Both fields are rebuilt before every test by openRingHome.
     */
    ActivityController<AC_ContainFGBase> controller;
    FG_RingList_V2 list;

    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    @Before
    public void openRingHome() {
        // the collections are read back as the shared guest: no session left by an earlier test
        AppState.token = "";
        AppState.uid = "";
        storeLaunchConfigs();
        Robolectric.setupContentProvider(MediaTable.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 还没给"修改系统设置"
        writeSettings(AppOpsManager.MODE_ERRORED);
        controller = Robolectric.buildActivity(AC_ContainFGBase.class,
                AC_ContainFGBase.createIntent(RuntimeEnvironment.getApplication(), FG_RingList_V2.class.getName(), "")).setup();
        list = (FG_RingList_V2) controller.get().getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
        // More than 4 rings and a bound adapter position 4 are needed, because the tests expand
        // ring index 2, which sits at adapter position 4.
        await(() -> list.ringAdapter.getRings().size() > 4 && list.recyclerview.findViewHolderForAdapterPosition(4) != null);
    }

    /**
     * Sets the write-settings app-op for this app's uid and package. MODE_ERRORED denies the
     * permission and MODE_ALLOWED grants it.
     */
    private static void writeSettings(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /** Taps a ring (it plays and opens its buttons) and returns its row. */
    private View expand(int index) {
        // Adapter position is index + 2. The audio duration is registered before the tap so
        // playback can start. The row is fetched again after expansion, so the caller gets the
        // view bound at that position now.
        BN_Ring ring = list.ringAdapter.getRings().get(index);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.getAudioUrl()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        list.recyclerview.findViewHolderForAdapterPosition(index + 2).itemView.findViewById(R.id.ll_ring_content).performClick();
        await(ring::isExpand);
        return list.recyclerview.findViewHolderForAdapterPosition(index + 2).itemView;
    }

    /**
     * Returns the last body the log endpoint received. With none received the index would be -1,
     * which is why the wait below checks the size first.
     */
    private JsonObject lastReport() {
        JsonElement all = received("dzldx/api/log/addUserContentLogV2");
        return all.getAsJsonArray().get(all.getAsJsonArray().size() - 1).getAsJsonObject();
    }

    @Test
    public void setAsRingtoneThenAsAlarm() {
        Activity page = controller.get();
        BN_Ring ring = list.ringAdapter.getRings().get(0);
        expand(0).findViewById(R.id.ll_set_phone_ring).performClick();
        idle();
        // 激励视频看完关掉，回到本页继续
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                new PrefStore(page, "AD_INFO").getString("AD_RING_TIME", ""));
        controller.pause().resume();
        idle();

        // 还不能修改系统设置：去系统页开启，回来后下载并设置
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.getAction());
        writeSettings(AppOpsManager.MODE_ALLOWED);
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, null);
        // Waits for the success dialog and for the last report to be type RBT for this ring's id.
        await(() -> list.getFragmentManager().findFragmentByTag("FuncSetSuccessDialogFragment") != null
                && received("dzldx/api/log/addUserContentLogV2").size() > 0
                && "RBT".equals(lastReport().get("type").getAsString()) && ring.getId().equals(lastReport().get("id").getAsString()));

        String ringtone = Settings.System.getString(page.getContentResolver(), Settings.System.RINGTONE);
        assertEquals(ring.getTitle(), MediaTable.rows.get(MediaTable.rows.size() - 1).getAsString("title"));
        assertTrue(ringtone.startsWith("content://media/"));
        assertEquals(ring.getTitle(), new PrefStore(page, "USER_INFO").getString("DEFAULT_SOUND_NAME", ""));
        assertEquals("RBT", lastReport().get("type").getAsString());
        assertEquals(ring.getId(), lastReport().get("id").getAsString());
        assertNotNull(list.getFragmentManager().findFragmentByTag("FuncSetSuccessDialogFragment"));

        ((androidx.fragment.app.DialogFragment) list.getFragmentManager().findFragmentByTag("FuncSetSuccessDialogFragment")).dismiss();
        idle();
        BN_Ring alarm = list.ringAdapter.getRings().get(2);
        // No settings request is expected this time, because write-settings stayed MODE_ALLOWED
        // from earlier in this test.
        expand(2).findViewById(R.id.ll_set_naozhong).performClick();
        idle();
        controller.pause().resume();
        await(() -> Settings.System.getString(page.getContentResolver(), Settings.System.ALARM_ALERT) != null
                && list.getFragmentManager().findFragmentByTag("FuncSetSuccessDialogFragment") != null
                && "ALARM".equals(lastReport().get("type").getAsString()) && alarm.getId().equals(lastReport().get("id").getAsString()));
        assertNotNull(Settings.System.getString(page.getContentResolver(), Settings.System.ALARM_ALERT));
        assertEquals("ALARM", lastReport().get("type").getAsString());
        assertEquals(alarm.getId(), lastReport().get("id").getAsString());
    }

    /**
     * Reads the guest's collections that the server holds, matching by ring id.
     */
    private boolean serverHasCollected(String id) {
        for (JsonElement e : serverData("dzldx/api/ring/listCollections").getAsJsonObject().getAsJsonArray("list")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void collectAndUncollectAreKeptByTheServer() {
        // 第2行是广告，第3行是第二首
        BN_Ring ring = list.ringAdapter.getRings().get(2);
        expand(2).findViewById(R.id.ll_set_collect).performClick();
        await(ring::isCollection);
        assertTrue(serverHasCollected(ring.getId()));
        assertNotNull(list.getFragmentManager().findFragmentByTag("FavSuccessDialogFragment"));
        // Position 4 is ring index 2's row. Its collect label switches to ring_hint_4_2 once the
        // ring is collected.
        android.widget.TextView label = list.recyclerview.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_collect);
        assertEquals(controller.get().getString(R.string.ring_hint_4_2), label.getText().toString());

        // Tapping the same button again uncollects the ring, and the server must drop it.
        list.recyclerview.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.ll_set_collect).performClick();
        await(() -> !ring.isCollection());
        assertFalse(serverHasCollected(ring.getId()));
    }

    @Test
    public void colourRingOpensTheH5Page() {
        BN_Ring ring = list.ringAdapter.getRings().get(0);
        expand(0).findViewById(R.id.ll_set_ring).performClick();
        idle();
        Intent h5 = shadowOf(controller.get()).getNextStartedActivity();
        // The ring id is appended as the wno query value.
        String url = "https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno=" + ring.getId();
        assertEquals("com.quateno.h5.ui.activity.home.FG_WebviewPage", h5.getStringExtra("fragmentName"));
        // Only checks that the url appears in the extras' string form, not which extra key holds
        // it.
        assertTrue(h5.getExtras().toString(), h5.getExtras().toString().contains(url));
    }
}

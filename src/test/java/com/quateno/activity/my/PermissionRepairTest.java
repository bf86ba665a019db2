/*
 * Tests AC_PermissionCheck hosting FG_PermissionCheckHomePage, whose nested vendor fragment
 * depends on Build.BRAND. Tests overwrite BRAND by reflection; restoreBrand puts back the value
 * captured when the test instance was built and drops any EventBus registration. Three cases are
 * covered. The first is the brand-to-fragment mapping. The second is the Xiaomi item list, opening
 * overlay settings, and the back-key dialog. The third is that on a google device, once every
 * permission and flag is granted, a pause/resume cycle posts one ET_PhoneShowSpecialLogic and
 * finishes the page.
 */
package com.quateno.activity.my;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static com.quateno.activity.PageTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.quateno.bean.eventtypes.ET_PhoneShowSpecialLogic;
import com.quateno.project.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** 权限修复页：按机型放对应的权限页；去开启打开系统设置；没开全返回时挽留；开全后通知发起页继续 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRepairTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }

    /**
     * Read when JUnit builds the instance for each test, before any test body changes BRAND.
     */
    private final String brand = Build.BRAND;
    /**
     * Task ids of received events, in the order they were posted.
     */
    final List<Integer> events = new ArrayList<>();

    @After
    public void restoreBrand() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        // Only allGrantedContinuesTheSetting registers, so the check skips unregistering in the
        // other tests.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void on(ET_PhoneShowSpecialLogic event) {
        events.add(event.taskId);
    }

    /**
     * Returns the controller rather than the activity so a test can later drive lifecycle steps
     * such as pause and resume.
     */
    private static ActivityController<AC_PermissionCheck> repair(Bundle args) {
        ActivityController<AC_PermissionCheck> controller = Robolectric.buildActivity(AC_PermissionCheck.class,
                AC_PermissionCheck.createIntent(RuntimeEnvironment.getApplication(), FG_PermissionCheckHomePage.class.getName(), "", args)).setup();
        idle();
        return controller;
    }

    private static AC_PermissionCheck openRepair(Bundle args) {
        return repair(args).get();
    }

    private static Fragment vendorPage(AC_PermissionCheck page) {
        // Two levels of nesting: the activity's ll_fragment holds the home page, whose child
        // manager holds the vendor page in ll_permission_root.
        Fragment home = page.getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
        return home.getChildFragmentManager().findFragmentById(R.id.ll_permission_root);
    }

    @Test
    public void vendorPageFitsTheDevice() {
        // Parallel arrays: brands[i] must produce pages[i]; "google" matches no vendor and gets
        // the generic FG_PermissionCheck_V2.
        String[] brands = {"HUAWEI", "Xiaomi", "OPPO", "vivo", "google"};
        Class<?>[] pages = {FG_PermissionCheck_Huawei.class, FG_PermissionCheck_Xiaomi_V2.class, FG_PermissionCheck_Oppo_V2.class,
                FG_PermissionCheck_Vivo_V2.class, FG_PermissionCheck_V2.class};
        for (int i = 0; i < brands.length; i++) {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brands[i]);
            assertEquals(brands[i], pages[i], vendorPage(openRepair(FG_PermissionCheckHomePage.createBundle("my"))).getClass());
        }
    }

    @Test
    public void openSettingsAndStayOrLeave() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        AC_PermissionCheck page = openRepair(FG_PermissionCheckHomePage.createBundle("my"));
        LinearLayout items = vendorPage(page).getView().findViewById(R.id.ll_permission_items);
        // The Xiaomi page lists three permission rows; the first is the overlay permission, still
        // ungranted, so its button reads permission_open.
        assertEquals(3, items.getChildCount());
        View overlay = items.getChildAt(0);
        assertEquals("悬浮窗", ((TextView) overlay.findViewById(R.id.tv_permission_name)).getText().toString());
        assertEquals(page.getString(R.string.permission_open), ((TextView) overlay.findViewById(R.id.tv_permission_open)).getText().toString());

        overlay.findViewById(R.id.tv_permission_open).performClick();
        // The overlay row opens the system overlay-permission screen for a result, so the page can
        // recheck on return.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(page).getNextStartedActivityForResult().intent.getAction());

        // 没开全就返回：挽留弹窗，"残忍离开"才关页面
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        // With permissions still missing, back shows a dialog instead of closing; only its
        // tv_close button finishes the page.
        View guide = ShadowDialog.getLatestDialog().findViewById(R.id.tv_close);
        assertFalse(page.isFinishing());
        guide.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void allGrantedContinuesTheSetting() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "google");
        EventBus.getDefault().register(this);
        Application app = RuntimeEnvironment.getApplication();
        // The ring-for-someone type is what selects TASKID_SET_RING_FOR_SOMEONE as the event
        // posted once everything is granted.
        ActivityController<AC_PermissionCheck> controller = repair(FG_PermissionCheckHomePage.createArguments(FG_PermissionCheckHomePage.TYPE_RING_FOR_SOMEONE, "set_show"));
        AC_PermissionCheck page = controller.get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.custom_head_view).getVisibility());
        // No event is posted while permissions are still missing.
        assertTrue(events.isEmpty());

        // Five conditions make "all granted": overlay drawing, WRITE_SETTINGS, this package in the
        // notification-listener setting, and the two USER_INFO flags.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        // The setting holds "package/class" entries, so only the package part has to match this
        // app.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/x.Listener");
        PrefStore flags = new PrefStore(app, "USER_INFO");
        flags.put(AppConstants.lockedShowPermissionKey, true);
        flags.put(AppConstants.upFlowPermissionKey, true);
        // 从系统设置回来
        controller.pause().resume();
        idle();

        // Exactly one event with the ring-for-someone task id, not one per granted permission.
        assertEquals(java.util.Collections.singletonList(ET_PhoneShowSpecialLogic.TASKID_SET_RING_FOR_SOMEONE), events);
        assertTrue(page.isFinishing());
    }
}

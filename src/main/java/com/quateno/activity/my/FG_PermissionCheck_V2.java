/*
 * Builds one row per PermissionItem from buildItems and refreshes the row labels in each onResume,
 * which runs again after the user comes back from a settings screen. When a type argument is
 * present and PermissionUtils reports every permission granted, the page posts
 * ET_PhoneShowSpecialLogic with the matching task id and finishes. The back key reaches this page
 * through the host activity and is handed to the parent FG_PermissionCheckHomePage. Subclasses
 * change the checked set by overriding buildItems, and baseItems gives the three common entries.
 */
package com.quateno.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.OnKeyDownListener;
import com.quateno.activity.FG_Tab;
import com.quateno.bean.eventtypes.ET_PhoneShowSpecialLogic;
import com.quateno.project.R;
import com.quateno.utils.EventUtils;
import com.quateno.utils.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检测页（其它机型）：列出来电秀要用的权限和开启状态，点一项去系统设置里开启。
 * 全部开启后按type通知发起设置的页面继续，并关闭检测页。各品牌的页面改写权限项。
 */
public class FG_PermissionCheck_V2 extends FG_Tab implements OnKeyDownListener {
    /**
     * Request code passed with every settings screen these items open.
     */
    public static final int REQUEST_PERMISSION = 3001;

    /**
     * type stays null when it is not passed, which selects the show title and skips the automatic
     * finish.
     */
    protected String type, pageSource;
    protected LinearLayout ll_permission_items;
    /**
     * Order matters: row i of ll_permission_items shows items.get(i).
     */
    protected List<PermissionItem> items;

    /**
     * 一项权限：名称、是否已开启、去开启
     */
    protected abstract class PermissionItem {
        final String name;

        PermissionItem(String name) {
            this.name = name;
        }

        /**
         * Checked on every refresh and again before a tap opens settings.
         */
        abstract boolean isGranted();

        /**
         * Sends the user to the matching settings screen; the new state is read when onResume
         * refreshes.
         */
        abstract void open();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            pageSource = bundle.getString("pageSource");
        }
        // 返回键由本页处理：权限没开全时先挽留
        ((AC_ContainFGBase) getActivity()).setOnKeyDownListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super still runs for the base's setup, but its returned view is discarded; this page's
        // own layout is attached through addChildView below.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fg_permission_check, container, false);
        TextView tv_permission_title = view.findViewById(R.id.tv_permission_title);
        // Both ring types get the ring title; any other value, null included, gets the show title.
        if (FG_PermissionCheckHomePage.TYPE_RING_FOR_ALL.equals(type) || FG_PermissionCheckHomePage.TYPE_RING_FOR_SOMEONE.equals(type)) {
            tv_permission_title.setText(getResources().getString(R.string.permission_check_ring));
        } else {
            tv_permission_title.setText(getResources().getString(R.string.permission_check_show));
        }
        ll_permission_items = view.findViewById(R.id.ll_permission_items);
        items = buildItems();
        for (final PermissionItem item : items) {
            // Inflated with attachToRoot false and added right after, so rows land in the same
            // order as items.
            View row = inflater.inflate(R.layout.item_permission_check, ll_permission_items, false);
            ((TextView) row.findViewById(R.id.tv_permission_name)).setText(item.name);
            row.findViewById(R.id.tv_permission_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a granted item do nothing, not even the click statistic.
                    if (!item.isGranted()) {
                        EventUtils.onEvent(getActivity(), "permissionpage_button_open");
                        item.open();
                    }
                }
            });
            ll_permission_items.addView(row);
        }
        EventUtils.onEvent(getActivity(), "permissionpage_view");
        // The empty title makes FG_Tab hide the shared header.
        return addChildView(view, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on first display, so labels are correct before any tap.
        refreshItems();
        // 全部开启：发起页面按type继续设置，检测页关闭；从"我的"进来的（没有type）只显示状态
        if (type != null && PermissionUtils.hasAllPermissions()) {
            EventBus.getDefault().post(new ET_PhoneShowSpecialLogic(taskIdOf(type)));
            finishActivity();
        }
    }

    protected void refreshItems() {
        // Indexes children by item position, relying on the rows having been added in items order.
        for (int i = 0; i < items.size(); i++) {
            TextView open = ll_permission_items.getChildAt(i).findViewById(R.id.tv_permission_open);
            if (items.get(i).isGranted()) {
                open.setText(getResources().getString(R.string.permission_opened));
                // Resource 0 clears the button background for a granted item.
                open.setBackgroundResource(0);
            } else {
                open.setText(getResources().getString(R.string.permission_open));
                open.setBackgroundResource(R.drawable.default_setting_btn);
            }
        }
    }

    /**
     * Maps type to a task id. For example TYPE_RING_FOR_ALL gives TASKID_SET_RING_FOR_ALL, while
     * any string not matched below falls through to TASKID_SET_SHOW_FOR_ALL.
     */
    private static int taskIdOf(String type) {
        if (FG_PermissionCheckHomePage.TYPE_SHOW_FOR_SOMEONE.equals(type)) {
            return ET_PhoneShowSpecialLogic.TASKID_SET_SHOW_FOR_SOMEONE;
        } else if (FG_PermissionCheckHomePage.TYPE_RING_FOR_ALL.equals(type)) {
            return ET_PhoneShowSpecialLogic.TASKID_SET_RING_FOR_ALL;
        } else if (FG_PermissionCheckHomePage.TYPE_RING_FOR_SOMEONE.equals(type)) {
            return ET_PhoneShowSpecialLogic.TASKID_SET_RING_FOR_SOMEONE;
        }
        return ET_PhoneShowSpecialLogic.TASKID_SET_SHOW_FOR_ALL;
    }

    /**
     * 所有机型都要的三项：悬浮窗、修改系统设置、通知使用权
     */
    protected List<PermissionItem> baseItems() {
        // A mutable list, so buildItems can append more items after these three.
        List<PermissionItem> list = new ArrayList<>();
        list.add(new PermissionItem("悬浮窗") {
            @Override
            boolean isGranted() {
                return PermissionUtils.canDrawOverlays();
            }

            @Override
            void open() {
                // The package URI points the overlay screen at this app.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + LibraryApplication.getAppContext().getPackageName()));
                getActivity().startActivityForResult(intent, REQUEST_PERMISSION);
                PermissionUtils.setMonUsingReason(true);
            }
        });
        list.add(new PermissionItem("修改系统设置") {
            @Override
            boolean isGranted() {
                return PermissionUtils.canWriteSettings();
            }

            @Override
            void open() {
                PermissionUtils.openWriteSettings(getActivity(), REQUEST_PERMISSION, false, 0);
            }
        });
        list.add(new PermissionItem("通知使用权") {
            @Override
            boolean isGranted() {
                return PermissionUtils.isNotificationListenerEnabled();
            }

            @Override
            void open() {
                PermissionUtils.openNotificationListenerSettings(getActivity(), REQUEST_PERMISSION, false, 0);
            }
        });
        return list;
    }

    /**
     * 查不到状态的机型：锁屏显示和后台弹出界面去应用详情里开启，去开启后记下已开启
     */
    protected List<PermissionItem> buildItems() {
        // Five rows: the three base items, then the two flags, in this order.
        List<PermissionItem> list = baseItems();
        list.add(new FlagItem("锁屏显示", AppConstants.lockedShowPermissionKey));
        list.add(new FlagItem("后台弹出界面", AppConstants.upFlowPermissionKey));
        return list;
    }

    /**
     * State comes from the USER_INFO preferences, not from the system, so an item reports only
     * whether the user has tapped it.
     */
    protected class FlagItem extends PermissionItem {
        final String key;
        final PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");

        FlagItem(String name, String key) {
            super(name);
            this.key = key;
        }

        @Override
        boolean isGranted() {
            // False until the first tap on this item.
            return prefStore.getBoolean(key, false);
        }

        @Override
        void open() {
            // Written before opening app details, so the next refresh shows the item as opened
            // whatever the user does in settings.
            prefStore.put(key, true);
            PermissionUtils.openAppDetailSettings(getActivity(), REQUEST_PERMISSION);
        }
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Other keys are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Requires a parent FG_PermissionCheckHomePage; any other parent fails the cast.
            FG_PermissionCheckHomePage homePage = (FG_PermissionCheckHomePage) getParentFragment();
            // When everything is granted the page leaves through the parent; otherwise the parent
            // shows its guide dialog.
            if (PermissionUtils.hasAllPermissions()) {
                homePage.exitPage();
            } else {
                homePage.showGuideDialog();
            }
        }
    }
}

/*
 * Hosts the permission check flow inside its own activity. It reads type, auto and pageSource from
 * its arguments and puts one child page into ll_permission_root, picked by the first
 * PermissionUtils device check that matches, or a generic page when none does. Device-specific
 * children also get auto and the page identity, while the generic one only gets type and
 * pageSource. Both the back key and onBackEvent go through exitPage, which logs one of two return
 * events depending on whether an auto check failed. EventBus events can reveal the header, play a
 * guide sound or open accessibility settings.
 */
package com.quateno.activity.my;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.common.android.library_common.util.DialogBuilder;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.OnKeyDownListener;
import com.common.android.library_custom_dialog.CustomDialog;
import com.quateno.activity.FG_Tab;
import com.quateno.bean.eventtypes.ET_PermissionSpecialLogic;
import com.quateno.project.R;
import com.quateno.utils.EventUtils;
import com.quateno.utils.PermissionUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 权限检测首页，按机型加载对应的权限检测页面
 */
public class FG_PermissionCheckHomePage extends FG_Tab implements OnKeyDownListener {
    /**
     * Values for the "type" argument. This page only forwards type to its child and never compares
     * it.
     */
    public static final String TYPE_SHOW_FOR_ALL = "TYPE_SET_SHOW_FOR_ALL";         //设置来电秀
    public static final String TYPE_SHOW_FOR_SOMEONE = "TYPE_SET_SHOW_FOR_SOMEONE";  //设置某人的来电秀
    public static final String TYPE_RING_FOR_ALL = "TYPE_SET_RING_FOR_ALL";         //设置来电铃声
    public static final String TYPE_RING_FOR_SOMEONE = "TYPE_SET_RING_FOR_SOMEONE";  //设置某人的来电铃声

    /**
     * Filled from the arguments in loadPermissionPage and left null when there are none.
     */
    protected String type, pageSource;
    /**
     * False unless the arguments set it. Besides being forwarded, it picks the newbie_ or plain
     * event names in the guide dialog.
     */
    protected boolean auto;

    protected boolean autoCheckFailed = false;      //自动点击是否失败

    /**
     * Assigned in showGuideDialog. Its button listeners read it at tap time, after the dialog has
     * been created and shown.
     */
    CustomDialog guideDialog;

    /**
     * Carries only pageSource, so a page opened with it, as FG_My does with "my", gets a null type
     * and auto false.
     */
    public static Bundle createBundle(String pageSource) {
        Bundle bundle = new Bundle();
        bundle.putString("pageSource", pageSource);
        return bundle;
    }

    /**
     * Registers this page as the host activity's key listener. This requires the host to be an
     * AC_ContainFGBase; any other host makes the cast throw ClassCastException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AC_ContainFGBase) getActivity()).setOnKeyDownListener(this);

        setNeedEventBus(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = addChildView(bindView(R.layout.fg_permission_check_home_page, container), "");
        // Runs on each view creation. Using replace in the transaction keeps a recreated view from
        // stacking a second child.
        loadPermissionPage();
        return view;
    }

    private void loadPermissionPage() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            auto = bundle.getBoolean("auto");
            pageSource = bundle.getString("pageSource");
        }

        // The checks run in this order and the first match wins, so a device answering more than
        // one gets the earliest page.
        if (PermissionUtils.isHuaweiOrHonor()) {
            Fragment fragment = new FG_PermissionCheck_Huawei();
            Bundle args = createArgumentsWithAuto(type, auto, pageSource, fromPageIdentity);
            fragment.setArguments(args);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_permission_root, fragment);
            // commitAllowingStateLoss commits even after the host has saved its state, where
            // commit would throw. The child may then be missing after a restore.
            transaction.commitAllowingStateLoss();

        } else if (PermissionUtils.isXiaomi()) {
            Fragment fragment = new FG_PermissionCheck_Xiaomi_V2();
            Bundle args = createArgumentsWithAuto(type, auto, pageSource, fromPageIdentity);
            fragment.setArguments(args);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_permission_root, fragment);
            transaction.commitAllowingStateLoss();

        } else if (PermissionUtils.isOppoOrRealme()) {
            Fragment fragment = new FG_PermissionCheck_Oppo_V2();
            Bundle args = createArgumentsWithAuto(type, auto, pageSource, fromPageIdentity);
            fragment.setArguments(args);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_permission_root, fragment);
            transaction.commitAllowingStateLoss();

        } else if (PermissionUtils.isVivo()) {
            Fragment fragment = new FG_PermissionCheck_Vivo_V2();
            Bundle args = createArgumentsWithAuto(type, auto, pageSource, fromPageIdentity);
            fragment.setArguments(args);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_permission_root, fragment);
            transaction.commitAllowingStateLoss();

        } else {
            // Only the generic page shows the header at once; device-specific pages show it when
            // TASKID_AUTO_CHECK_FAIL arrives.
            mHeadViewRelativeLayout.setVisibility(View.VISIBLE);

            Fragment fragment = new FG_PermissionCheck_V2();
            fragment.setArguments(createArguments(type, pageSource));

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_permission_root, fragment);
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * The return event depends on autoCheckFailed at the time of exit, and the host activity is
     * then finished.
     */
    protected void exitPage() {
        if (autoCheckFailed) {
            EventUtils.onEvent(getActivity(), "newbie_permissions_button_return");
        } else {
            EventUtils.onEvent(getActivity(), "permissionpage_button_return");
        }
        finishActivity();
    }

    @Override
    public void onBackEvent() {
        exitPage();
    }

    /**
     * TASKID_AUTO_CHECK_FAIL shows the header and switches exitPage to the newbie event. The
     * permission hint (AC_Msg_Hint) sends TASKID_PLAY_SOUND with the guide sound to play and
     * TASKID_ACCESSIBILTY_FORWARD to go on to the accessibility settings. Delivered on the main
     * thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_PermissionSpecialLogic event) {
        if (event.taskId == ET_PermissionSpecialLogic.TASKID_AUTO_CHECK_FAIL) {
            mHeadViewRelativeLayout.setVisibility(View.VISIBLE);
            autoCheckFailed = true;
        } else if (event.taskId == ET_PermissionSpecialLogic.TASKID_PLAY_SOUND) {
            // MediaPlayer.create returns null when the resource cannot be prepared, and then
            // nothing plays. A player that does start releases itself on completion.
            MediaPlayer player = MediaPlayer.create(getActivity(), event.resRaw);
            if (player != null) {
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            }
        } else if (event.taskId == ET_PermissionSpecialLogic.TASKID_ACCESSIBILTY_FORWARD) {
            startActivity(PermissionUtils.buildAccessibilitySettingsIntent());
        }
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the back key is handled; other keys have no effect here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
        }
    }

    /**
     * Keys match those read in loadPermissionPage, so a bundle built here is read back there.
     */
    public static Bundle createArguments(String type, String pageSource) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("pageSource", pageSource);
        return bundle;
    }

    /**
     * Same as createArguments plus auto. Without auto, a reader's getBoolean returns false.
     */
    public static Bundle createArgumentsWithAuto(String type, boolean auto, String pageSource) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putBoolean("auto", auto);
        bundle.putString("pageSource", pageSource);
        return bundle;
    }

    /**
     * Adds the page identity under FROM_PAGE_IDENTITY. loadPermissionPage uses this form for each
     * device-specific child, passing fromPageIdentity through.
     */
    public static Bundle createArgumentsWithAuto(String type, boolean auto, String pageSource, int fromPageIdentity) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putBoolean("auto", auto);
        bundle.putString("pageSource", pageSource);
        bundle.putInt(FROM_PAGE_IDENTITY, fromPageIdentity);
        return bundle;
    }

    /**
     * Continue logs an event and dismisses the dialog; close logs, dismisses and finishes the host
     * activity. Event names carry a newbie_ prefix when auto is set. If building or showing the
     * dialog throws, the error is printed and no dialog appears.
     */
    protected void showGuideDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_permission_guide, null);
        TextView tvContinue = dialogView.findViewById(R.id.tv_continue);
        TextView tvClose = dialogView.findViewById(R.id.tv_close);

        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (auto) {
                    EventUtils.onEvent(getActivity(), "newbie_permissions_fhqrtc_button_continueto");
                } else {
                    EventUtils.onEvent(getActivity(), "permissions_fhqrtc_button_continueto");
                }

                guideDialog.dismiss();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (auto) {
                    EventUtils.onEvent(getActivity(), "newbie_permissions_fhqrtc_button_shutdown");
                } else {
                    EventUtils.onEvent(getActivity(), "permissions_fhqrtc_button_shutdown");
                }

                guideDialog.dismiss();
                finishActivity();
            }
        });

        try {
            // Only the custom view is supplied; every other createDialog argument is null.
            guideDialog = DialogBuilder.with(getActivity()).createDialog(null, null, null, null, null, dialogView, null, null);
            guideDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setMonSdkUsingReason(boolean usingMonSdkNow) {

    }
}

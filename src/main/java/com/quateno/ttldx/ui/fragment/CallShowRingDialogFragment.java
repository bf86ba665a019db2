/*
 * Bottom dialog that applies a video either as the call-show setting or, in ring mode, as the
 * ring, for all contacts or for chosen ones. onCreateDialog inflates the layout, finds the views
 * and shows a guide image on the first opening. onActivityCreated then reads the arguments and
 * gives one click listener to the four controls. Applying to everyone passes a permission check
 * and then calls setShowAndDismiss or setRingAndDismiss, which store or announce the choice over
 * EventBus. Choosing contacts asks for contact permissions and opens the contact picker. When a
 * check fails, a permission page or system request opens, and ET_PhoneShowSpecialLogic events or
 * onRequestPermissionsResult resume the interrupted step.
 */
package com.quateno.ttldx.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util_common.eventtype.BaseEvent;
import com.common.android.library_common.util_common.eventtype.ActivityEventRegistry;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.activity.my.AC_PermissionCheck;
import com.quateno.activity.my.FG_PermissionCheckHomePage;
import com.quateno.activity.my.FG_SelectContact;
import com.quateno.bean.eventtypes.ET_CategorySpecialLogic;
import com.quateno.bean.eventtypes.ET_PhoneShowSpecialLogic;
import com.quateno.bean.eventtypes.ET_RingSpecialLogic;
import com.quateno.bean.eventtypes.ET_SelectContactSpecialLogic;
import com.quateno.project.R;
import com.quateno.ttldx.event.OnFuncSetSuccessEvent;
import com.quateno.utils.EventUtils;
import com.quateno.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallShowRingDialogFragment extends DialogFragment {
    public static final String TAG = "CallShowDialogFragment";
    /**
     * Bundle key for ring mode, written by newInstance and read in onActivityCreated.
     */
    private static final String ARG_FLAG = "arg_flag";
    /**
     * The tv_action button: ring mode relabels it, and its click applies the choice to all
     * contacts.
     */
    TextView ringActionView;
    TextView specifiedContactView;
    TextView allContactView;
    ImageView cancelView;
    TextView hintView;
    /**
     * Guide overlay, visible only on the first opening and hidden by a click on any of the three
     * options.
     */
    ImageView guideImageView;

    private boolean isRingMode = false;
    /**
     * Read in onCreateDialog before the flag is written, so it is false on the first opening and
     * true afterwards. It gates the show-mode contact analytics.
     */
    boolean hasSeenPermissionGuide = false;

    //视频参数
    public static final String ARG_VIDEO_URL = "videoUrl";
    public static final String ARG_VIDEO_NAME = "videoName";
    public static final String ARG_VIDEO_ID = "videoId";

    //来源页面标记
    public static final String ARG_FROM_PAGE_TASKID_FLAG = "FROM_PAGE_TASKID_FLAG";


    public static final String ARG_VIDEO_COVER = "videoCover";
    public static final String ARG_IS_PREVIEW_CLICK_EVENT = "isPreviewClickEvent";
    private String videoUrl, videoName, videoId, videoCover;

    /**
     * Chooses between the timeout_ and home0_ analytics event names.
     */
    private boolean isPreviewClick;

    /**
     * Source page id from ARG_FROM_PAGE_TASKID_FLAG, 0 when absent; it is copied into the ring and
     * show events.
     */
    private int taskId;

    /**
     * Request code passed to requestWriteSettings; onRequestPermissionsResult rechecks the
     * permission when it sees this code.
     */
    public static final int REQUEST_CODE_RING = 1092;
    /**
     * Code for the contact permission request that onRequestPermissionsResult handles.
     */
    private static final int REQUEST_CODE_CONTACTS = 291;

    /**
     * Opens the picker in a container activity and passes isRingMode on to FG_SelectContact.
     */
    private void startSelectContact() {
        startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_SelectContact.class.getName(),
                "", FG_SelectContact.createBundle(isRingMode)));
    }

    private void requestContactPermission() {
        // Before Android 6.0, permissions are granted at install, so there is nothing to ask for
        // at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startSelectContact();
            return;
        }
        List<String> mPermissionList = new ArrayList<>();
        if (getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED && getActivity().checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            startSelectContact();
        } else {
            // Asks only for the missing ones. For example, with READ_CONTACTS granted and
            // WRITE_CONTACTS not, the request holds just WRITE_CONTACTS.
            if (getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.READ_CONTACTS);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.WRITE_CONTACTS);
            }
            String[] permissions = new String[mPermissionList.size()];
            mPermissionList.toArray(permissions);
            // 请求权限方法
            requestPermissions(permissions, REQUEST_CODE_CONTACTS);
        }
    }


    /**
     * Only posts ET_RingSpecialLogic with the source taskId and then closes; applying the ring is
     * left to that event's subscribers.
     */
    private void setRingAndDismiss() {
        EventBus.getDefault().post(new ET_RingSpecialLogic(taskId));
        dismiss();
    }

    /**
     * 视频数据更新
     */
    private void setShowAndDismiss() {
        // getActivity is null once the fragment is detached, and then the success event is
        // skipped.
        if (null != getActivity()) {
            // runOnUiThread runs the post at once when already on the main thread, as in the click
            // and event paths here; otherwise it queues it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseEvent event = new OnFuncSetSuccessEvent();
                    event.taskId = CallShowRingDialogFragment.this.taskId;
                    EventBus.getDefault().post(event);
                }
            });
        }
        if (isPreviewClick) {
            EventUtils.onEvent(getActivity(), "timeout_button_set_show_completed");
        } else {
            EventUtils.onEvent(getActivity(), "home0_button_set_show_completed");
        }
        // Stores the video as the default in the USER_INFO preferences. An empty name is saved as
        // a fixed label instead, and sound playback is switched off.
        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
        prefStore.put(AppConstants.defaultVideoUrlKey, videoUrl);
        prefStore.put(AppConstants.defaultVideoIdKey, videoId);
        prefStore.put(AppConstants.defaultVideoCoverKey, videoCover);
        prefStore.put(AppConstants.defaultVideoNameKey, TextUtils.isEmpty(videoName) ? "已设置" : videoName);
        prefStore.put(AppConstants.defaultSoundPlayKey, Boolean.valueOf(false));

        // Tells ET_CategorySpecialLogic subscribers, with TASKID_CATEGORY_REFRESH and the videoId,
        // that the default changed. dismiss comes last, after every preference write and event.
        ET_CategorySpecialLogic event = new ET_CategorySpecialLogic(ET_CategorySpecialLogic.TASKID_CATEGORY_REFRESH);
        event.videoId = videoId;
        EventBus.getDefault().post(event);
        dismiss();
    }


    /**
     * Runs after onCreateDialog, so the view fields found there are already set before they are
     * relabelled and given listeners.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActivityEventRegistry.register(this);
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults: show mode, taskId 0 and null video
        // strings, which setShowAndDismiss would then write to the preferences.
        if (args != null) {
            isRingMode = args.getBoolean(ARG_FLAG, false);
            videoUrl = args.getString(ARG_VIDEO_URL, "");
            videoName = args.getString(ARG_VIDEO_NAME, "");
            taskId = args.getInt(ARG_FROM_PAGE_TASKID_FLAG, 0);
            videoId = args.getString(ARG_VIDEO_ID, "");
            videoCover = args.getString(ARG_VIDEO_COVER, "");
            isPreviewClick = getArguments().getBoolean(ARG_IS_PREVIEW_CLICK_EVENT, false);
        }
        if (isRingMode) {
            ringActionView.setText("设为铃声");
            hintView.setText("设为铃声");
        }
        // "All contacts" starts as the selected option.
        allContactView.setSelected(true);
        View.OnClickListener onClickListener = view -> {
            switch (view.getId()) {
                // Only changes which option looks selected; the action button does not read this
                // selection.
                case R.id.tv_all_contact:
                    guideImageView.setVisibility(View.GONE);
                    specifiedContactView.setSelected(false);
                    allContactView.setSelected(true);
                    break;
                case R.id.tv_specified_contact:
                    guideImageView.setVisibility(View.GONE);
                    // Ring mode goes straight to the contact permission request, without the
                    // PermissionUtils.hasAllPermissions check.
                    if (isRingMode) {
                        EventUtils.onEvent(getActivity(), "home0_button_set_ring2_designatedcontact");
                        requestContactPermission();
                    } else {
                        // Logged only when the guide was seen on an earlier opening.
                        if (hasSeenPermissionGuide) {
                            if (isPreviewClick) {
                                EventUtils.onEvent(getActivity(), "timeout_button_set_show2_designatedcontact");
                            } else {
                                EventUtils.onEvent(getActivity(), "home0_button_set_show2_designatedcontact");
                            }
                        }
                        // Show mode needs every PermissionUtils permission first. Otherwise the
                        // permission page opens with the for-someone type, and the
                        // TASKID_SET_SHOW_FOR_SOMEONE event handled below resumes at
                        // requestContactPermission.
                        if (PermissionUtils.hasAllPermissions()) {
                            requestContactPermission();
                        } else {
                            Intent intent = AC_PermissionCheck.createIntent(getActivity(),
                                    FG_PermissionCheckHomePage.class.getName(),
                                    "",
                                    FG_PermissionCheckHomePage.createArguments(
                                            "TYPE_SET_SHOW_FOR_SOMEONE", "set_show")
                            );
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.tv_action:
                    guideImageView.setVisibility(View.GONE);
                    if (isRingMode) {
                        EventUtils.onEvent(getActivity(), "home0_button_set_ring2");
                        // Changing the ring needs write-settings access; without it, the request
                        // goes out with REQUEST_CODE_RING.
                        if (PermissionUtils.canWriteSettings()) {
                            setRingAndDismiss();
                        } else {
                            PermissionUtils.requestWriteSettings(getActivity(), REQUEST_CODE_RING);
                        }
                    } else {
                        if (isPreviewClick) {
                            EventUtils.onEvent(getActivity(), "timeout_button_set_show2");
                        } else {
                            EventUtils.onEvent(getActivity(), "home0_button_set_show2");
                        }
                        // Same gate as the contact path; the TASKID_SET_SHOW_FOR_ALL event handled
                        // below resumes at setShowAndDismiss.
                        if (PermissionUtils.hasAllPermissions()) {
                            setShowAndDismiss();
                        } else {
                            Intent intent = AC_PermissionCheck.createIntent(getActivity(),
                                    FG_PermissionCheckHomePage.class.getName(),
                                    "",
                                    FG_PermissionCheckHomePage.createArguments(
                                            "TYPE_SET_SHOW_FOR_ALL", "set_show")
                            );
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.iv_dialog_cancel:
                    dismiss();
                    break;
            }
        };
        allContactView.setOnClickListener(onClickListener);
        specifiedContactView.setOnClickListener(onClickListener);
        ringActionView.setOnClickListener(onClickListener);
        cancelView.setOnClickListener(onClickListener);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Starts from the default dialog and replaces its content with the inflated layout.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_call_show_ring, null);
        guideImageView = view.findViewById(R.id.iv_guide_permission_2);

        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
        hasSeenPermissionGuide = prefStore.getBoolean(AppConstants.guideTransparentKey2, false);

        // The flag is written as soon as the guide shows, so the guide never shows again, even if
        // the dialog is closed at once.
        if (!hasSeenPermissionGuide) {
            prefStore.put(AppConstants.guideTransparentKey2, Boolean.valueOf(true));
            guideImageView.setVisibility(View.VISIBLE);
        }
        // Found here because onActivityCreated, which runs later, uses them.
        allContactView = view.findViewById(R.id.tv_all_contact);
        specifiedContactView = view.findViewById(R.id.tv_specified_contact);
        ringActionView = view.findViewById(R.id.tv_action);
        cancelView = view.findViewById(R.id.iv_dialog_cancel);
        hintView = view.findViewById(R.id.tv_hint);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Anchored to the bottom with the bottom slide style. The window background is cleared to
        // transparent color 0 so only the layout draws.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialogStyle);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Asks for the full screen width.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityEventRegistry.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_SelectContactSpecialLogic event) {
        // Closes only when the picker reported contacts; a null event or empty JSON leaves the
        // dialog open.
        if (event != null && !TextUtils.isEmpty(event.contactJson)) {
            dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.log("requestCode = " + requestCode);
        if (requestCode == REQUEST_CODE_CONTACTS) {
            // Starts true when results exist, and the loop clears it at the first denied
            // permission; for example [GRANTED, DENIED] ends false. A denial only logs and leaves
            // the dialog open.
            boolean isPermissionOK = grantResults.length > 0;
            // An empty result array leaves isPermissionOK false, so the picker stays closed.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isPermissionOK = false;
                    break;
                }
            }
            if (isPermissionOK) {
                Logger.log("用户开启了联系人权限");
                startSelectContact();
            } else {
                Logger.log("用户没有开启了联系人权限，影响后续操作");
            }
        } else if (requestCode == REQUEST_CODE_RING) {
            // Rechecks write-settings access for this code; if it is still missing, a toast asks
            // the user to try again.
            if (PermissionUtils.canWriteSettings()) {
                setRingAndDismiss();
            } else {
                ToastUtil.show(LibraryApplication.getAppContext(), "设置权限失败，请重新设置！");
            }
        }
    }

    /**
     * ringMode true opens ring mode. The video keys must be added to the same arguments by the caller.
     */
    public static CallShowRingDialogFragment newInstance(boolean ringMode) {
        Bundle args = new Bundle();
        CallShowRingDialogFragment fragment = new CallShowRingDialogFragment();
        args.putBoolean(ARG_FLAG, ringMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_PhoneShowSpecialLogic event) {
        // Resumes the step that a permission page interrupted; task ids other than these three are
        // ignored.
        if (event.taskId == ET_PhoneShowSpecialLogic.TASKID_SET_SHOW_FOR_ALL) {
            setShowAndDismiss();
        } else if (event.taskId == ET_PhoneShowSpecialLogic.TASKID_SET_RING_FOR_ALL) {
            setRingAndDismiss();
        } else if (event.taskId == ET_PhoneShowSpecialLogic.TASKID_SET_SHOW_FOR_SOMEONE) {
            requestContactPermission();
        }
    }
}

/*
 * Shows a small title-less hint screen that asks the user to turn on an accessibility service,
 * with wording that depends on the device vendor. onCreate reads the "pos" extra and then has
 * setupViews fill in the texts. The close and confirm buttons both go through onClick, which
 * either posts a sound request and a step toast chosen by pos, or shows a toast and forwards an
 * accessibility permission request over EventBus. The activity finishes in both cases. Transition
 * animations are suppressed at create, start and pause.
 */
package com.quateno.activity.hint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.common.android.library_common.util.drawable.DrawableFactory;
import com.quateno.bean.eventtypes.ET_PermissionSpecialLogic;
import com.quateno.customview.PermissionToastUtil;
import com.quateno.project.R;
import com.quateno.utils.EventUtils;
import com.quateno.utils.PermissionUtils;
import com.qb.booster.MonSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.common.android.library_common.app.LibraryApplication;

/**
 * 信息栏
 */
public class AC_Msg_Hint extends Activity implements View.OnClickListener {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AC_Msg_Hint.class);
        // NEW_TASK allows starting this screen from a non-activity context, and CLEAR_TASK clears
        // any existing task for it first. No "pos" extra is added here, so unless the caller adds
        // one, onCreate reads 0.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    // 开启无障碍服务
    private void setupViews() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        TextView tip1Tv = (TextView) findViewById(R.id.tv_content_1);
        TextView tip2Tv = (TextView) findViewById(R.id.tv_content_2);
        ImageView tipIcon = (ImageView) findViewById(R.id.iv_icon);
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        ImageView closeImg = (ImageView) findViewById(R.id.iv_close);
        TextView sureTv = (TextView) findViewById(R.id.tv_sure);
        sureTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_corner_22));
        closeImg.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        rootLayout.setBackgroundDrawable(DrawableFactory.create(this, DrawableFactory.Shape.RECTANGLE,
                getResources().getColor(R.color.color_05), getResources().getColor(R.color.color_05), 0, 5));
        // Only the first vendor check that matches applies. Where a branch sets no text, the
        // layout's own texts remain.
        if (PermissionUtils.isHuaweiOrHonor()) {
            tip1Tv.setText(getResources().getString(R.string.hint_msg_10));
            tip2Tv.setText(getResources().getString(R.string.hint_msg_11));
            tip2Tv.setTextColor(getResources().getColor(R.color.color_21));
            tipIcon.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.VISIBLE);
        } else if (PermissionUtils.isXiaomi()) {
        } else if (PermissionUtils.isOppoOrRealme()) {
            titleTv.setVisibility(View.VISIBLE);
            tip1Tv.setText(getResources().getString(R.string.hint_msg_10));
            tip2Tv.setText(getResources().getString(R.string.hint_msg_11));
            tip2Tv.setTextColor(getResources().getColor(R.color.color_21));
        } else if (PermissionUtils.isVivo()) {
            EventUtils.onEvent("vivo_open_access_view");
        }
    }

    @Override
    public void onClick(View v) {
        // Close and confirm share the same handling. A click on any other view id does nothing.
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.tv_sure:
                // On this vendor path, pos selects the sound resource and the toast. A pos outside
                // 1 to 4, including the default 0, gets the same sound and toast as pos 1.
                if (PermissionUtils.isVivo()) {
                    ET_PermissionSpecialLogic specialLogic = new ET_PermissionSpecialLogic(ET_PermissionSpecialLogic.TASKID_PLAY_SOUND);
                    EventUtils.onEvent("vivo_open_access_shut");
                    if (pos == 1) {
                        specialLogic.resRaw = R.raw.vivo_top_right_turn_click;
                        PermissionToastUtil.showMessage(getResources().getString(R.string.hint_msg_3), true);
                    } else if (pos == 2) {
                        specialLogic.resRaw = R.raw.vivo_list_obj_click;
                        List<String> list = new ArrayList<>();
                        list.add(getResources().getString(com.qq.e.R.string.app_name));
                        PermissionToastUtil.showMessage(getResources().getString(R.string.hint_msg_4), false, list);
                    } else if (pos == 3 || pos == 4) {
                        specialLogic.resRaw = R.raw.vivo_lock_and_back_click;
                        List<String> list = new ArrayList<>();
                        list.add(getResources().getString(R.string.hint_msg_6));
                        PermissionToastUtil.showMessage(getResources().getString(R.string.hint_msg_5), false, list);
                    } else {
                        specialLogic.resRaw = R.raw.vivo_top_right_turn_click;
                        PermissionToastUtil.showMessage(getResources().getString(R.string.hint_msg_3), true);
                    }
                    // The event is posted only after resRaw has been set by one of the pos
                    // branches, so the subscriber receives the chosen sound.
                    EventBus.getDefault().post(specialLogic);
                } else {
                    List<String> list = new ArrayList<>();
                    list.add(getResources().getString(R.string.hint_msg_8));
                    PermissionToastUtil.showMessage(getResources().getString(R.string.hint_msg_7), false, list);
                    // On the non-vendor path the toast is shown first and the permission request
                    // is then forwarded over EventBus. This activity does not open the settings
                    // itself.
                    requestAccessibilityPermission();
                }
                // The activity finishes in every branch once the event has been posted, so each
                // button closes the hint after one tap.
                finish();
                break;
        }
    }

    /**
     * Holds the "pos" extra read in onCreate. The vendor branch of onClick treats 1, 2 and 3/4
     * differently and handles every other value like 1.
     */
    protected int pos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_msg_hint);
        Intent intent = getIntent();
        if (intent != null) {
            // getIntExtra falls back to 0 when the extra is missing.
            pos = intent.getIntExtra("pos", 0);
        }
        setupViews();
        // Passing (0, 0) removes the enter animation. The same call in onStart and onPause keeps
        // later transitions unanimated as well.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(0, 0);
    }

    /* 请求无障碍服务权限 */
    protected void requestAccessibilityPermission() {
        // The request is posted as an EventBus event for a subscriber to act on. The using-reason
        // string and the analytics event are then recorded in that order.
        EventBus.getDefault().post(new ET_PermissionSpecialLogic(ET_PermissionSpecialLogic.TASKID_ACCESSIBILTY_FORWARD));
        MonSDK.setAppUsingReason("正在授权辅助权限");
        EventUtils.onEvent(LibraryApplication.getAppContext(), "auxiliarytool_page_button_ok");
    }
}

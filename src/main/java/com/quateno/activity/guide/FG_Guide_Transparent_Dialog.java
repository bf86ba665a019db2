/*
 * Shows a full-screen guide overlay as a dialog fragment, and its layout and behaviour depend on
 * the integer guideType. createContentView reads the type from the arguments, inflates one of
 * three layouts, records a "seen" flag in the USER_INFO preferences and wires the tap handlers.
 * Each handler logs analytics, may post EventBus events and then dismisses. onCreateDialog and
 * onStart make the window fill the screen, with bottom gravity for types 0, 5 and 6. onDismiss
 * uses the shared setClicked flag to log whether the set action was taken.
 */
package com.quateno.activity.guide;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.FG_Dialog_Base;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.quateno.bean.ET_AC_Main_SpecialLogic;
import com.quateno.bean.eventtypes.ET_HomePageDataSpecailLogic;
import com.quateno.bean.eventtypes.ET_PhoneShowSpecialLogic;
import com.quateno.bean.eventtypes.ET_RecommendSpecialLogic;
import com.quateno.project.R;
import com.quateno.utils.ConfigUtils;
import com.quateno.utils.EventUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 透明蒙版提示类
 */
public class FG_Guide_Transparent_Dialog extends FG_Dialog_Base {

    /**
     * The "guideType" key must match the one createContentView reads. An unset type reads as 0 there,
     * which selects the new-user guide.
     */
    public static Bundle createArguments(int guideType) {
        Bundle bundle = new Bundle();
        bundle.putInt("guideType", guideType);
        return bundle;
    }

    // 0：新人引导点击设置页面提示  1：主页面免提示  4:推荐页点击轮播视频引导  5、6:推荐页->N->拨打电话指引
    protected int guideType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle has to run here, before the dialog is built, so the no-title full-screen theme
        // applies to the window onCreateDialog configures.
        super.onCreate(savedInstanceState);
        fullScreen = true;
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        WindowManager.LayoutParams params = window.getAttributes();
        // Types 0, 5 and 6 anchor the window to the bottom; every other value, including 1 and 4,
        // centres it.
        if (guideType == 0 || guideType == 5 || guideType == 6) {
            params.gravity = Gravity.BOTTOM;
        } else {
            params.gravity = Gravity.CENTER;
        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Size is set both through the attributes and through setLayout, and onStart repeats it,
        // so the window ends up MATCH_PARENT in both directions.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Only type 0 hands the TASKID_CHECK_PRIVATE_DIALOG logic to EventBus, and only
                // once the dialog is actually on screen.
                if (guideType == 0) {
                    EventBus.getDefault().post(new ET_AC_Main_SpecialLogic(ET_AC_Main_SpecialLogic.TASKID_CHECK_PRIVATE_DIALOG));
                }
            }
        });
        return dialog;
    }

    /**
     * Only the guide-image tap in the default (type 0) layout sets this to true. For types 1, 4, 5
     * and 6, and for any other way of closing, it stays false.
     */
    protected boolean setClicked = false;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Because the flag is false unless the set image was tapped, this "no set" event is logged
        // on every other dismissal, including dismissals of the other guide types.
        if (!setClicked) {
            EventUtils.onEvent(getActivity(), "home0_new_button_no_set_show");
        }
        // The event is logged before super.onDismiss so that getActivity() still refers to the
        // host activity.
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() can be null when the fragment is not shown as a dialog, and its window can
        // be null, so both are checked before the size is applied again.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    protected View createContentView() {
        Bundle bundle = getArguments();
        // getInt returns 0 when the key is absent. Without arguments guideType keeps its current
        // value, which is 0 by default, so the default branch runs.
        if (bundle != null) {
            guideType = bundle.getInt("guideType");
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view;
        if (guideType == 1) {
            // 提示页面2
            view = inflater.inflate(R.layout.dialog_guide_transparent_hint_2, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_guide);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            int screenWidth = ScreenUtils.getScreenWidth(getActivity());
            // A quarter of the screen width is the fallback margin, used when no tab-bar entries
            // are enabled.
            int itemGuideMargin = screenWidth / 4;
            String homeNum = ConfigUtils.getConfigValue("tabBar", "home");
            String wallPaperNum = ConfigUtils.getConfigValue("tabBar", "wallPaper");
            String ringNum = ConfigUtils.getConfigValue("tabBar", "ring");
            String userNum = ConfigUtils.getConfigValue("tabBar", "user");
            int totalNum = 0;
            // Counts the tab-bar entries whose config value is exactly "1". Any other value, or a
            // missing one, leaves the count unchanged.
            if ("1".equals(homeNum)) totalNum++;
            if ("1".equals(wallPaperNum)) totalNum++;
            if ("1".equals(ringNum)) totalNum++;
            if ("1".equals(userNum)) totalNum++;
            // The zero check prevents a division by zero. For example, width 1080 with three
            // enabled tabs gives a left margin of 360, and with none enabled the fallback is
            // 1080/4 = 270.
            if (totalNum != 0) {
                itemGuideMargin = screenWidth / totalNum;
            }
            params.leftMargin = itemGuideMargin;
            layout.setLayoutParams(params);
            PrefStore store = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
            // The "shown" flag is written as soon as the view is built, not when the user taps, so
            // the guide is marked as seen even if it is dismissed some other way.
            store.put(AppConstants.guideTransparentKey3, true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismissAllowingStateLoss closes the dialog even after the host's state has
                    // been saved, where a plain dismiss would throw.
                    dismissAllowingStateLoss();
                }
            });
        } else if (guideType == 4) {
            // 点击轮播视频按钮指引
            EventUtils.onEventSelf("recommand_switch_video_to_guide_show");
            PrefStore store = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
            // Type 4 records its own key (guideTransparentKey5), separate from those of types 1
            // and 5/6, so each guide is tracked independently.
            store.put(AppConstants.guideTransparentKey5, true);
            view = inflater.inflate(R.layout.dialog_guide_transparent_hint_4, null);
            TextView hintTv = (TextView) view.findViewById(R.id.tv_hint_title);
            hintTv.setText(ConfigUtils.getConfigValue("newbie", "content_1"));
            TextView sureTv = (TextView) view.findViewById(R.id.tv_sure);
            sureTv.setBackgroundDrawable(DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE,
                    getResources().getColor(R.color.color_21), getResources().getColor(R.color.color_21), 0, 16));
            // A tap anywhere on the overlay logs the click and closes it. Type 4 has no separate
            // target view.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtils.onEventSelf("recommand_category_click_guide_click");
                    dismissAllowingStateLoss();
                }
            });
        } else if (guideType == 5 || guideType == 6) {
            // 点击N->拨打指引
            EventUtils.onEventSelf("recommand_n_ldx_click_guide_show");
            PrefStore store = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
            // Types 5 and 6 share the type 0 layout but swap in a different tip image and record
            // guideTransparentKey4.
            store.put(AppConstants.guideTransparentKey4, true);
            view = inflater.inflate(R.layout.dialog_guide_transparent_hint_1, null);
            ImageView guideImg = (ImageView) view.findViewById(R.id.iv_guide);
            ImageView ic_set_call_tip = (ImageView) view.findViewById(R.id.iv_set_call_tip);
            ic_set_call_tip.setImageResource(R.drawable.image_free_set_call_2);
            TextView hintTv = (TextView) view.findViewById(R.id.tv_hint_title);
            hintTv.setText(ConfigUtils.getConfigValue("newbie", "content"));
            TextView sureTv = (TextView) view.findViewById(R.id.tv_sure);
            sureTv.setBackgroundDrawable(DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE,
                    getResources().getColor(R.color.color_21), getResources().getColor(R.color.color_21), 0, 16));
            // A guide-image tap posts three events in order: the server statistics event with key
            // "newbie_set_show", the finger animation and the phone-show guide step. It then
            // dismisses without setting setClicked.
            guideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtils.onEventSelf("recommand_n_ldx_click_guide_click");
                    ET_HomePageDataSpecailLogic specailLogic = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS);
                    specailLogic.key = "newbie_set_show";
                    EventBus.getDefault().post(specailLogic);
                    EventBus.getDefault().post(new ET_RecommendSpecialLogic(ET_RecommendSpecialLogic.TASKID_SHOW_FINGER_ANIM));
                    ET_PhoneShowSpecialLogic phoneShowSpecialLogic = new ET_PhoneShowSpecialLogic(ET_PhoneShowSpecialLogic.TASKID_TRANSPARNT_GUIDE_1);
                    EventBus.getDefault().post(phoneShowSpecialLogic);
                    dismissAllowingStateLoss();
                }
            });
            // A tap on the background only logs the click and posts the finger animation before
            // closing, and skips the statistics and phone-show events.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtils.onEventSelf("recommand_n_ldx_click_guide_click");
                    EventBus.getDefault().post(new ET_RecommendSpecialLogic(ET_RecommendSpecialLogic.TASKID_SHOW_FINGER_ANIM));
                    dismissAllowingStateLoss();
                }
            });
        } else {
            // 透明蒙版设置动画
            // 统计新人引导显示
            EventUtils.onEventSelf("recommand_ldx_newbie_show");
            // The config value is read once while the view is built and captured for the
            // background listener. A config change after that has no effect on an open dialog.
            final String setShowValue = ConfigUtils.getConfigValue("newbie", "set_show");
            view = inflater.inflate(R.layout.dialog_guide_transparent_hint_1, null);
            ImageView guideImg = (ImageView) view.findViewById(R.id.iv_guide);
            TextView hintTv = (TextView) view.findViewById(R.id.tv_hint_title);
            hintTv.setText(ConfigUtils.getConfigValue("newbie", "content"));
            TextView sureTv = (TextView) view.findViewById(R.id.tv_sure);
            sureTv.setBackgroundDrawable(DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE,
                    getResources().getColor(R.color.color_21), getResources().getColor(R.color.color_21), 0, 16));
            // This is the "set" action of the new-user guide. It is the only path that marks
            // setClicked.
            guideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtils.onEvent(getActivity(), "home0_new_button_set_show");
                    EventUtils.onEvent(getActivity(), "set_show_all");
                    EventUtils.onEvent(getActivity(), "set_show_all_test");
                    // setClicked must be true before dismissAllowingStateLoss, because dismissal
                    // triggers onDismiss, which checks the flag.
                    setClicked = true;
                    PrefStore store = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
                    ET_HomePageDataSpecailLogic specailLogic = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS);
                    specailLogic.key = "newbie_set_show";
                    EventBus.getDefault().post(specailLogic);
                    EventBus.getDefault().post(new ET_RecommendSpecialLogic(ET_RecommendSpecialLogic.TASKID_SHOW_FINGER_ANIM));
                    ET_PhoneShowSpecialLogic phoneShowSpecialLogic = new ET_PhoneShowSpecialLogic(ET_PhoneShowSpecialLogic.TASKID_TRANSPARNT_GUIDE_1);
                    EventBus.getDefault().post(phoneShowSpecialLogic);
                    dismissAllowingStateLoss();
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When set_show is "1", a background tap does not close the guide. It makes
                    // the dialog non-cancelable, so back and outside touches stop closing it and
                    // only the guide image can.
                    if ("1".equals(setShowValue)) {
                        setCancelable(false);
                    } else {
                        // With any other set_show value, a background tap starts the finger
                        // animation and closes the guide.
                        EventBus.getDefault().post(new ET_RecommendSpecialLogic(ET_RecommendSpecialLogic.TASKID_SHOW_FINGER_ANIM));
                        PrefStore store = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
                        dismissAllowingStateLoss();
                    }
                }
            });
        }
        return view;
    }
}

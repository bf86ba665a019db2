/*
 * Shows a full-screen countdown dialog that the user cannot close, with a native express ad
 * inside; when a short timer runs out it announces the end on the EventBus and closes itself.
 * newInstance packs the ad position, an optional task id and the function type into the arguments.
 * onCreateDialog inflates the layout and binds the views. onActivityCreated runs after it, so
 * those views are ready when it reads the type, fills the hint image and texts, starts the loading
 * animation, requests the ad and starts the timer. onDestroy cancels the timer and releases the
 * ad.
 */
package com.quateno.ttldx.ui.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import androidx.lifecycle.Lifecycle;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.quateno.activity.AC_Main;
import com.quateno.project.R;
import com.quateno.ttldx.event.OnAdCountDownFinishEvent;
import com.quateno.ttldx.sdk.PermissionReasonListLoadCallback;
import com.quateno.utils.ConfigUtils;
import com.quateno.utils.EventUtils;
import com.qb.adsdk.AdManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class AdCountDownDialogFragment extends DialogFragment {

    public static final String TAG = "AdCountDownDialogFragment";
    private static final String ARG_PAGE_TASK_ID = "PAGE_TASK_ID";

    private static final String ARG_AD_POSITION = "arg_ad_position";
    private static final String ARG_FUN_TYPE = "ARG_FUN_TYPE";
    /**
     * loadingImage gets the per-type hint icon; loadingAnimImage's drawable must be an
     * AnimationDrawable, because onActivityCreated casts it.
     */
    protected ImageView loadingImage, loadingAnimImage;;

    /**
     * numText and countDownText both show the seconds left; titleText and descText get the
     * configured copy for the type.
     */
    protected TextView titleText, descText, numText;

    protected AnimationDrawable loadingAnimation;

    private ViewGroup adContainer;
    private TextView countDownText;
    private CountDownTimer countDownTimer;

    //广告
    private AdManager.ExpressAd nativeAd;

    /**
     * Values stored under ARG_FUN_TYPE; they pick the hint icon, the copy and the ad unit.
     */
    public final static int TYPE_RING = 0;
    public final static int TYPE_WALLPAPER = 1;
    public final static int TYPE_VIDEO = 2;
    /**
     * Stays 0 (TYPE_RING) if the fragment has no arguments; with arguments but no type key it
     * becomes TYPE_VIDEO.
     */
    private int funType;

    /**
     * 加载原生广告
     */
    @SuppressLint("LongLogTag")
    private void loadAd() {
        // Ad width is UIUtil.getScreenWidth minus a 30dp margin on each side, converted to dp for the request. For
        // example, 1080 px at density 3 gives 1080 - 180 = 900 px, sent as 300 dp.
        float adCanUseWidth = UIUtil.getScreenWidth(getActivity()) - ScreenUtils.dp2px(getActivity(), 30f) * 2;

        // Requests one ad for the unit that getAdUnitId picks for funType.
        AdManager.getInstance().loadExpressAd(getActivity(), getAdUnitId(funType), ScreenUtils.px2dp(getActivity(), adCanUseWidth), 1, new PermissionReasonListLoadCallback() {
            @Override
            public void onAdLoaded(List<AdManager.ExpressAd> list) {
                Log.d(TAG, "NativeExpressAd onAdLoad");
                // Takes the first ad, so the callback must not deliver an empty list; get(0) would
                // throw.
                AdManager.ExpressAd ad = list.get(0);
                // The load can finish after the dialog is gone. onDestroy has already run by then
                // and would never release this ad, so it is destroyed here instead.
                if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    ad.destroy();
                    return;
                }
                // Kept in the field so that onDestroy can destroy it.
                nativeAd = ad;

                nativeAd.show(adContainer);
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null){
            // A missing type key falls back to TYPE_VIDEO, which also selects the default ad unit.
            funType = bundle.getInt(ARG_FUN_TYPE, TYPE_VIDEO);
        }

        if (funType == TYPE_VIDEO){
            loadingImage.setImageResource(R.drawable.icon_video_download_hint);
            String title = ConfigUtils.getConfigValue(ConfigUtils.COPY, ConfigUtils.VIDEO_1);
            String text = ConfigUtils.getConfigValue(ConfigUtils.COPY, ConfigUtils.VIDEO_2);
            titleText.setText(title);
            descText.setText(text);
            EventUtils.onEvent("home0_set_ldx_show_countdown");
            // The self-reported event name depends on the host activity: AC_Main reports the
            // recommend event, and any other host reports the category event.
            if (getActivity() instanceof AC_Main){
                EventUtils.onEventSelf("recommand_set_ldx_countdown");
            }else {
                EventUtils.onEventSelf("category_set_ldx_countdown");
            }

        }else if (funType == TYPE_WALLPAPER){
            loadingImage.setImageResource(R.drawable.icon_wallpager_download_hint);
            String title = ConfigUtils.getConfigValue(ConfigUtils.COPY, ConfigUtils.WALLPAPER_1);
            String text = ConfigUtils.getConfigValue(ConfigUtils.COPY, ConfigUtils.WALLPAPER_2);
            titleText.setText(title);
            descText.setText(text);
        }else if (funType == TYPE_RING){
            loadingImage.setImageResource(R.drawable.icon_ring_download_hint);
            String title = ConfigUtils.getConfigValue(ConfigUtils.COPY, ConfigUtils.RING_1);
            String text = ConfigUtils.getConfigValue(ConfigUtils.COPY, ConfigUtils.RING_2);
            titleText.setText(title);
            descText.setText(text);
        }

        // Needs the views bound in onCreateDialog; the animation is stopped in onFinish.
        loadingAnimation = ((AnimationDrawable) loadingAnimImage.getDrawable());
        loadingAnimation.start();

        loadAd();

        // 4000 ms in total, with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so a tick with 3999 ms left shows 3. That
                // matches the "3" preset in onCreateDialog.
                countDownText.setText("" + millisUntilFinished / 1000);
                numText.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                Logger.log("倒计时结束");
                // Both values default to 0. The two-argument newInstance never stores a task id,
                // so it always arrives here as 0.
                int adPosition = 0;
                int taskId = 0;
                if (getArguments() != null) {
                    adPosition = getArguments().getInt(ARG_AD_POSITION, 0);
                    taskId = getArguments().getInt(ARG_PAGE_TASK_ID,0);
                }
                if (loadingAnimation != null){
                    loadingAnimation.stop();
                }

                OnAdCountDownFinishEvent event = new OnAdCountDownFinishEvent(adPosition);
                event.taskId = taskId;
                // The task id goes in as a field because the event constructor takes only the
                // position.
                EventBus.getDefault().post(event);
                try {
                    // Uses the state-loss variant because the timer can fire after the host's
                    // state is saved. The try block keeps any exception from reaching the timer
                    // callback.
                    dismissAllowingStateLoss();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        };
        countDownTimer.start();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_ad_count_down, null);

        //广告容器
        adContainer = (ViewGroup) view.findViewById(R.id.frame_ad_container);

        countDownText = view.findViewById(R.id.tv_count_down);

        loadingImage = view.findViewById(R.id.iv_loading);
        loadingAnimImage = view.findViewById(R.id.iv_loading_anim);

        titleText = view.findViewById(R.id.tv_down_title);
        descText = view.findViewById(R.id.tv_down_desc);
        numText =  view.findViewById(R.id.tv_num);

        GradientDrawable drawable = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.transparent),
                getResources().getColor(R.color.color_05), 1f, 18f);
        numText.setBackgroundDrawable(drawable);
        // Initial value shown before the first timer tick.
        numText.setText("3");
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        // The transparent window background lets the layout's own shape show through at
        // full-screen size.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        // Together with the key listener below, the dialog can close only through onFinish.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the Back key on press; every other key event passes through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from posting the event and dismissing after the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * @param adPosition 广告位置
     * @param taskId     任务页面的taskId
     */
    public static AdCountDownDialogFragment newInstance(int adPosition, int taskId,int type) {
        // Stores all three values, so onFinish reports the given task id along with the position.
        Bundle args = new Bundle();
        AdCountDownDialogFragment fragment = new AdCountDownDialogFragment();
        args.putInt(ARG_FUN_TYPE, type);
        args.putInt(ARG_AD_POSITION, adPosition);
        args.putInt(ARG_PAGE_TASK_ID, taskId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only TYPE_RING and TYPE_WALLPAPER have their own units; TYPE_VIDEO and any unknown value get
     * eventL502.
     */
    public  String getAdUnitId(int type) {
        if (type == TYPE_RING) {
            return AppConstants.eventL702;

        } else if (type == TYPE_WALLPAPER) {
            return AppConstants.eventL102;
        }
        return AppConstants.eventL502;
    }


    /**
     * Leaves out the task id, so onFinish posts 0 for it.
     */
    public static AdCountDownDialogFragment newInstance(int adPosition,int type) {
        Bundle args = new Bundle();
        AdCountDownDialogFragment fragment = new AdCountDownDialogFragment();

        args.putInt(ARG_AD_POSITION, adPosition);
        args.putInt(ARG_FUN_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }
}

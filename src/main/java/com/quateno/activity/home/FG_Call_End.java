/*
 * Post-call fragment that shows either the contact name or the number, together with a time string
 * taken from its arguments. It styles its panels with rounded drawables and offers buttons to open
 * the launch screen, close, call back, or reply by SMS. onCreateView binds the layout and calls
 * bindData. onActivityCreated lets the window show over the lock screen and fills rl_ad_container
 * with an ad, preferring a response already held in AdStateHolder. onStop posts a ten-second
 * finish on the inherited handler. onResume cancels that finish, and onDestroyView cancels it as
 * well and clears the stored ad.
 */
package com.quateno.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util_common.ActivityMgr;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.quateno.activity.AC_Main;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.LaunchActivity;
import com.quateno.project.R;
import com.quateno.ttldx.AdStateHolder;
import com.quateno.ttldx.sdk.PermissionReasonListLoadCallback;
import com.quateno.utils.EventUtils;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class FG_Call_End extends FG_Tab {
    @BindView(R.id.ll_replay_phone)
    LinearLayout ll_replay_phone;
    @BindView(R.id.ll_replay_msg)
    LinearLayout ll_replay_msg;
    @BindView(R.id.fl_bg_root)
    FrameLayout mFlBgRoot;
    @BindView(R.id.rl_ad_container)
    ViewGroup rl_ad_container;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_to_mainpage)
    TextView tv_to_mainpage;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_phone_time)
    TextView tv_phone_time;
    protected long callDuration;
    /**
     * Filled from the arguments in bindData under the keys that newArguments writes; all of them
     * stay null when no arguments were set.
     */
    protected String bitmapUrl, contactName, phoneNumber, phoneTime;
    /**
     * Keeps the first ad returned by loadExpressAd referenced while it is shown in the container.
     */
    private AdManager.ExpressAd nativeAd;
    /**
     * One shared instance that is posted in onStop and removed in onResume and onDestroyView;
     * removeCallbacks matches by identity, so a new Runnable on each call would never be removed.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finishActivity();
        }
    };

    /**
     * Uses the bound views, so it must run after bindView; onCreateView keeps that order.
     */
    private void bindData() {
        Bundle args = getArguments();
        if (args != null) {
            bitmapUrl = args.getString("mBitmapUrl");
            contactName = args.getString("name");
            phoneNumber = args.getString("phone");
            phoneTime = args.getString("phonetime");
        }
        EventUtils.onEvent(LibraryApplication.getAppContext(), "end_calls_view");

        // All four backgrounds come from the same factory call pattern; only the colors and the
        // last two numbers differ from panel to panel.
        GradientDrawable drawableRoot = DrawableFactory.create(getActivity(),
                DrawableFactory.Shape.RECTANGLE,
                getResources().getColor(R.color.color_05),
                getResources().getColor(R.color.color_05),
                0, 8);
        mFlBgRoot.setBackgroundDrawable(drawableRoot);

        GradientDrawable drawableLLReplayPhone = DrawableFactory.create(getActivity(),
                DrawableFactory.Shape.RECTANGLE,
                getResources().getColor(R.color.color_05),
                getResources().getColor(R.color.color_16),
                1, 22);
        ll_replay_phone.setBackgroundDrawable(drawableLLReplayPhone);
        GradientDrawable drawableLLReplayMsg = DrawableFactory.create(getActivity(),
                DrawableFactory.Shape.RECTANGLE,
                getResources().getColor(R.color.color_05),
                getResources().getColor(R.color.color_17),
                1, 22);
        ll_replay_msg.setBackgroundDrawable(drawableLLReplayMsg);

        GradientDrawable drawableTvgo = DrawableFactory.create(getActivity(),
                DrawableFactory.Shape.RECTANGLE,
                getResources().getColor(R.color.color_17),
                getResources().getColor(R.color.color_17),
                0, 22);
        tv_to_mainpage.setBackgroundDrawable(drawableTvgo);

        GradientDrawable drawableAd = DrawableFactory.create(getActivity(),
                DrawableFactory.Shape.RECTANGLE,
                getResources().getColor(R.color.color_05),
                getResources().getColor(R.color.color_05),
                0, 8);
        rl_ad_container.setBackgroundDrawable(drawableAd);

        // Falls back to the number when the name is null or empty; for example, name "" and phone
        // "5550100" shows 5550100.
        tv_phone.setText(TextUtils.isEmpty(contactName) ? phoneNumber : contactName);
        tv_phone_time.setText(phoneTime);
    }

    /**
     * Takes one of two paths: a response already held in AdStateHolder is shown at once, otherwise
     * a new express ad is requested if isAdReady is true; when neither applies, the container is
     * left untouched.
     */
    private void loadNativeAd() {
        AdNativeExpressResponse expressAd = AdStateHolder.getInstance().getNativeExpressAd();
        if (expressAd != null) {
            if (rl_ad_container != null) {
                rl_ad_container.setVisibility(View.VISIBLE);
            }
            expressAd.show(rl_ad_container, new AdNativeExpressResponse.AdNativeExpressInteractionListener() {
                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdDismiss(AdNativeExpressResponse response) {
                }

                @Override
                public void onAdShowError(int code, String msg) {
                }
            });
        } else if (AdStateHolder.getInstance().isAdReady()) {
            // Ad width in dp is the screen width minus 20dp on each side; for example, a 1080px
            // screen at density 3 loses 2×60px and gives 960px, which is 320dp.
            float screenWidth = UIUtil.getScreenWidth(getActivity());
            float paddingLeft = ScreenUtils.dp2px(getActivity(), 20);
            float mAdContainerWidth = ScreenUtils.px2dp(getActivity(), screenWidth - 2 * paddingLeft);
            try {

                // loadExpressAd returns its result asynchronously, and any error raised while the
                // request is made is caught and printed.
                AdManager.getInstance().loadExpressAd(getActivity(), AppConstants.eventL801, mAdContainerWidth, 1, new PermissionReasonListLoadCallback() {
                    @Override
                    public void onAdLoaded(List<AdManager.ExpressAd> qbNativeAdResponses) {
                        // Only the first ad in the returned list is used.
                        nativeAd = qbNativeAdResponses.get(0);
                        try {
                            // The load may finish after unbind has set rl_ad_container to null, so
                            // the container is checked before showing the ad.
                            if (rl_ad_container != null) {
                                nativeAd.show(rl_ad_container);
                                rl_ad_container.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When AC_Main is in the ActivityMgr stack, only this host activity finishes, so the user
     * returns to it; otherwise the whole process is ended.
     */
    protected void exitApp() {
        Activity mainActivity = null;
        for (Activity activity :
                ActivityMgr.getInstance().getActivityStack()) {
            if (activity instanceof AC_Main) {
                mainActivity = activity;
                break;
            }
        }
        if (mainActivity != null) {
            finishActivity();
        } else {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These flags let the screen wake the device, appear over the keyguard and stay on while
        // the fragment is shown.
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持亮屏
        // Above O_MR1 (API 28 and later), Activity.setShowWhenLocked is used in place of the
        // window flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            getActivity().setShowWhenLocked(true);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);  //在锁屏界面上方显示
        }

        // Called here rather than in onCreateView so that both the bound container and the host
        // window exist.
        loadNativeAd();
    }

    @OnClick({R.id.tv_to_mainpage, R.id.iv_close, R.id.ll_replay_phone, R.id.ll_replay_msg})
    public void onClick(View view) {
        // Clicks reach this method through the generated binding, which sends all four ids to this
        // one method.
        switch (view.getId()) {
            case R.id.tv_to_mainpage:
                EventUtils.onEvent("call_ldx_start");
                // Opens LaunchActivity without a transition and closes this post-call screen.
                Intent intent = new Intent(this.getActivity(), LaunchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finishActivity();
                break;
            case R.id.iv_close:
                EventUtils.onEvent("end_call_ok_click");
                exitApp();
                break;
            case R.id.ll_replay_phone:
                EventUtils.onEvent("end_call_callback");
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call and needs no call permission.
                intent1.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent1);
                break;
            case R.id.ll_replay_msg:
                EventUtils.onEvent("end_call_sms_reply");
                // The smsto: URI opens a messaging app with the number as the recipient.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber)));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is bound first because bindData writes to the bound views.
        View rootView = addChildView(bindView(R.layout.fg_call_end, container), "");
        bindData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending finish so it cannot run after the view is gone, and clears the stored
        // response so a later screen does not show this ad again.
        handler.removeCallbacks(finishRunnable);
        AdStateHolder.getInstance().setNativeExpressAd(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen within ten seconds of onStop cancels the pending finish.
        handler.removeCallbacks(finishRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // The host activity finishes 10000 ms after the screen stops, unless onResume or
            // onDestroyView removes the runnable first.
            handler.postDelayed(finishRunnable, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keys written here must match the ones bindData reads.
     */
    public static Bundle newArguments(String bitmapUrl, String name, String phone, String phonetime) {
        Bundle bundle = new Bundle();
        bundle.putString("mBitmapUrl", bitmapUrl);
        bundle.putString("name", name);
        bundle.putString("phone", phone);
        bundle.putString("phonetime", phonetime);
        return bundle;
    }
}

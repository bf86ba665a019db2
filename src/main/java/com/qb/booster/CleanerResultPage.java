package com.qb.booster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.mon.internal.core.base.RandomUtil;
import com.quateno.utils.EventUtils;

public class CleanerResultPage extends BasePage {
    private Activity activity;
    private LottieAnimationView animationView;
    private int type;
    private boolean adShown;

    public CleanerResultPage(Activity activity, int type) {
        super(activity);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.qb_mon_activity_cleaner_result;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private boolean showFullAd(AdHelper.AdCloseListener listener) {
        return AdHelper.getInstance().showVideoOrInterstitial(activity, listener);
    }

    private void initView() {
        initLottie();

        final int location = Modules.getInt(DesktopPage.class, "cleanLocation", 2);

        findView(R.id.qb_mon_cleaner_result_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location == 2) {
                    activity.finish();
                    return;
                }

                if (adShown && location != 1) {
                    activity.finish();
                    return;
                }

                boolean shown = showFullAd(new AdHelper.AdCloseListener() {
                    @Override
                    public void onResult(boolean isVideo) {
                        activity.finish();
                    }
                });

                EventUtils.onEvent("mon_activity_close_show", "success", String.valueOf(shown));
                if (!shown) {
                    activity.finish();
                }
            }
        });

        if (location == 0 || location == 2) {
            adShown = showFullAd(new AdHelper.AdCloseListener() {
                @Override
                public void onResult(boolean isVideo) {
                    if (animationView != null && isVideo) {
                        animationView.setProgress(0);
                        animationView.playAnimation();
                    }
                }
            });
            EventUtils.onEvent("mon_activity_created_show", "success", String.valueOf(adShown));

            activity.overridePendingTransition(R.anim.qb_mon_fade_scale_up, 0);
        }

        loadNativeAd();

        String title3 = null;
        if (type== 0) {
            title3 = String.format(CleanerPage.texts[type][2], RandomUtil.randomInt(10, 30));
        } else if (type == 1) {
            title3 = String.format(CleanerPage.texts[type][2], RandomUtil.randomInt(3, 15));
        } else if (type == 2) {
            title3 = String.format(CleanerPage.texts[type][2], RandomUtil.randomInt(200, 600));
        } else {
            title3 = CleanerPage.texts[type][2];
        }

        setText(R.id.qb_mon_cleaner_title3, title3);
        setText(R.id.qb_mon_cleaner_title4, CleanerPage.texts[type][3]);
    }

    private void loadNativeAd() {
        final ViewGroup container = (ViewGroup) findView(R.id.qb_mon_cleaner_result_ad);
        AdHelper.getInstance().showNativeAd(container, new AdNativeExpressResponse.AdNativeExpressInteractionListener() {
            @Override
            public void onAdShow() {
                container.setAlpha(1);
            }

            @Override
            public void onAdDismiss(AdNativeExpressResponse ad) {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdShowError(int code, String message) {
            }
        });
    }

    private void initLottie() {
        if (animationView != null) {
            animationView.cancelAnimation();
            ((FrameLayout) findView(R.id.qb_mon_cleaner_lottie)).removeView(animationView);
        }
        animationView = new LottieAnimationView(activity);
        animationView.setAnimation("qmon/complete.json");
        animationView.setImageAssetsFolder("qmon/images/");
        animationView.playAnimation();

        FrameLayout container = (FrameLayout) findView(R.id.qb_mon_cleaner_lottie);
        container.addView(animationView);
    }
}

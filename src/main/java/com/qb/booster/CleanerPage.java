package com.qb.booster;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.qb.mon.activity.PopupResultActivity;
import com.qb.adsdk.util.DeviceUtils;
import com.qb.mon.internal.core.base.RandomUtil;

public class CleanerPage extends BasePage {
    private Activity activity;
    private int variant;
    private Handler handler = new Handler();

    public static final String texts[][] = {
            {"手机加速中...", "正在检测后台常驻软件", "运行速度已提升%d%%", "后台常驻软件已优化", "qmon/jiasu.json"},
            {"正在降温中...", "优化相关内存，处理器", "成功降温%d℃", "智慧引擎持续保护您的手机", "qmon/jiangwen.json"},
            {"垃圾清理中...", "清理系统，缓存等垃圾", "成功清理%dMB垃圾", "为您节省了存储空间", "qmon/qingli.json"},
            {"检测隐私泄露风险...", "保障您的隐私安全", "未发现隐私泄露风险", "智慧引擎持续保护您的隐私安全", "qmon/yinshi.json"},
    };

    public CleanerPage(Activity activity) {
        super(activity);
        this.activity = activity;
        variant = RandomUtil.randomInt(0, 4);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qb_mon_activity_cleaner;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int time = Modules.getInt(DesktopPage.class, "cleanTime", 2000);

        handler.postDelayed(() -> finishWithResult(), time);

        AdHelper.getInstance().loadAd(activity);
        AdHelper.getInstance().preloadNativeAd();

        final LottieAnimationView view = new LottieAnimationView(activity);
        view.setAnimation(texts[variant][4]);
        view.setImageAssetsFolder("qmon/images/");
        view.setRepeatCount(ValueAnimator.INFINITE);
        view.playAnimation();
        view.setClickable(false);

        final FrameLayout container = (FrameLayout) findView(R.id.qb_mon_cleaner_lottie);
        container.setClickable(false);
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                container.getViewTreeObserver().removeOnPreDrawListener(this);

                // Square animation sized to the container's width
                int width = container.getWidth();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
                container.addView(view, params);
                return false;
            }
        });

        setText(R.id.qb_mon_cleaner_title1, texts[variant][0]);
        setText(R.id.qb_mon_cleaner_title2, texts[variant][1]);

        String packageName = DeviceUtils.getPackageName(activity);

        setText(android.R.id.text1, DeviceUtils.getAppName(activity));

        ImageView icon1 = (ImageView)findView(android.R.id.icon1);
        if(icon1 != null) {
            Drawable drawable = DeviceUtils.getAppIcon(activity, packageName);
            if(drawable != null) {
                icon1.setImageDrawable(drawable);
            }
        }

    }

    private void finishWithResult() {
        activity.finish();
        PopupResultActivity.start(activity, variant);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}

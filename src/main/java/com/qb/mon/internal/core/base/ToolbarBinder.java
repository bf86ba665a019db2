package com.qb.mon.internal.core.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 页面的关闭按钮：按配置延迟（毫秒，0 为立即）显示，并绑定点击
 */
public class ToolbarBinder {
    private final Activity activity;
    private final View view;

    private ToolbarBinder(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public static ToolbarBinder with(Activity activity, View view) {
        return new ToolbarBinder(activity, view);
    }

    public void bind(int delayMillis, View.OnClickListener listener) {
        view.setOnClickListener(listener);
        if (delayMillis <= 0) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        view.setVisibility(View.INVISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }, delayMillis);
    }
}

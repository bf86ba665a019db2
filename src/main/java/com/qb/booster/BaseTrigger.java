package com.qb.booster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * 外部弹窗的触发点：由 Modules 创建（每种一个），start() 时检查过滤条件并弹出页面
 */
public abstract class BaseTrigger {
    protected Context appContext;
    protected Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    void attach(Context context) {
        this.appContext = context.getApplicationContext();
        this.context = context;
    }

    /**
     * 页面名：过滤条件计数、黑名单用的 key
     */
    @NonNull
    public abstract String getPageName();

    public abstract void start();

    protected void post(Runnable runnable) {
        handler.post(runnable);
    }
}

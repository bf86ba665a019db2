package com.qb.mon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qb.booster.CleanerPage;
import com.qb.mon.internal.core.base.BaseActivity;

/**
 * 外部弹窗：显示清理页（CleanerPage），弹出后回调 ActionCallback
 */
public class PopupActivity extends BaseActivity {

    public interface ActionCallback {
        void onAction();
    }

    private static ActionCallback pendingCallback;
    private CleanerPage page;

    public static void start(Context context, ActionCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(context, PopupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new CleanerPage(this);
        page.onCreate(savedInstanceState);
        ActionCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onAction();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page.onDestroy();
    }
}

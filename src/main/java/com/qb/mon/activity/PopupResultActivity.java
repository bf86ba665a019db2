package com.qb.mon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qb.booster.CleanerResultPage;
import com.qb.mon.internal.core.base.BaseActivity;

/**
 * 清理结果页（CleanerResultPage）的宿主，variant 为清理页的种类
 */
public class PopupResultActivity extends BaseActivity {
    private static final String EXTRA_VARIANT = "variant";
    private CleanerResultPage page;

    public static void start(Activity activity, int variant) {
        Intent intent = new Intent(activity, PopupResultActivity.class);
        intent.putExtra(EXTRA_VARIANT, variant);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new CleanerResultPage(this, getIntent().getIntExtra(EXTRA_VARIANT, 0));
        page.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        page.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page.onDestroy();
    }
}

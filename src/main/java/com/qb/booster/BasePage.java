package com.qb.booster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 弹窗里的一页：由宿主 Activity 创建并转发生命周期，页面把自己的布局设为宿主的内容
 */
public abstract class BasePage {
    private final Activity host;

    public BasePage(Activity activity) {
        this.host = activity;
    }

    public abstract int getLayoutId();

    public void onCreate(Bundle savedInstanceState) {
        host.setContentView(getLayoutId());
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestroy() {
    }

    public View findView(int id) {
        return host.findViewById(id);
    }

    public void setText(int id, String text) {
        View view = findView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}

/*
 * Builds on the views of FG_BtCommonBase. After the base inflates them, the no-network panel is
 * wired to onNoNetworkClick, and showNoNetworkUI and hideNoNetworkUI keep that panel and the
 * content pane opposite each other. addChildView drops the shared header when a page passes no
 * title.
 */
package com.quateno.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.common.android.library_common.fragment.FG_BtCommonBase;

/**
 * App里页面Fragment的基类：没有标题的页面不显示公共标题栏；无网络面板的显示、隐藏和点击重试；收起键盘。
 */
public class FG_Tab extends FG_BtCommonBase {

    /**
     * 来源页面标识在arguments里的键
     */
    public static final String FROM_PAGE_IDENTITY = "fromPageIdentity";

    /**
     * Stays 0 when there are no arguments or the key is absent.
     */
    protected int fromPageIdentity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromPageIdentity = bundle.getInt(FROM_PAGE_IDENTITY, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Wired only after super has built the base views that ll_no_network belongs to.
        ll_no_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoNetworkClick();
            }
        });
        return view;
    }

    @Override
    protected View addChildView(View child, String title) {
        View view = super.addChildView(child, title);
        // Null and empty titles both hide the header.
        if (TextUtils.isEmpty(title)) {
            mHeadViewRelativeLayout.setVisibility(View.GONE);
        }
        return view;
    }

    public void showNoNetworkUI() {
        ll_no_network.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.GONE);
    }

    public void hideNoNetworkUI() {
        ll_no_network.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
    }

    /**
     * 点击无网络面板时调用，子类在这里重试
     */
    protected void onNoNetworkClick() {
    }

    protected void hideKeyboard() {
        Activity activity = getActivity();
        // A detached fragment has no activity, so the method returns without touching the
        // keyboard.
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's token is used so the keyboard is still hidden for
        // this window.
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }
}

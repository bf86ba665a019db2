/*
 * SwipeRefreshLayout placed under this package name, with its own listener type that adds nothing
 * to the framework one.
 */
package com.common.android.library_common.util_common.view.xpull2refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新容器：子 View 滚到顶部后继续下拉即触发 OnRefreshListener.onRefresh，结束时调用 setRefreshing(false)。
 */
public class PullRefreshLayout extends SwipeRefreshLayout
{
    /**
     * Has no members, so any implementation can be passed straight to setOnRefreshListener.
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener
    {
    }

    public PullRefreshLayout(Context context)
    {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}

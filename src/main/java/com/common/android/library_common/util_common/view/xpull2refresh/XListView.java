/*
 * ListView that adds paging. A click on the footer, or (with auto loading on) a scroll that
 * reaches the last row, goes through startLoadMore. That method checks the enable, busy and end
 * flags before calling onLoadMore. A downward over-scroll by touch calls onRefresh instead. Both
 * busy flags stay set until the caller invokes stopLoadMore, which also re-enables a linked
 * PullRefreshLayout and updates the footer text.
 */
package com.common.android.library_common.util_common.view.xpull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 分页列表：底部有“加载更多”脚，滑到底（setAutoLoadEnable）或点击脚（setPullLoadEnable）时回调 onLoadMore，
 * 调用方取完一页后 stopLoadMore；setNoMoreData(true) 后不再加载。
 * setPullRefreshEnable(true) 时在顶部继续下拉回调 onRefresh。关联了 PullRefreshLayout 时，
 * 它刷新期间不加载更多，加载更多期间它不能下拉。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener
{
    public interface OnLoadListener
    {
        void onRefresh();

        void onLoadMore();
    }

    private OnLoadListener listener;
    private PullRefreshLayout pullRefreshLayout;
    /**
     * Built in the constructor, but attached to the list only by setPullLoadEnable(true).
     */
    private final TextView footerView;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoLoadEnable;
    private boolean noMoreData;
    /**
     * loading blocks further load-more and pull refresh; refreshing blocks further pull refresh.
     * stopLoadMore is the only place where either one is cleared.
     */
    private boolean loading;
    private boolean refreshing;

    public XListView(Context context)
    {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startLoadMore();
            }
        });
        // Registers the list as its own scroll listener so that onScroll can trigger auto loading.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(OnLoadListener listener)
    {
        this.listener = listener;
    }

    public void setPullRefreshLayout(PullRefreshLayout layout)
    {
        pullRefreshLayout = layout;
    }

    public void setPullRefreshEnable(boolean enable)
    {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable)
    {
        pullLoadEnable = enable;
        // Adds the footer as not selectable, and only when the list has no footer at all, so
        // enabling twice does not add it twice.
        if (enable && getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        } else if (!enable) {
            removeFooterView(footerView);
        }
        updateFooter();
    }

    public void setAutoLoadEnable(boolean enable)
    {
        autoLoadEnable = enable;
    }

    public void setNoMoreData(boolean noMore)
    {
        noMoreData = noMore;
        updateFooter();
    }

    public void stopLoadMore()
    {
        loading = false;
        refreshing = false;
        if (pullRefreshLayout != null) pullRefreshLayout.setEnabled(true);
        updateFooter();
    }

    private void startLoadMore()
    {
        // Ignored while a page is loading, after setNoMoreData(true), when paging is off, or with
        // no listener. Auto loading therefore also needs setPullLoadEnable(true).
        if (!pullLoadEnable || loading || noMoreData || listener == null) return;
        if (pullRefreshLayout != null) {
            // A refresh already running in the linked layout takes priority. Otherwise the layout
            // is disabled so no pull can start during the load.
            if (pullRefreshLayout.isRefreshing()) return;
            pullRefreshLayout.setEnabled(false);
        }
        loading = true;
        updateFooter();
        listener.onLoadMore();
    }

    private void updateFooter()
    {
        footerView.setText(noMoreData ? "没有更多了" : loading ? "正在加载..." : "点击加载更多");
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
    {
        // During a touch drag, a negative deltaY means pulling past the top. The refresh fires
        // once, then waits for stopLoadMore to clear refreshing.
        if (pullRefreshEnable && isTouchEvent && deltaY < 0 && !refreshing && !loading && listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // 只有数据行（不算头和脚）时才自动加载，避免空列表一显示就连续翻页
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // Example: 20 data rows plus one footer give totalItemCount 21. With first visible 14 and
        // 7 rows visible, 14 + 7 >= 21, so a load starts.
        if (autoLoadEnable && dataCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}

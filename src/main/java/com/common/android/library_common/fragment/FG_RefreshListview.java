/*
 * Abstract paged-list fragment. It inflates its list layout through bindView, places it in the
 * base content area and hides the base header. The XListView loads more pages automatically, and
 * pull-to-refresh comes from the surrounding PullRefreshLayout. Subclasses must assign adapter in
 * createAdapter and implement requestData, then pass each response to updateList. Refresh resets
 * page to 1 and replaces the list, while load-more appends and moves page forward only for a full
 * page. initListView runs in a fixed order: createAdapter, then setAdapter, then the first
 * requestData(false).
 */
package com.common.android.library_common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.common.android.library_common.R;
import com.common.android.library_common.R2;
import com.common.android.library_common.util_common.view.xpull2refresh.PullRefreshLayout;
import com.common.android.library_common.util_common.view.xpull2refresh.XListView;
import com.common.android.library_common.fragment.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class FG_RefreshListview<T> extends FG_BtCommonBase implements XListView.OnLoadListener {


    @BindView(R2.id.lv_refresh)
    protected XListView lv_refresh;


    @BindView(R2.id.ll_nothing)
    LinearLayout ll_nothing;

    @BindView(R2.id.tv_nothing_desc)
    TextView tv_nothing_desc;

    @BindView(R2.id.tv_nothing)
    TextView tv_nothing;

    @BindView(R2.id.swipe_container)
    protected PullRefreshLayout swipe_container;

    @BindView(R2.id.iv_nothing)
    ImageView iv_nothing;

    protected String pageTitle;

    protected View contentView;

    /**
     * The list given to the adapter on every update; updateList and appendData both change it.
     */
    protected List<T> dataList = new ArrayList<>();

    protected BaseListAdapter<T> adapter;

    /**
     * Next page to request. It starts at 1, onRefresh resets it and updateList raises it only
     * after a full appended page.
     */
    protected int page = 1;

    protected int pageSize = 20;

    /**
     * Subclasses fetch page (when isLoadMore is true, the next page) and pass the result to
     * updateList with append equal to isLoadMore.
     */
    protected abstract void requestData(boolean isLoadMore);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Binds the R2 fields above to the inflated list layout; this must happen before
        // initListView touches lv_refresh.
        contentView = bindView(R.layout.fg_refresh_list_base, container);
        final Bundle bundle = getArguments();
        if (null != bundle)
            pageTitle = bundle.getString("title");
        View view = addChildView(contentView, pageTitle);

        initListView();
        return view;
    }

    private void setNoNetworkVisible(boolean isNoNetwork) {
        contentView.setVisibility(isNoNetwork ? View.GONE : View.VISIBLE);
        ll_no_network.setVisibility(isNoNetwork ? View.VISIBLE : View.GONE);
        ll_no_data.setVisibility(View.GONE);
    }

    /**
     * A null or short load-more page marks the end and leaves page alone. With pageSize 20, 20
     * items move page from 1 to 2, while 7 items stop further loading. A non-append call replaces
     * both the adapter contents and dataList with result.
     */
    protected synchronized void updateList(List<T> result, boolean append) {
        if (append) {
            if (result == null || result.size() < pageSize) {
                lv_refresh.setNoMoreData(true);
                lv_refresh.stopLoadMore();
                appendData(result);
                return;
            }

            lv_refresh.setNoMoreData(false);
            appendData(result);
            page++;
        } else {
            // The old contents are cleared and the view invalidated before dataList is refilled
            // and set back on the adapter.
            adapter.getData().clear();
            adapter.notifyDataSetInvalidated(); // invalidate
            dataList.clear();
            if (result != null)
                dataList.addAll(result);
            adapter.setData(dataList);
            lv_refresh.setNoMoreData(false);
            adapter.notifyDataSetChanged();
            stopRefresh();
            refreshEmptyState();
        }
    }

    protected void initListView() {
        mHeadViewRelativeLayout.setVisibility(View.GONE);
        mHeadViewRelativeLayout.setHeadViewEvent(this);
        // The list's own pull-refresh is off because swipe_container handles the refresh gesture
        // and forwards it to onRefresh.
        lv_refresh.setPullRefreshEnable(false);
        lv_refresh.setPullLoadEnable(true);
        lv_refresh.setAutoLoadEnable(true);
        lv_refresh.setXListViewListener(this);
        lv_refresh.setPullRefreshLayout(swipe_container);
        swipe_container.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FG_RefreshListview.this.onRefresh();
            }
        });

        // createAdapter会创建lv_refresh 对应的adapter
        createAdapter();
        lv_refresh.setAdapter(adapter);
        // requestData 加载对应的数据
        requestData(false);
    }


    @OnItemClick(R2.id.lv_refresh)
    protected void onItemClick(int position) {
        // Positions include header rows. For example, with one header, position 0 is ignored and
        // position 3 maps to data index 2.
        int headViewCount = lv_refresh.getHeaderViewsCount();
        if (headViewCount > 0 && position <= headViewCount - 1) {
            return;
        }
        try {
            onItemSelected(adapter.getData().get(position - headViewCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onItemSelected(T obj);

    @OnItemLongClick(R2.id.lv_refresh)
    protected boolean onItemLongClick(int position) {
        int headViewCount = lv_refresh.getHeaderViewsCount();
        // No header guard here. The catch covers a header position giving a negative index, and
        // returning false leaves the long press unconsumed.
        try {
            onItemLongSelected(adapter.getData().get(position - headViewCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void onItemLongSelected(T obj) {

    }

    @Override
    public void onLoadMore() {
        requestData(true);
    }

    protected abstract void createAdapter();

    @Override
    public void onRefresh() {
        page = 1;
        requestData(false);
    }

    /**
     * A null items list still refreshes the empty state and stops the load-more footer.
     */
    private void appendData(List<T> items) {
        if (items != null)
            dataList.addAll(items);

        if (dataList.size() == 0)
            setEmptyVisible(true);
        else
            setEmptyVisible(false);
        adapter.setData(dataList);
        lv_refresh.stopLoadMore();
    }

    protected void setEmptyVisible(boolean isVisible) {
        if (ll_nothing != null) {
            ll_nothing.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setEmptyView(int resId, int titleId, int descriptionId) {
        // A 0 id leaves that part unchanged, except the image, which is hidden.
        if (resId != 0) {
            iv_nothing.setImageResource(resId);
            iv_nothing.setVisibility(View.VISIBLE);
            iv_nothing.setVisibility(View.VISIBLE);
        } else {
            iv_nothing.setVisibility(View.GONE);
        }
        if (titleId != 0)
            tv_nothing.setText(titleId);
        if (descriptionId != 0)
            tv_nothing_desc.setText(descriptionId);
    }

    protected void refreshEmptyState() {
        setEmptyVisible(adapter.getData().size() == 0);
    }

    protected void stopRefresh() {
        // Posted to handler, so both indicators stop after the current message finishes. The null
        // check covers a view destroyed in between.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (lv_refresh != null) {
                    lv_refresh.stopLoadMore();
                    swipe_container.setRefreshing(false);
                }
            }
        });
    }

}

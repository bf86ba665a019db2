/*
 * Shows the user's collected short videos in a two-column grid with pull-to-refresh and
 * cursor-based paging, and keeps that list in step with favourite changes posted on the event bus.
 * onCreateView binds the layout and calls initRecyclerView, which wires the adapter over the
 * shared items list and sends the first loadData. Refresh clears nextCursor, so handleVideoData
 * treats the reply as a first page and empties the list, while load-more keeps the cursor and
 * appends. Both paths end in updateEmptyView, which swaps the grid for the no-data block when the
 * adapter holds nothing.
 */
package com.quateno.activity.ring;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import app.api.content.NetworkApi;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.recycleview.footer.LoadMoreFooterView;
import com.common.android.library_common.util_ui.AC_Base;
import com.quateno.activity.FG_Tab;
import com.quateno.bean.BaseVideoItem;
import com.quateno.bean.VideoBean;
import com.quateno.bean.VideoData;
import com.quateno.bean.eventtypes.ET_CategorySpecialLogic;
import com.quateno.project.R;
import com.quateno.ttldx.adapter.CategoryAdapter;
import com.quateno.ttldx.event.OnFavStatusChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏的小视频列表
 */
public class FG_Show_Collect extends FG_Tab implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Paging cursor from the last successful reply; null or empty means the next reply is handled
     * as a first page and replaces the list.
     */
    private String nextCursor;
    /**
     * Backing list handed to the adapter in initRecyclerView; handleVideoData changes it in place
     * and then notifies the adapter, so the adapter and this field must keep pointing at the same
     * list.
     */
    private List<BaseVideoItem> items = new ArrayList<>();
    //每页条数
    private int pageSize = 20;

    /**
     * Footer taken from the recycler view; its status gates onLoadMore and shows loading, end of
     * list or nothing.
     */
    protected LoadMoreFooterView loadMoreFooter;
    @BindView(R.id.recyclerview)
    IRecyclerView mRecyclerView;
    /**
     * Created in initRecyclerView; every other method here uses it without a null check, so none
     * of them may run before onCreateView.
     */
    protected CategoryAdapter adapter;
    @BindView(R.id.iv_no_data_recommend)
    ImageView mIvNoDataRecommend;
    @BindView(R.id.tv_no_comment_data)
    TextView mTvNoCommentData;
    @BindView(R.id.ll_no_data_recommend)
    LinearLayout mLlNoDataRecommend;

    /**
     * Requests up to pageSize collected videos after nextCursor. On an API error a toast is shown,
     * the refresh spinner and footer are reset, and the list is left as it was.
     */
    private void loadData() {
        // The cursor is read when the request is sent, and handleVideoData reads it again on
        // success to decide whether the reply is a first page, so it should not change while a
        // request is in flight.
        NetworkApi.requestCollectedVideos(getContext(), nextCursor, pageSize, new ResultSubscriber<VideoData>(getActivity()) {
            @Override
            protected void onSuccess(VideoData data) {
                // The adapter receives the reply's next cursor as its extra tag before the page is
                // merged.
                adapter.setExtraTag(data.getNext());
                handleVideoData(data);
            }

            @Override
            protected void onApiError(BN_Exception exception) {
                ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
                // Both loading indicators are cleared, so a failed refresh or load-more does not
                // leave a spinner running.
                mRecyclerView.setRefreshing(false);
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }, false, mLifeCycleEvents);
    }

    private void initRecyclerView() {
        // The footer is fetched before loadData, since both reply paths set its status.
        loadMoreFooter = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        adapter = new CategoryAdapter((AC_Base) getActivity(), items, true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setIAdapter(adapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnRefreshListener(this);
        // The first request goes out with nextCursor still null, so handleVideoData treats its
        // reply as a first page.
        loadData();

    }


    public static FG_Show_Collect newInstance() {
        // The arguments bundle is empty; nothing in this class reads fragment arguments.
        FG_Show_Collect fragment = new FG_Show_Collect();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 更新无数据的显示
     */
    protected void updateEmptyView() {
        //判断是否存在数据
        if (adapter.getData() != null && adapter.getData().size() != 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mLlNoDataRecommend.setVisibility(View.GONE);
        } else {
            // A null or empty adapter list hides the grid and shows the no-data block with the
            // no_more_data text.
            mLlNoDataRecommend.setVisibility(View.VISIBLE);
            mTvNoCommentData.setText(getResources().getString(R.string.no_more_data));
            mRecyclerView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks this fragment as needing the event bus, which the two @Subscribe handlers below
        // rely on.
        setNeedEventBus(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = bindView(R.layout.fg_show_collect, container);
        view = addChildView(view, "");
        // The recycler view is set up only after bindView, because initRecyclerView uses the bound
        // mRecyclerView.
        initRecyclerView();
        return view;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_CategorySpecialLogic event) {
        // Only the category refresh task id is handled; it redraws the current items without
        // reloading them.
        if (event.taskId == ET_CategorySpecialLogic.TASKID_CATEGORY_REFRESH) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        //在无数据之前，才允许加载更多
        boolean canFetchMoreData = loadMoreFooter.canLoadMore();
        // Load-more needs a footer that still allows loading and at least one item, so it does not
        // fire on an empty grid.
        if (canFetchMoreData && (adapter.getItemCount() > 0)) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // An empty cursor makes the next reply a first page, so handleVideoData clears the old
        // items before adding new ones.
        nextCursor = "";
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        loadData();
    }


    // 收藏状态变化后更新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnFavStatusChangedEvent event) {
        if (event == null)
            return;
        String videoId = event.videoId;
        boolean newStatus = event.newStatus;
        BaseVideoItem mVideoItem = event.mVideoItem;
        // Unfavourite removes the first item with a matching id; favourite appends the event's
        // item at the end of the list.
        if (!newStatus) {
            List<BaseVideoItem> baseVideoItems = adapter.getData();
            for (int i = 0; i < baseVideoItems.size(); i++) {
                BaseVideoItem baseVideoItem = baseVideoItems.get(i);
                if (baseVideoItem.getId().equals(videoId)) {
                    // Breaking out right after the removal stops the loop from continuing over the
                    // shortened list.
                    baseVideoItems.remove(baseVideoItem);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            adapter.getData().add(mVideoItem);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    private void handleVideoData(VideoData data) {
        // The first-page check uses the cursor that was sent, before the reply's cursor overwrites
        // it. Example: refresh sets it to "", so firstPage is true and old items are cleared; if
        // that reply's next is "c2", a later load-more sends "c2" and its reply is appended.
        boolean firstPage = TextUtils.isEmpty(nextCursor);
        nextCursor = data.getNext();
        if (firstPage) {
            if (!items.isEmpty()) {
                items.clear();
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        if (null != data) {
            mRecyclerView.setRefreshing(false);
            List<VideoBean> list = data.getList();
            if (null != list) {
                // Example: with 20 items held and a page of 20, start is 20 and positions 20 to 39
                // are reported as inserted.
                int start = items.size();
                items.addAll(list);
                adapter.notifyItemRangeInserted(start, list.size());
                adapter.notifyItemRangeChanged(start, list.size());
            }
            // A null or empty page, or an empty next cursor, sets the footer to THE_END. Any other
            // page hides the footer.
            if (list == null || list.isEmpty() || TextUtils.isEmpty(nextCursor)) {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
            }else {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
        // Runs after every successful reply, so an empty first page ends with the no-data block
        // shown.
        updateEmptyView();
    }
}

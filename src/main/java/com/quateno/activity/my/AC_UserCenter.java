/*
 * Shows the user's collected videos in a two-column grid with pull-to-refresh and paging by a
 * next-page token. initViews builds the adapter over videoItems and loads the first page;
 * onRefresh clears the token and onLoadMore asks for the next page, both through loadVideos, whose
 * result goes to bindVideoData. An empty token marks a first page, which clears old items before
 * appending. Event bus handlers redraw the list on a category refresh event and drop a video when
 * its favorite status turns off.
 */
package com.quateno.activity.my;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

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
 * @desc 用户中心
 */

public class AC_UserCenter extends AC_Base implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.recyclerview)
    IRecyclerView mRecyclerView;

    protected CategoryAdapter adapter;

    @BindView(R.id.iv_no_data_recommend)
    ImageView ivNoDataRecommend;

    @BindView(R.id.tv_no_comment_data)
    TextView tvNoCommentData;

    /**
     * Token sent with the next request; empty or null asks for the first page, and each response
     * replaces it with its next value.
     */
    private String nextPageToken;

    /**
     * 列表展示数据
     */
    private List<BaseVideoItem> videoItems = new ArrayList<>();

    /**
     * Number of items requested per page.
     */
    private int pageSize = 20;



    protected LoadMoreFooterView footerView;

    /**
     * This overload only calls super; the view setup is in the single-argument onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_user_center);
        // Binding must come before initViews, which uses the bound recycler view.
        ButterKnife.bind(this);

        initViews();
    }

    private void loadVideos() {
        // Success stores the response's next value on the adapter and binds the page; an API error
        // shows its message and stops both the refresh and load-more indicators.
        NetworkApi.requestCollectedVideos(this, nextPageToken, pageSize, new ResultSubscriber<VideoData>(this) {
            @Override
            protected void onSuccess(VideoData data) {
                adapter.setExtraTag(data.getNext());
                bindVideoData(data);
            }

            @Override
            protected void onApiError(BN_Exception exception) {

                ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
                mRecyclerView.setRefreshing(false);
                footerView.setStatus(LoadMoreFooterView.Status.GONE);

            }
        }, false, mLifeCycleEvents);
    }

    private void initViews() {
        // The footer is read here because onLoadMore and bindVideoData set its status.
        footerView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();

        // videoItems is given to the adapter, and bindVideoData appends to videoItems and then
        // notifies the adapter of the inserted range.
        adapter = new CategoryAdapter(this, videoItems, true);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setIAdapter(adapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnRefreshListener(this);
        loadVideos();

    }

    /**
     * 针对 {@link ET_CategorySpecialLogic} 操作做具体逻辑处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_CategorySpecialLogic categorySpecial) {
        // Only the category refresh task id redraws the list; other task ids are ignored.
        if (categorySpecial.taskId == ET_CategorySpecialLogic.TASKID_CATEGORY_REFRESH) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onLoadMore() {
        // More is loaded only when the footer allows it and the list has items, so an empty list
        // does not page.
        if (footerView.canLoadMore() && adapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadVideos();
        }
    }

    @Override
    public void onRefresh() {
        // An empty token makes bindVideoData treat the response as a first page and clear the old
        // items.
        nextPageToken = "";
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
        loadVideos();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnFavStatusChangedEvent event) {
        if (event != null) {
            String videoId = event.videoId;
            // Only an unfavorite removes an item: the first item with a matching id is removed and
            // the loop stops, so no index shifts mid-loop.
            if (!event.newStatus) {
                List<BaseVideoItem> videos = adapter.getData();
                for (int i = 0; i < videos.size(); i++) {
                    BaseVideoItem item = videos.get(i);
                    if (item.getId().equals(videoId)) {
                        videos.remove(item);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void bindVideoData(VideoData data) {

        // A page requested with an empty token is the first page and clears the current items
        // before it is appended.
        if (TextUtils.isEmpty(nextPageToken)) {
            if (!videoItems.isEmpty()) {
                videoItems.clear();
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        nextPageToken = data.getNext();
        if (data != null) {
            // Any response stops the refresh spinner.
            mRecyclerView.setRefreshing(false);

            List<VideoBean> beans = data.getList();
            if (beans != null) {
                videoItems.addAll(beans);
                // Notifies just the appended range: with 20 items before and 20 new, size is 40
                // and the range starts at 20 with a count of 20.
                adapter.notifyItemRangeInserted(videoItems.size() - beans.size(), beans.size());
            }
            // A null or empty page, or an empty next token, shows the end-of-list footer.
            if (beans == null || beans.isEmpty() || TextUtils.isEmpty(nextPageToken)) {
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
            } else {
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
        // An empty list hides the grid and shows the no-data image and text; any items show the
        // grid again and hide the image.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            ivNoDataRecommend.setVisibility(View.VISIBLE);
            tvNoCommentData.setText(getResources().getString(R.string.no_more_data));
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            ivNoDataRecommend.setVisibility(View.GONE);
        }
    }


}

/*
 * Shows a three-column grid of the user's followed content, fetched in one request, and swaps in
 * an empty-state panel when that request returns no items. onCreateView inflates and binds the
 * views, then onActivityCreated registers for events and builds the grid, which starts the first
 * load. Pull-to-refresh, load-more and a follow-refresh event all call loadData. Its success path
 * hands the whole result to renderList, while its error path only stops the spinner and hides the
 * footer. No page or offset is passed, so each call asks for the full list again.
 */
package com.quateno.ttldx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.content.NetworkApi;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.eventtype.ActivityEventRegistry;
import com.common.android.library_common.util_common.recycleview.footer.LoadMoreFooterView;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.FG_Base;
import com.quateno.activity.AC_Main;
import com.quateno.bean.eventtypes.ET_CategorySpecialLogic;
import com.quateno.bean.find.ContentElementResponseListBean;
import com.quateno.project.R;
import com.quateno.ttldx.adapter.AttentionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionListFragment extends FG_Base {
    @BindView(R.id.recyclerview)
    IRecyclerView mRecyclerView;
    @BindView(R.id.frame_empty_view)
    ViewGroup mEmptyViewGroup;

    /**
     * Created in initRecyclerView over items; renderList feeds it each new result.
     */
    private AttentionAdapter adapter;
    /**
     * Starts empty, so the grid shows nothing until the first response arrives.
     */
    private List<ContentElementResponseListBean> items = new ArrayList<>();


    /**
     * Closes out a successful load: stops the refresh spinner, gives the result to the adapter and
     * hides the footer, since the request has no further pages. After this, exactly one of the
     * empty panel and the grid is visible. For example, a response of 0 items shows the panel and
     * hides the grid, while 5 items do the reverse.
     */
    private void renderList(List<ContentElementResponseListBean> result) {
        mRecyclerView.setRefreshing(false);
        adapter.setNewData(result);
        LoadMoreFooterView loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        if (result.isEmpty()) {
            mEmptyViewGroup.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyViewGroup.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    private void initRecyclerView() {
        // Three spans per row, so 7 items fill two full rows and put one item on a third.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(manager);
        adapter = new AttentionAdapter((AC_Base) getActivity(), items);
        mRecyclerView.setIAdapter(adapter);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadMoreFooterView loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
                // Loads more only while the footer allows it and the grid already holds items, so
                // scrolling an empty grid never starts a fetch.
                if (loadMoreFooterView.canLoadMore() && mRecyclerView.getAdapter().getItemCount() > 0) {
                    // Set to LOADING before the request; renderList and the error callback both
                    // put it back to GONE.
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    loadData();
                }
            }
        });
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadMoreFooterView loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
                // Hides any load-more footer so it does not show next to the refresh spinner.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                loadData();
            }
        });
        // First load, run once both listeners are in place.
        loadData();
    }


    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static AttentionListFragment newInstance() {
        AttentionListFragment fragment = new AttentionListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    protected void loadData() {
        NetworkApi.getAttentionList(getActivity(), new ResultSubscriber<List<ContentElementResponseListBean>>(getActivity()) {
            @Override
            protected void onSuccess(List<ContentElementResponseListBean> contentElementResponseListBeans) {
                renderList(contentElementResponseListBeans);
            }

            @Override
            protected void onApiError(BN_Exception bnException) {
                // On failure the grid keeps whatever it showed before: only the spinner and footer
                // are reset, and the empty panel is not toggled.
                mRecyclerView.setRefreshing(false);
                ((LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView()).setStatus(LoadMoreFooterView.Status.GONE);
            }
        }, false, null);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering here lets onShowCallPrepareEvent receive events; onDestroy undoes it.
        ActivityEventRegistry.register(this);
        // Must follow the binding done in onCreateView, since it uses mRecyclerView.
        initRecyclerView();
    }

    @OnClick(R.id.tv_attention)
    public void onAttentionClick() {
        Intent intent = new Intent(getActivity(), AC_Main.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing AC_Main to the front and closes
        // the activities above it, instead of stacking a new copy. The is_back_to_find extra is
        // passed along to AC_Main.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_back_to_find", true);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are dropped and the
        // container decides the size.
        View view = inflater.inflate(R.layout.fragment_attention_list, null);
        // Fills the @BindView fields and wires tv_attention through
        // AttentionListFragment_ViewBinding; the returned Unbinder is not kept.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityEventRegistry.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCallPrepareEvent(ET_CategorySpecialLogic event) {
        // Only the follow-refresh task id reloads; any other ET_CategorySpecialLogic is ignored.
        if (event.taskId == ET_CategorySpecialLogic.TASKID_FOLLOW_REFRESH) {
            loadData();
        }
    }
}

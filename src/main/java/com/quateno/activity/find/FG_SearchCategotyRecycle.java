/*
 * Shows the results for one search keyword inside FG_Search, using paging from FG_CategoryRecycle.
 * The keyword comes from arguments built by createArguments, and a hidden header with an upload
 * button is added to the list. Each loadTags call searches the next page of results. If the first
 * page is empty, the fragment switches to no-result mode: the header is shown, the adapter's
 * search type is set to 2, and this and every later load fetches the general video list instead.
 * Both kinds of load pass their data to onVideoDataLoaded and their errors to onPageLoadFailed.
 */
package com.quateno.activity.find;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.content.NetworkApi;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.utils.ClickUtils;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.recycleview.footer.LoadMoreFooterView;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.activity.my.FG_Login;
import com.quateno.activity.my.FG_UploadVideo;
import com.quateno.bean.VideoData;
import com.quateno.project.R;
import com.quateno.ttldx.adapter.CategoryAdapter;
import com.quateno.utils.EventUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果页子页面
 */
public class FG_SearchCategotyRecycle extends FG_CategoryRecycle {
    /**
     * Read from the "key" argument; stays null when the fragment has no arguments, and is passed
     * to searchVideos as it is.
     */
    protected String keyword;
    /**
     * Nothing in this class resets it, so once set, loadTags always takes the fallback path.
     */
    protected boolean noResultMode;
    protected TextView uploadVideoView;
    protected  View headerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            this.keyword = arg.getString("key");
        }
        mAdapterMode = 0;
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fg_search_no_data_header, null);
        uploadVideoView = (TextView) headerView.findViewById(R.id.tv_upload_video);
        GradientDrawable drawable = DrawableFactory.create(this.getActivity(),
                DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.color_16), getResources().getColor(R.color.color_16), 0,22);
        uploadVideoView.setBackgroundDrawable(drawable);
        uploadVideoView.setOnClickListener(view -> {
            if (!ClickUtils.isValidClick())
                return;
            Map<String, String> map = new HashMap<>();
            map.put("source", "search");
            EventUtils.onEvent("upload_ldx_click", map);
                // Reads the login flag from the USER_INFO store; a missing flag counts as not
                // logged in.
                boolean phone_status = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO").getBoolean("S_PHONE_STATUS", false);
                if (!phone_status) {
                    ToastUtil.show(getActivity(), "登录后才可以上传视频");
                    Intent intent = AC_ContainFGBase.createIntent(getActivity(), FG_Login.class.getName(), "");
                    // Stores the same JUMP_STATUS value of 2 as FG_Search does before opening the
                    // login page.
                    new PrefStore(LibraryApplication.getAppContext(), "LOGIN_STATUS").put("JUMP_STATUS", Integer.valueOf(2));
                    startActivity(intent);
                } else {
                    Intent intent = AC_ContainFGBase.createIntent(getActivity(), FG_UploadVideo.class.getName(), "");
                    startActivity(intent);
                }
        });
        mRecyclerView.addHeaderView(headerView);
        // Hidden until a search's first page comes back empty.
        headerView.setVisibility(View.GONE);

        return root;
    }
    /**
     * Uses the "key" name that onCreateView reads, so the two must stay the same.
     */
    public static Bundle createArguments(String keyword) {
        Bundle arg = new Bundle();
        arg.putString("key", keyword);
        return arg;
    }

    @Override
    protected void loadTags() {
        if (noResultMode) {
            loadFallbackVideos();
            return;
        }
        // mPageIndex comes from the base class and selects which page of search results is asked
        // for.
        NetworkApi.searchVideos(getActivity(), keyword, mPageIndex, new ResultSubscriber<VideoData>(getActivity()) {
            @Override
            protected void onSuccess(VideoData datas) {
                // Only an empty first page switches to no-result mode. Later pages are passed to
                // onVideoDataLoaded whatever they contain.
                if (mPageIndex == 1 && (datas.getList() == null || datas.getList().size() == 0)) {
                    EventUtils.onEvent("search_results_no_view");
                    ((CategoryAdapter)mAdapter).setSearchType(2);
                    // Set before loadFallbackVideos so that later pages requested through loadTags
                    // skip the search.
                    noResultMode = true;
                    headerView.setVisibility(View.VISIBLE);
                    // mPageIndex is still 1 here, so the fallback list also starts at its first
                    // page.
                    loadFallbackVideos();
                } else {
                    if (mPageIndex == 1) {
                        EventUtils.onEvent("search_results_have_view");
                        ((CategoryAdapter)mAdapter).setSearchType(1);
                    }
                    FG_SearchCategotyRecycle.this.onVideoDataLoaded(datas);
                }
            }

            @Override
            protected void onApiError(BN_Exception e) {
                onPageLoadFailed(e);
            }
        }, false, null);
    }
    private void loadFallbackVideos() {
        // Asks for 20 videos per page at the current mPageIndex.
        NetworkApi.getVideoList(getActivity(), mPageIndex, 20, new ResultSubscriber<VideoData>(getActivity()) {
            @Override
            protected void onSuccess(VideoData datas) {
                FG_SearchCategotyRecycle.this.onVideoDataLoaded(datas);
                // Once mVideoItems holds more than 100 items the footer shows the end state; with
                // pages of 20, at least six pages are needed to reach 101.
                if (mVideoItems.size() > 100) {
                    ((LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView()).setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }

            @Override
            protected void onApiError(BN_Exception e) {
                // Search and fallback failures are both reported through onPageLoadFailed.
                onPageLoadFailed(e);
            }
        }, false, null);
    }
}

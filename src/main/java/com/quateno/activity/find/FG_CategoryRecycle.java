/*
 * Video list for a single category, built on CategoryFragment. It reads the category bean from its
 * arguments, hides the parent's tab, ranking and engage-ad views, and loads each page by calling
 * loadVideosByTags with only the category's code. Results pass through onVideoDataLoaded to the
 * parent's handleVideoData. appendVideos adds pages to mVideoItems and clears the list first on a
 * pending clear or a fresh first page. Ad spacing is computed from a cached JSON config and the
 * screen height.
 */
package com.quateno.activity.find;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.content.NetworkApi;

import com.common.android.library_common.log.Logger;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.recycleview.footer.LoadMoreFooterView;
import com.google.gson.Gson;
import com.quateno.bean.VideoData;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.ad.BN_Y;
import com.quateno.bean.find.ContentElementResponseListBean;
import com.quateno.ttldx.adapter.CategoryAdapter;
import com.quateno.ttldx.ui.fragment.CategoryFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FG_CategoryRecycle extends CategoryFragment {
    /**
     * Set in onCreateView from "listBean"; both the request and the result lookup use its code.
     */
    protected ContentElementResponseListBean contentBean;

    public static Bundle createArguments(ContentElementResponseListBean listBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("listBean", listBean);
        return bundle;
    }

    @Override
    protected void onVideoDataLoaded(VideoData data) {
        // Stores the page in mPendingData before handing it on. data is null when the result map
        // lacks the code.
        mPendingData = data;
        handleVideoData(data);
    }

    @Override
    protected void loadVideoPage() {
        // Every page load, including the first, goes through loadTags.
        loadTags();
    }

    @Override
    protected void loadTags() {
        List<String> request = new ArrayList<>();
        request.add(contentBean.getCode());
        // Requests one code, page mPageIndex, 20 items. The result map is keyed by code, so a
        // missing key passes null to onVideoDataLoaded. API errors show their message, end the
        // refreshing state and hide the footer so the list can be loaded again.
        NetworkApi.loadVideosByTags(getActivity(), request, mPageIndex, 20, new ResultSubscriber<Map<String, VideoData>>(getActivity()) {
            @Override
            protected void onSuccess(Map<String, VideoData> resultData) {
                onVideoDataLoaded(resultData.get(contentBean.getCode()));
            }

            @Override
            protected void onApiError(BN_Exception exception) {
                onPageLoadFailed(exception);
            }
        }, false, null);
    }

    @Override
    protected void loadAdConfig() {
        // Reads the ad config JSON cached under adFileContentKey. An empty string skips all of
        // this, so mAdStartOffset and mAdInterval keep their previous values.
        mConfigPrefs = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
        Gson gsonForAd = new Gson();

        String adJsonString = mConfigPrefs.getString(AppConstants.adFileContentKey, "");
        try {
            if (!TextUtils.isEmpty(adJsonString)) {
                BN_AdConfig bnAdConfig = gsonForAd.fromJson(adJsonString, BN_AdConfig.class);
                BN_AdConfig.ParamsBean paramsBean = bnAdConfig.getParams();
                if (paramsBean != null) {
                    BN_Y bnY = paramsBean.getF15();
                    if (bnY != null) {
                        // A non-numeric value throws NumberFormatException, which is caught below,
                        // so this call then leaves mAdInterval unchanged.
                        mAdStartOffset = Integer.parseInt(bnY.getY());
                    }
                    //根据当前设备的屏幕大小，和当前的item显示大小，计算容纳的item数量

                    int screenHeight = (int) (ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils.getDensity(getActivity()) * 135 - ScreenUtils.getStatusBarHeight(getActivity()));
                    int showHeight = (int) (ScreenUtils.getDensity(getActivity()) * 310);
                    // showCount is twice the screen height divided by the item height, rounded up.
                    // For example, density 3, screen 2400 and status bar 75 give 2400 - 405 - 75 =
                    // 1920 and showHeight 930. Then 1920 / 930 is 2 with remainder 60, which
                    // rounds up to 3, so showCount is 6.
                    int showCount = 2 * ((screenHeight / showHeight) + (screenHeight % showHeight == 0 ? 0 : 1));
                    Logger.log("showCount ----> " + showCount);
                    // With mAdStartOffset 4 and showCount 6, mAdInterval becomes 10.
                    mAdInterval = mAdStartOffset + showCount;
                }

            }
        } catch (Exception e) {
            // Any parse or computation failure is only printed, not rethrown.
            e.printStackTrace();
        }
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();

        // The adapter's search keyword is the category code, not its name. This step is skipped
        // when no bean is known.
        if (contentBean != null) {
            ((CategoryAdapter) mAdapter).setSearchKeyword(contentBean.getCode());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The parent's views exist only after super.onCreateView returns. contentBean is read
        // after that call as well.
        mMagicIndicator.setVisibility(View.GONE);
        iv_rang.setVisibility(View.GONE);
        iv_engage_ad.setVisibility(View.GONE);
        mAdapterMode = 2;

        Bundle arguments = getArguments();
        if (arguments != null) {
            contentBean = (ContentElementResponseListBean) arguments.getSerializable("listBean");
        }
        fl_title_tab.setVisibility(View.GONE);
        mLlContainer.setPadding(0, 0, 0, 0);

        // The cast requires the recycler's layout params to be RelativeLayout ones.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        mRecyclerView.setLayoutParams(layoutParams);

        return view;
    }

    @Override
    protected String getAdPosition(boolean up) {
        // Picks one of two ad event keys by the up flag.
        return up ? AppConstants.eventL1101 : AppConstants.eventL1102;
    }

    @Override
    protected void appendVideos(VideoData videoData) {
        // Clears on a pending mNeedClear, or when page 1 arrives while items are still present, as
        // when page 1 comes back over 20 shown items. mNeedClear is reset after use.
        if (mNeedClear || (mPageIndex == 1 && !mVideoItems.isEmpty())) {
            mVideoItems.clear();
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mNeedClear = false;
        }
        // A null page gets only the clear above, and refreshing and the footer stay as they were.
        if (videoData != null) {
            int startPosition = mVideoItems.size();
            mRecyclerView.setRefreshing(false);
            List videos = videoData.getList();
            Logger.log("adapter ----->" + startPosition + "," + (videos == null ? 0 : videos.size()));
            if (videos != null) {
                mVideoItems.addAll(videos);
                // Adapter positions run 2 ahead of mVideoItems indexes, so 20 existing items plus
                // 10 new ones notify positions 22 to 31. mPageIndex advances only when a list came
                // back.
                mRecyclerView.getAdapter().notifyItemRangeInserted(startPosition + 2, videos.size());
                mRecyclerView.getAdapter().notifyItemRangeChanged(startPosition + 2, videos.size());
                mPageIndex++;
            }

            LoadMoreFooterView footerView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
            // An empty or missing list marks the end in the footer; a non-empty one hides the
            // footer.
            if (videos == null || videos.isEmpty()) {
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
            } else {
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
    }

    @Override
    protected void loadEngageAd() {

    }

}

/*
 * Shows a ranked video list on top of FG_CategoryRecycle. Static factories store a mode and a rank
 * period (all, month or week) in the arguments. createAdapter reads them back before building the
 * adapter, and loadTags fetches one page of the ranking, handing results and failures to the base
 * class. loadAdConfig reads cached ad settings to set where ads start and how often they repeat.
 */
package com.quateno.ttldx.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import app.api.content.NetworkApi;

import com.common.android.library_common.log.Logger;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_ui.AC_Base;
import com.google.gson.Gson;
import com.quateno.bean.VideoData;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.ad.BN_Y;
import com.quateno.activity.find.FG_CategoryRecycle;
import com.quateno.ttldx.adapter.LeaderBoardAdapter;
import com.quateno.ttldx.ui.activity.LeaderBoardActivity;

public class LeaderBoardFragment extends FG_CategoryRecycle {
    protected int pageSize = 20;

    private static final String RANK_TYPE_ALL = "all";
    private static final String RANK_TYPE_MONTH = "month";
    private static final String RANK_TYPE_WEEK = "week";
    private static final String ARG_TYPE = "ARG_TYPE";
    private static final String ARG_RANK_TYPE = "ARG_RANK_TYPE";
    /**
     * Mode and period keep these defaults when no arguments were set.
     */
    private int rankMode = LeaderBoardActivity.TYPE_CALL_SHOW;
    private String rankType = RANK_TYPE_ALL;

    public static LeaderBoardFragment newInstance(int mode) {
        return newAllRank(mode);
    }

    public static LeaderBoardFragment newAllRank(int mode) {
        return newRankInstance(mode, RANK_TYPE_ALL);
    }

    public static LeaderBoardFragment newMonthRank(int mode) {
        return newRankInstance(mode, RANK_TYPE_MONTH);
    }

    public static LeaderBoardFragment newWeekRank(int mode) {
        return newRankInstance(mode, RANK_TYPE_WEEK);
    }

    private static LeaderBoardFragment newRankInstance(int mode, String type) {
        LeaderBoardFragment fragment = new LeaderBoardFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, mode);
        args.putString(ARG_RANK_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createAdapter() {
        if (getArguments() != null) {
            // Missing keys keep the current field values. The adapter receives the mode and period
            // read here.
            rankMode = getArguments().getInt(ARG_TYPE, rankMode);
            rankType = getArguments().getString(ARG_RANK_TYPE, rankType);
        }
        mAdapter = new LeaderBoardAdapter((AC_Base) getActivity(), mVideoItems, rankMode, rankType);
    }

    @Override
    protected void loadTags() {
        // Video mode sends a single space as the tag, and every other mode uses the rank tag. The
        // page index comes from the base class.
        String tag = rankMode == LeaderBoardActivity.TYPE_VIDEO ? " " : "video_setting_rank";
        NetworkApi.loadVideosByTag(getActivity(), tag, rankType, mPageIndex, pageSize,
                new ResultSubscriber<VideoData>(getActivity()) {
                    @Override
                    protected void onSuccess(VideoData videoData) {
                        onVideoDataLoaded(videoData);
                    }

                    @Override
                    protected void onApiError(BN_Exception e) {
                        onPageLoadFailed(e);
                    }
                }, false, null);
    }

    @Override
    protected void loadAdConfig() {
        mConfigPrefs = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
        Gson gson = new Gson();
        String value = mConfigPrefs.getString(AppConstants.adFileContentKey, "");
        try {
            if (!TextUtils.isEmpty(value)) {
                BN_AdConfig adConfig = gson.fromJson(value, BN_AdConfig.class);
                BN_AdConfig.ParamsBean params = adConfig.getParams();
                if (params != null) {
                    BN_Y y = params.getF12();
                    if (y != null) {
                        // A non-numeric value throws NumberFormatException, which the catch below
                        // swallows, so the interval is not computed.
                        mAdStartOffset = Integer.parseInt(y.getY());
                    }

                    // Example: screen 2340, density 3, status bar 72 gives 2340 - 405 - 72 = 1863.
                    // itemHeight is 930, and 1863 / 930 = 2 with remainder 3, so showCount becomes
                    // 3, then 6 after doubling. With an offset of 2 the interval is 8.
                    int recyclerHeight = (int) (ScreenUtils.getScreenHeight(getActivity())
                            - ScreenUtils.getDensity(getActivity()) * 135.0F - ScreenUtils.getStatusBarHeight(getActivity()));
                    int itemHeight = (int) (ScreenUtils.getDensity(getActivity()) * 310.0F);
                    int showCount = recyclerHeight / itemHeight;
                    // A partly visible item still counts, so the division is rounded up.
                    if (recyclerHeight % itemHeight != 0) {
                        showCount += 1;
                    }

                    showCount *= 2;

                    Logger.debug("showCount ----> " + showCount);

                    // The interval is the doubled visible count plus the start offset.
                    mAdInterval = showCount + mAdStartOffset;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getAdPosition(boolean isVideoMode) {
        // Video mode and the other mode report different ad position constants.
        return isVideoMode ? AppConstants.eventL1105 : AppConstants.eventL1106;
    }
}

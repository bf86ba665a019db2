/*
 * Feeds RecommendFragment from the rank list, using the same tag choice as LeaderBoardFragment so
 * network pages continue the cached rank list.
 */
package com.quateno.ttldx.ui.fragment;

import android.os.Bundle;

import app.api.content.NetworkApi;

import com.common.android.library_common.network.ResultSubscriber;
import com.quateno.bean.VideoData;
import com.quateno.ttldx.ui.activity.LeaderBoardActivity;

/**
 * 排行榜进入的全屏视频：先放排行榜页缓存的列表，再按排行接着加载
 */
public class FG_RecommendByRank extends RecommendFragment {

    private static final String ARG_RANK_MODE = "arg_rank_mode";
    private static final String ARG_RANK_TYPE = "arg_rank_type";

    /**
     * type is the board mode and rankType the period; ARG_FROM_JSON is always set, so the cached
     * list is shown first.
     */
    public static Bundle createArguments(int type, String rankType, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_RANK_MODE, type);
        bundle.putString(ARG_RANK_TYPE, rankType);
        bundle.putInt(ARG_POSITION, position);
        bundle.putBoolean(ARG_FROM_JSON, true);
        return bundle;
    }

    @Override
    protected void loadPage(ResultSubscriber<VideoData> subscriber) {
        // 与排行榜列表相同：视频播放榜用 " "，设置榜用 video_setting_rank
        String code = getArguments().getInt(ARG_RANK_MODE, LeaderBoardActivity.TYPE_CALL_SHOW) == LeaderBoardActivity.TYPE_VIDEO ? " " : "video_setting_rank";
        // A missing rank type falls back to "all". pageIndex was already derived from the cached
        // count in the base onActivityCreated.
        NetworkApi.loadVideosByTag(getActivity(), code, getArguments().getString(ARG_RANK_TYPE, "all"),
                pageIndex, PAGE_SIZE, subscriber, false, null);
    }
}

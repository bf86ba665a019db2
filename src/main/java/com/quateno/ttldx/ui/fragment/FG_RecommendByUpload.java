/*
 * Plays only the cached upload list, with likes hidden; loadPage marks the list as finished at
 * once, so no network page is requested.
 */
package com.quateno.ttldx.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.common.android.library_common.network.ResultSubscriber;
import com.quateno.bean.VideoData;

/**
 * 上传的视频全屏播放：只放列表页缓存的视频，不显示点赞
 */
public class FG_RecommendByUpload extends RecommendFragment {

    public static Bundle createArguments(int position, boolean fromJson) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        bundle.putBoolean(ARG_FROM_JSON, fromJson);
        return bundle;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated, because the adapter is created there.
        adapter.setHideLikes(true);
    }

    @Override
    protected void loadPage(ResultSubscriber<VideoData> subscriber) {
        noMoreData = true;
        loadingMore = false;
    }
}

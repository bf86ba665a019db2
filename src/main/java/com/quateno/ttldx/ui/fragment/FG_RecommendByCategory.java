/*
 * Feeds RecommendFragment from a discover category. createArguments always sets ARG_FROM_JSON, so
 * the first screen comes from the cached preview list. loadPage then fetches the following pages
 * by the category code.
 */
package com.quateno.ttldx.ui.fragment;

import android.os.Bundle;

import app.api.content.NetworkApi;

import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.network.ResultSubscriber;
import com.quateno.bean.VideoData;

import java.util.Collections;
import java.util.Map;

/**
 * 发现页某个内容分类进入的全屏视频：先放缓存的列表，再按分类编码接着加载
 */
public class FG_RecommendByCategory extends RecommendFragment {

    private static final String ARG_CODE = "arg_code";

    public static Bundle createArguments(String code, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CODE, code);
        bundle.putInt(ARG_POSITION, position);
        bundle.putBoolean(ARG_FROM_JSON, true);
        return bundle;
    }

    @Override
    protected void loadPage(ResultSubscriber<VideoData> subscriber) {
        final String code = getArguments().getString(ARG_CODE);
        // The tags request returns a map keyed by tag, and only this code's entry goes to
        // pageDone. A null map or a missing key reaches onPageLoaded as null, which ends paging.
        // The subscriber passed in is not used here, and an error only clears loadingMore, with no
        // toast.
        NetworkApi.loadVideosByTags(getActivity(), Collections.singletonList(code), pageIndex, PAGE_SIZE,
                new ResultSubscriber<Map<String, VideoData>>(getActivity()) {
                    @Override
                    protected void onSuccess(Map<String, VideoData> data) {
                        pageDone(data == null ? null : data.get(code));
                    }

                    @Override
                    protected void onApiError(BN_Exception exception) {
                        loadingMore = false;
                    }
                }, false, null);
    }
}

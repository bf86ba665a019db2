/*
 * Shows the user's downloaded wallpapers by reusing FG_CollectWallpager_List. It keeps the
 * parent's argument key, dynamic flag, back button and base views, but swaps the endpoint, title,
 * empty state and detail screen. Collect-refresh events update each matching item's collected
 * state in place, instead of adding or removing entries.
 */
package com.quateno.activity.wallpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.content.NetworkApi;

import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.bean.eventtypes.ET_WallpagerSpecialLogic;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.bean.wallpager.BN_WallpagerBody;
import com.quateno.project.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class FG_DownloadWallpager_List extends FG_CollectWallpager_List {

    /**
     * Uses the same "fromPagedymaic" key, so the inherited readArguments sets dynamic.
     */
    public static FG_DownloadWallpager_List newInstance(boolean dynamic) {
        FG_DownloadWallpager_List fragment = new FG_DownloadWallpager_List();
        Bundle args = new Bundle();
        args.putBoolean("fromPagedymaic",dynamic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void configureEndView() {
        loadMoreFooter.setEndViewUI(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedEventBus(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView has already set the collect title, empty state and back
        // button. These lines overwrite the title and empty state with the download versions.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        mHeadViewRelativeLayout.setVisibility(View.GONE);
        mHeadViewRelativeLayout.setTitle(getResources().getString(R.string.my_hint_2));
        mTvNoCommentData.setText(getResources().getString(R.string.nodata_download));
        mIvNoDataRecommend.setImageResource(R.drawable.icon_no_data_download);
        tv_back_to_home.setVisibility(View.VISIBLE);
        tv_back_to_home.setOnClickListener(v -> skipHome());
        return contentView;
    }

    /**
     * Has the same signature as the parent's handler, so it replaces it. Downloaded items stay in
     * the list when uncollected; only their collected flag changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_WallpagerSpecialLogic event) {
        if (ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_COLLECT_REFRESH == event.taskId) {
            BN_Wallpager wallpager = event.mWallpager;
            boolean collected = wallpager.isCollected();
            String id = wallpager.getId();
            List<BN_Wallpager> datas = adapter.getData();
            // There is no break, so every case-insensitive id match is updated. Because nothing is
            // added or removed, iterating the whole list is allowed.
            for (BN_Wallpager wallpager1 : datas) {
                if (wallpager1.getId().equalsIgnoreCase(id)) {
                    wallpager1.setCollected(collected);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void loadData(boolean isRefresh) {
        // Same category choice as the parent, but it requests the download list.
        NetworkApi.getDownloadList(getContext(), dynamic ? "image_dynamic_category" : "image_static_category", page, pageSize, new ResultSubscriber<BN_WallpagerBody>(getActivity()) {
            @Override
            protected void onSuccess(BN_WallpagerBody data) {
                wallpagerBody = data;
                List<BN_Wallpager> list = data.getList();
                appendWallpagers(list);
            }

            @Override
            protected void onError(BN_Exception exception) {
                onPageLoadFailed(exception);
            }
        }, false, mLifeCycleEvents);
    }


    @Override
    protected void openDetail(int position) {
        // Unlike the parent, no dynamic flag is passed; the page is still clamped to at least 1.
        startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_Wallpager_Download_Detail_Recycle.class.getName(), ""
                , FG_Wallpager_Detail_Recycle.newArguments(position, page >= 1 ? page : 1, "")));
    }
}

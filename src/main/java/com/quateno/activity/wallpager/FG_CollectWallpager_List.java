/*
 * Shows the user's collected wallpapers as a paged list, for either the dynamic or the static
 * category. The dynamic flag is stored under "fromPagedymaic" and read back in readArguments.
 * loadData uses it to choose the category it requests, and openDetail forwards it to the detail
 * screen. Collect-refresh events on the bus remove or insert items in the adapter's data and
 * switch between the list and the empty state. FG_DownloadWallpager_List extends this class and
 * reuses its argument reading, flag and back button.
 */
package com.quateno.activity.wallpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.content.NetworkApi;

import butterknife.BindView;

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

public class FG_CollectWallpager_List extends FG_Wallpager_List_2 {
    @BindView(R.id.tv_back_to_home)
    TextView tv_back_to_home;

    /**
     * Protected so that FG_DownloadWallpager_List can choose its category from the same flag.
     */
    protected boolean dynamic;

    /**
     * dynamic is stored as "fromPagedymaic" and read back as dynamic. True gives the dynamic
     * category and false the static one.
     */
    public static FG_CollectWallpager_List newInstance(boolean dynamic) {
        FG_CollectWallpager_List fragment = new FG_CollectWallpager_List();
        Bundle args = new Bundle();
        args.putBoolean("fromPagedymaic",dynamic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // true requests the dynamic category and false the static one, using the base class's page
        // and pageSize.
        NetworkApi.getCollectList(getActivity(), dynamic?"image_dynamic_category":"image_static_category", page, pageSize, new ResultSubscriber<BN_WallpagerBody>(getActivity()) {
            @Override
            protected void onSuccess(BN_WallpagerBody data) {
                // The whole response is kept in wallpagerBody, and its items are appended to the
                // list rather than replacing it.
                wallpagerBody = data;
                List<BN_Wallpager> list = data.getList();
                appendWallpagers(list);
            }

            @Override
            protected void onError(BN_Exception exception) {
                // The failure is passed to the base class's onPageLoadFailed.
                onPageLoadFailed(exception);
            }
        },false,mLifeCycleEvents);
    }

    @Override
    protected void readArguments() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            // A missing key reads as false, so the static category is the default.
            dynamic = arguments.getBoolean("fromPagedymaic");
        }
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
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        mHeadViewRelativeLayout.setVisibility(View.GONE);
        mHeadViewRelativeLayout.setTitle(getResources().getString(R.string.my_hint_3));
        mTvNoCommentData.setText(getResources().getString(R.string.nodata_collect));
        mIvNoDataRecommend.setImageResource(R.drawable.icon_no_data_collect);
        tv_back_to_home.setVisibility(View.VISIBLE);
        tv_back_to_home.setOnClickListener(v -> skipHome());
        return contentView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_WallpagerSpecialLogic event) {
        // Unlike the head-image list, there is no flag check here: every collect-refresh event
        // changes this list.
        if (ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_COLLECT_REFRESH == event.taskId) {
            BN_Wallpager wallpager = event.mWallpager;
            boolean collected = wallpager.isCollected();
            String id = wallpager.getId();
            int pos = event.pos;
            List<BN_Wallpager> datas = adapter.getData();
            // An uncollected item is removed at its first case-insensitive id match. The break
            // avoids a ConcurrentModificationException from continuing the loop after remove.
            if (!collected) {
                for (BN_Wallpager wallpager1 : datas) {
                    if (wallpager1.getId().equalsIgnoreCase(id)) {
                        datas.remove(wallpager1);
                        break;
                    }
                }
            } else {
                // A collected item is inserted at event.pos, which must be between 0 and the list
                // size or add throws.
                datas.add(pos, wallpager);
            }
            adapter.notifyDataSetChanged();
            // Shows the empty state when the last item is gone, and the list otherwise.
            if (adapter.getData().size() == 0) {
                mLlNoDataRecommend.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mLlNoDataRecommend.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void openDetail(int position) {
        // The page is at least 1, so page 0 becomes 1. dynamic is passed on so the detail view
        // uses the same category.
        startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_Wallpager_Collect_Detail_Recycle.class.getName(), ""
                , FG_Wallpager_Collect_Detail_Recycle.newArguments(position, page >= 1 ? page : 1, "", dynamic)));

    }


}

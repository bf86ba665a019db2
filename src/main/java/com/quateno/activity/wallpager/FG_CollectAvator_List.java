/*
 * Shows the user's saved head-image items as a paged list, either the download list or the collect
 * list. The single download flag is stored by newInstance and read back in readArguments, along
 * with other keys that newInstance never sets. The flag then decides four things: which endpoint
 * loadData calls, which empty-state text and image onCreateView shows, whether collect-refresh
 * events change the list, and which detail screen openDetail starts. Event handling applies only
 * to the collect list, where it keeps the adapter's data in step with collect and uncollect
 * actions made elsewhere.
 */
package com.quateno.activity.wallpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.content.NetworkApi;

import butterknife.BindView;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.bean.eventtypes.ET_WallpagerSpecialLogic;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.bean.wallpager.BN_WallpagerBody;
import com.quateno.project.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class FG_CollectAvator_List extends FG_Avator_List {
    /**
     * Bound by FG_CollectAvator_List_ViewBinding; onCreateView makes it visible and sends taps to
     * skipHome.
     */
    @BindView(R.id.tv_back_to_home)
    TextView tv_back_to_home;

    /**
     * download is stored under the key "download". True gives the download list and false gives
     * the collect list.
     */
    public static FG_CollectAvator_List newInstance(boolean download) {
        FG_CollectAvator_List fragment = new FG_CollectAvator_List();
        Bundle args = new Bundle();
        args.putBoolean("download",download);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Defaults to false and is set only from the "download" argument, so a fragment created
     * without arguments behaves as the collect list.
     */
    protected  boolean download;

    @Override
    protected void loadData(boolean isRefresh) {
        // Both branches request the same category with the base class's mPage and mPageSize; only
        // the endpoint differs.
        if(download){
            NetworkApi.getDownloadList(getActivity(), "head_image_category", mPage, mPageSize, new ResultSubscriber<BN_WallpagerBody>(getActivity()) {
                @Override
                protected void onSuccess(BN_WallpagerBody data) {
                    // The whole response is kept in mWallpagerBody, and only its item list goes to
                    // showWallpagers.
                    mWallpagerBody = data;
                    List<BN_Wallpager> list = data.getList();
                    showWallpagers(list);
                }

                @Override
                protected void onError(BN_Exception exception) {
                    // A failure only shows the error description as a toast; the list already
                    // shown stays as it was.
                    ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
                }
            },false,mLifeCycleEvents);
        }else{
            NetworkApi.getCollectList(getActivity(), "head_image_category", mPage, mPageSize, new ResultSubscriber<BN_WallpagerBody>(getActivity()) {
                @Override
                protected void onSuccess(BN_WallpagerBody data) {
                    mWallpagerBody = data;
                    List<BN_Wallpager> list = data.getList();
                    showWallpagers(list);
                }

                @Override
                protected void onError(BN_Exception exception) {
                    ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
                }
            },false,mLifeCycleEvents);
        }

    }

    @Override
    protected void readArguments() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            // With a Bundle from newInstance, these three keys are absent, so mCateId and
            // mCateName become null and mDynamic becomes false.
            mCateId = arguments.getString("cateId");
            mDynamic = arguments.getBoolean("dymaic");
            mCateName = arguments.getString("cateName");
            // The default of false also covers a Bundle that lacks the key; when there is no
            // Bundle at all, the field keeps its initial false.
            download = arguments.getBoolean("download",false);
        }
    }

    @Override
    protected void configureEndView() {
        mFooterView.setEndViewUI(false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for event bus delivery, which onEventMainThread needs in order to be called.
        setNeedEventBus(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The header is hidden, but its title is still set.
        mHeadViewRelativeLayout.setVisibility(View.GONE);
        mHeadViewRelativeLayout.setTitle(getResources().getString(R.string.my_hint_3));
        // The empty state must match the list type, so it is chosen from the same flag that
        // loadData uses.
        if(download){
            mTvNoCommentData.setText(getResources().getString(R.string.nodata_download));
            mIvNoDataRecommend.setImageResource(R.drawable.icon_no_data_download);
        }else{
            mTvNoCommentData.setText(getResources().getString(R.string.nodata_collect));
            mIvNoDataRecommend.setImageResource(R.drawable.icon_no_data_collect);
        }
        tv_back_to_home.setVisibility(View.VISIBLE);
        tv_back_to_home.setOnClickListener(v -> skipHome());
        return contentView;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_WallpagerSpecialLogic event) {
        // Only collect-refresh events change this list, and only when it is the collect list; the
        // download list ignores them.
        if (ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_COLLECT_REFRESH == event.taskId&&!download) {
            BN_Wallpager wallpager = event.mWallpager;
            boolean collected = wallpager.isCollected();
            String id = wallpager.getId();
            int pos = event.pos;
            List<BN_Wallpager> datas = mAdapter.getDataList();
            // An uncollected item is removed by matching its id case-insensitively, and only the
            // first match is removed. The break is required because continuing a for-each loop
            // after remove would throw ConcurrentModificationException.
            if (!collected) {
                for (BN_Wallpager wallpager1 : datas) {
                    if (wallpager1.getId().equalsIgnoreCase(id)) {
                        datas.remove(wallpager1);
                        break;
                    }
                }
            } else {
                // A newly collected item is inserted at event.pos, which must lie between 0 and
                // the list size. For example, with 3 items and pos 1, the item becomes the second
                // entry; pos 4 would throw IndexOutOfBoundsException.
                datas.add(pos, wallpager);
            }
            mAdapter.notifyDataSetChanged();
            // After every change, the empty view and the list swap visibility, so removing the
            // last item shows the empty state.
            if (mAdapter.getDataList().size() == 0) {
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

        // Both branches pass the same arguments from FG_Avator_Detail_Recycle.createArgs and
        // differ only in the detail fragment class. The page is clamped to at least 1, so mPage 0
        // becomes 1 and mPage 3 stays 3.
        if(download){

            startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_Avator_Download_Detail_Recycle.class.getName(), ""
                    , FG_Avator_Detail_Recycle.createArgs(position, mPage >= 1 ? mPage : 1, "", "")));

        }else{

            startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_Avator_Collect_Detail_Recycle.class.getName(), ""
                    , FG_Avator_Detail_Recycle.createArgs(position, mPage >= 1 ? mPage : 1, "", "")));

        }


    }


}

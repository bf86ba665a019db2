/*
 * Turns the FG_RingList_V2 list into a cursor-paged list of collected rings. The category
 * indicator is hidden and loading goes straight to the ring list. Each request sends the cursor
 * from the previous response, and page 1 starts again from an empty cursor.
 */
package com.quateno.activity.ring;

import android.view.View;

import app.api.content.NetworkApi;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util_common.recycleview.footer.LoadMoreFooterView;
import com.quateno.bean.ring.BN_RingBody;

/**
 * 收藏的铃声：没有分类标签，按游标翻页，行内能试听、设置和取消收藏
 */
public class FG_Ring_Collect extends FG_RingList_V2 {

    /**
     * 下一页的游标，下拉刷新回到第一页时清空
     */
    private String nextCursor = "";

    @Override
    protected void addHeaderIcons() {
    }

    @Override
    protected void loadCategories() {
        // There are no categories to pick here, so the indicator is hidden and the first page is
        // requested at once.
        mMagicIndicator.setVisibility(View.GONE);
        loadRingList();
    }

    @Override
    protected void loadRingList() {
        // pageIndex belongs to the parent; when it is 1 the old cursor would skip the first rows,
        // so it is cleared.
        if (pageIndex == 1) {
            nextCursor = "";
        }
        NetworkApi.getRingCollections(getActivity(), nextCursor, pageSize, new ResultSubscriber<BN_RingBody>(getActivity()) {
            @Override
            protected void onSuccess(BN_RingBody ringBody) {
                // The cursor is stored before the rows are shown; the next request with pageIndex
                // above 1 sends it.
                nextCursor = ringBody.getNext();
                showRings(ringBody.getList());
            }

            @Override
            protected void onApiError(BN_Exception exception) {
                // Both the refresh spinner and the load-more footer are stopped, so a failed
                // request does not leave the list stuck in a loading state.
                ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
                recyclerview.setRefreshing(false);
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }, false, mLifeCycleEvents);
    }
}

package com.quateno.activity.wallpager;

import app.api.content.NetworkApi;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util.ToastUtil;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.bean.wallpager.BN_WallpagerBody;

import java.util.List;

/**
 * Detail pager over downloaded items. The category type is always "head_image_category".
 */
public class FG_Wallpager_Download_Detail_Recycle extends FG_Wallpager_Detail_Recycle {

    @Override
    protected void loadWallpagers() {
        NetworkApi.getDownloadList(getContext(), "head_image_category", categoryId, pageNumber, new ResultSubscriber<BN_WallpagerBody>(getActivity()) {
            @Override
            protected void onSuccess(BN_WallpagerBody object) {
                // The body is stored first, so it is already set when appendWallpagers runs.
                wallpagerBody = object;
                List<BN_Wallpager> list = object.getList();
                appendWallpagers(list);
            }

            @Override
            protected void onError(BN_Exception e) {
                // On failure a toast is shown, a failed later page is stepped back and no data is
                // handed on.
                ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
                stepBackFailedPage();
            }
        }, false, mLifeCycleEvents);
    }
}

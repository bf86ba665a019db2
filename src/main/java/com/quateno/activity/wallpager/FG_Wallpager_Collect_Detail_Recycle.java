/*
 * Pages through the user's collected wallpapers for the detail list. It reuses the parent's paging
 * and list handling, supplying only the request and a dynamic-or-static flag. Each successful page
 * stores the whole response and then appends its list. A failed page shows a toast and steps the
 * page back, with no data appended.
 */
package com.quateno.activity.wallpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.content.NetworkApi;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util.ToastUtil;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.bean.wallpager.BN_WallpagerBody;

import java.util.List;

public class FG_Wallpager_Collect_Detail_Recycle extends FG_Wallpager_Detail_Recycle {
    /**
     * 是否是动态壁纸
     */
    protected boolean fromDynamic;

    /**
     * The key "fromPagedymaic" must match the read in onCreateView. The other three keys are read
     * back elsewhere under the same names.
     */
    public static Bundle newArguments(int position, int page, String cateId, boolean fromDynamic) {
        Bundle bundle = new Bundle();
        bundle.putInt("arg_position", position);
        bundle.putInt("arg_page", page);
        bundle.putString("arg_cate_id", cateId);
        bundle.putBoolean("fromPagedymaic", fromDynamic);
        return bundle;
    }

    @Override
    protected void loadWallpagers() {
        // The flag picks the category key: true requests "image_dynamic_category" and false
        // requests "image_static_category".
        NetworkApi.getCollectList(getContext(), fromDynamic ? "image_dynamic_category" : "image_static_category", categoryId, pageNumber, new ResultSubscriber<BN_WallpagerBody>(getActivity()) {
            @Override
            protected void onSuccess(BN_WallpagerBody object) {
                // The whole response is stored before the list is passed on, so later page logic
                // can read it from wallpagerBody.
                wallpagerBody = object;
                List<BN_Wallpager> list = object.getList();
                appendWallpagers(list);
            }

            @Override
            protected void onError(BN_Exception e) {
                // Errors show a toast and step a failed later page back; appendWallpagers is not called.
                ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
                stepBackFailedPage();
            }
        }, false, mLifeCycleEvents);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the view first, and then the flag is read. When there are no
        // arguments, fromDynamic stays false and the static category is requested.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromDynamic = arguments.getBoolean("fromPagedymaic", false);
        }
        return view;
    }
}

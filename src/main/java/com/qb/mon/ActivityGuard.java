package com.qb.mon;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.util.screen.ScreenUtils;

public class ActivityGuard {
    /**
     * 信息流广告宽度（dp）：屏幕宽度减去两边各 marginDp
     */
    public static int getAdWidth(int marginDp) {
        return ScreenUtils.px2dp(LibraryApplication.getAppContext(), ScreenUtils.getScreenWidth(LibraryApplication.getAppContext())) - 2 * marginDp;
    }
}

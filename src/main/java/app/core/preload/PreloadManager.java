/*
 * Lazily created singleton holding at most one prepared View. getPreloadView hands it out once and
 * clears it, and setLoginState(false) discards it.
 */
package app.core.preload;

import android.view.View;

/**
 * 主页面预加载：提前准备好的主页面布局（取用一次）
 */
public class PreloadManager {
    private static PreloadManager instance;

    private View preloadView;

    public static synchronized PreloadManager getInstance() {
        if (instance == null) {
            instance = new PreloadManager();
        }
        return instance;
    }

    /**
     * 取出预加载的布局，取过后清空，没有时返回null
     */
    public View getPreloadView() {
        View view = preloadView;
        preloadView = null;
        return view;
    }

    /**
     * Passing true leaves any stored view as it is.
     */
    public void setLoginState(boolean loginState) {
        // 未登录时预加载的布局作废
        if (!loginState) {
            preloadView = null;
        }
    }
}

/*
 * Base fragment with a main-thread Handler whose pending posts are cleared in onDestroy, plus a
 * helper that closes the host activity.
 */
package com.common.android.library_common.util_ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * 所有页面Fragment的基类
 */
public class FG_Base extends Fragment {

    /**
     * 主线程Handler，页面里延时任务用
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 关闭宿主Activity；未依附时什么都不做
     */
    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels delayed tasks so they do not run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

/*
 * Reports window touches for the main screens over EventBus: a touch event on each new gesture and
 * a removal event when the page pauses. It also offers a main-thread handler that is emptied on
 * destroy.
 */
package com.quateno.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.common.android.library_common.network.StopEvent;
import com.common.android.library_common.util_common.eventtype.ET_WindowTouch;
import com.common.android.library_common.util_ui.AC_Base;

import org.greenrobot.eventbus.EventBus;

import rx.subjects.PublishSubject;

/**
 * 主页面基类：请求随页面生命周期取消（requestTag），每次触摸屏幕重新开始空闲计时，离开页面时取消计时
 */
public class AC_Main_Base extends AC_Base {

    protected PublishSubject<StopEvent> requestTag = mLifeCycleEvents;

    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onPause() {
        EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_REMOVE_TOUCH_WINDOW));
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so nothing posted through
        // mainHandler runs after destroy.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN posts, so each gesture sends one event rather than one per move.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));
        }
        return super.dispatchTouchEvent(ev);
    }
}

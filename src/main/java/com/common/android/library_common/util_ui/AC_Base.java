/*
 * Base activity that records itself in the ActivityMgr stack from onCreate to onDestroy. At each
 * lifecycle step it emits a StopEvent on its PublishSubject before the framework handles that
 * step. It owns a main-thread Handler whose pending posts are dropped on destroy. It also holds
 * one result listener and one permission listener, and relays onActivityResult and
 * onRequestPermissionsResult to them after the framework's own handling.
 */
package com.common.android.library_common.util_ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.common.android.library_common.network.StopEvent;
import com.common.android.library_common.util_common.ActivityMgr;

import rx.subjects.PublishSubject;

/**
 * 所有Activity的基类：登记到ActivityMgr的栈，按生命周期发出StopEvent，
 * 把onActivityResult和权限结果转给登记的页面
 */
public class AC_Base extends AppCompatActivity {

    /**
     * 生命周期事件，请求随DESTROY取消
     */
    protected PublishSubject<StopEvent> mLifeCycleEvents = PublishSubject.create();

    /**
     * 主线程Handler，供页面延时操作
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 当前页面，子类里当Context用
     */
    protected AC_Base activity;

    /**
     * Each is a single slot: a later setter replaces the earlier listener, and null stops
     * forwarding.
     */
    protected ActivityResultListener onActivityForResultListener;
    protected ActivityPermissionListener onActivityForPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Emitted before super.onCreate. A PublishSubject delivers only to subscribers already
        // attached, so anything that subscribes later in onCreate misses CREATE.
        mLifeCycleEvents.onNext(StopEvent.CREATE);
        activity = this;
        super.onCreate(savedInstanceState);
        ActivityMgr.getInstance().pushActivity(this);
    }

    @Override
    protected void onStart() {
        mLifeCycleEvents.onNext(StopEvent.START);
        super.onStart();
    }

    @Override
    protected void onResume() {
        mLifeCycleEvents.onNext(StopEvent.RESUME);
        super.onResume();
    }

    @Override
    protected void onPause() {
        mLifeCycleEvents.onNext(StopEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLifeCycleEvents.onNext(StopEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mLifeCycleEvents.onNext(StopEvent.DESTROY);
        // Drops every pending post so delayed tasks do not run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Removing only if present tolerates an activity that is not in the stack.
        ActivityMgr.getInstance().removeActivityIfPresent(this);
        super.onDestroy();
    }

    public void setOnActivityForResultListener(ActivityResultListener listener) {
        this.onActivityForResultListener = listener;
    }

    public void setOnActivityForPermissionListener(ActivityPermissionListener listener) {
        this.onActivityForPermissionListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (onActivityForResultListener != null) {
            onActivityForResultListener.onActivityResultReceived(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (onActivityForPermissionListener != null) {
            onActivityForPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

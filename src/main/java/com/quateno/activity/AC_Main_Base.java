package com.quateno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.common.android.library_common.network.StopEvent;
import com.common.android.library_common.util_common.ActivityMgr;
import com.common.android.library_common.util_common.eventtype.ET_WindowTouch;
import com.common.android.library_common.util_ui.ActivityPermissionListener;
import com.common.android.library_common.util_ui.ActivityResultListener;

import org.greenrobot.eventbus.EventBus;

import rx.subjects.PublishSubject;

/**
 * 主页面基类：登记到ActivityMgr的栈，按生命周期发出StopEvent（请求随DESTROY取消），
 * 每次触摸屏幕重新开始空闲计时，离开页面时取消计时；把onActivityResult和权限结果转给登记的页面
 */
public class AC_Main_Base extends AppCompatActivity {

    protected PublishSubject<StopEvent> requestTag = PublishSubject.create();

    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    protected ActivityResultListener onActivityForResultListener;
    protected ActivityPermissionListener onActivityForPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestTag.onNext(StopEvent.CREATE);
        super.onCreate(savedInstanceState);
        ActivityMgr.getInstance().pushActivity(this);
    }

    @Override
    protected void onStart() {
        requestTag.onNext(StopEvent.START);
        super.onStart();
    }

    @Override
    protected void onResume() {
        requestTag.onNext(StopEvent.RESUME);
        super.onResume();
    }

    @Override
    protected void onPause() {
        requestTag.onNext(StopEvent.PAUSE);
        EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_REMOVE_TOUCH_WINDOW));
        super.onPause();
    }

    @Override
    protected void onStop() {
        requestTag.onNext(StopEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        requestTag.onNext(StopEvent.DESTROY);
        mainHandler.removeCallbacksAndMessages(null);
        ActivityMgr.getInstance().removeActivityIfPresent(this);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));
        }
        return super.dispatchTouchEvent(ev);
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

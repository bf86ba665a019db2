/*
 * Presenter base that holds its fragment only through a weak reference and, when built with
 * eventBusEnabled true, registers itself on the default EventBus while attached. attachView and
 * detachView bracket that period, and loadUserInfo copies the stored login fields into static
 * fields that every presenter shares.
 */
package com.common.android.library_common.fragment.mvp;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.util.PrefStore;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Mvp基类
 */
public abstract class MvpPresenter<T> {
    protected WeakReference<T> view;
    protected boolean eventBusEnabled;
    public static boolean isLogin;// 是否登录
    public static String passportId, nickName, token, mobile, headImageUrl;
    public PrefStore prefs;
    public String tag;

    public MvpPresenter(boolean eventBusEnabled) {
        this.eventBusEnabled = eventBusEnabled;
    }

    /**
     * attach当前fragment
     */
    public void attachView(T view) {
        if (eventBusEnabled) {
            // 先注销已有的注册，避免重复注册
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            EventBus.getDefault().register(this);
        }
        // A weak reference lets the fragment be collected even if the presenter outlives it.
        this.view = new WeakReference<>(view);
    }

    protected void loadUserInfo() {
        prefs = new PrefStore(LibraryApplication.getAppContext(), "sugarBean");
        // These static fields are overwritten for all presenters on each call, and missing entries
        // fall back to false or an empty string.
        isLogin = prefs.getBoolean("isLogin", false);
        token = prefs.getString("S_USER_TOKEN", "");
        passportId = prefs.getString("S_USER_PASSPORTID", "");
        mobile = prefs.getString("mobile", "");
        headImageUrl = prefs.getString("headImageUrl", "");
        nickName = prefs.getString("nickName", "");
    }

    /**
     * 取得attach的fragment
     */
    public T getView() {
        // Call only while attached: after detachView the field is null and this throws
        // NullPointerException, and it returns null once the fragment has been collected.
        return view.get();
    }

    /**
     * 取消当前fragment的attach
     */
    public void detachView() {
        if (eventBusEnabled && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != view) {
            this.view.clear();
            this.view = null;
        }
    }

    /**
     * 销毁方法
     */
    public abstract void onDestroy();
}

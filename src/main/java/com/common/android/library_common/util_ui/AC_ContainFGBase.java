/*
 * Activity that hosts one fragment chosen by class name. createIntent packs the name, a title and
 * optional extras into an Intent. On a first creation, initFragment instantiates the class by
 * reflection, hands it all extras as arguments and places it in the container; it finishes the
 * activity if the class cannot be created. Key presses, back handling and touch events can be
 * routed to listeners that the hosted page registers.
 */
package com.common.android.library_common.util_ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.common.android.library_common.R;
import com.common.android.library_common.fragment.head.HeadViewRelativeLayout;

/**
 * 按类名装载一个Fragment的容器Activity。intent里带"fragmentName"、"title"和页面参数，
 * 全部extras作为Fragment的arguments。
 */
public class AC_ContainFGBase extends AC_Base {

    /**
     * Assigned only by initFragment, which runs only when there is no saved state.
     */
    protected Fragment fragment;
    /**
     * 是否用进入动画，extras里的"enterAnim"，默认true
     */
    protected boolean enterAnim = true;
    /**
     * 为true时用默认的无标题栏样式；子类在super.onCreate之前改为false则保留清单里的样式
     */
    protected boolean useDefaultStyle = true;
    protected OnKeyDownListener onKeyDownListener;
    protected HeadViewRelativeLayout.HeadViewEvent headViewEventListener;
    protected OnDispatchTouchEventListener onDispatchTouchEventListener;
    private String fragmentName;

    public static Intent createIntent(Context context, String fragmentName, String title) {
        return createIntent(context, fragmentName, title, null);
    }

    public static Intent createIntent(Context context, String fragmentName, String title, Bundle b) {
        return createIntent(context, fragmentName, title, b, AC_ContainFGBase.class);
    }

    public static Intent createIntent(Context context, String fragmentName, String title, Bundle b,
                                      Class<? extends Activity> activityClass) {
        Intent it = new Intent(context, activityClass);
        it.putExtra("fragmentName", fragmentName);
        it.putExtra("title", title);
        if (b != null) {
            // Extras from b are merged after fragmentName and title, so a key with the same name
            // in b replaces them.
            it.putExtras(b);
        }
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the layout is built with this theme.
        if (useDefaultStyle) {
            setTheme(R.style.AC_ContainFG_Default);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_contain_fg_base);
        // 重建时FragmentManager会自己恢复页面
        if (savedInstanceState == null) {
            initFragment(getIntent());
            // initFragment has just read enterAnim from the extras, so this check must follow that
            // call.
            if (enterAnim) {
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        }
    }

    protected void initFragment(Intent intent) {
        Bundle b = intent.getExtras();
        try {
            setFragmentName(intent.getStringExtra("fragmentName"));
            // Needs the full name of a Fragment class with a public no-argument constructor. A
            // missing or unknown name, a failing constructor or a non-Fragment class ends in the
            // catch.
            fragment = (Fragment) Class.forName(fragmentName).newInstance();
        } catch (Exception e1) {
            e1.printStackTrace();
            finish();
            return;
        }
        if (b != null) {
            enterAnim = b.getBoolean("enterAnim", true);
            // The arguments are the whole extras bundle, including fragmentName, title and
            // enterAnim.
            fragment.setArguments(b);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.ll_fragment, fragment);
        // commit is asynchronous, so the fragment is attached when the transaction runs, not when
        // this returns.
        ft.commit();
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 登记了按键监听的页面自己处理返回键
        if (onKeyDownListener != null) {
            // Every key goes to the listener, but only back is consumed here; other keys still
            // reach the framework.
            onKeyDownListener.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && headViewEventListener != null) {
            // Back reaches the head view's handler only when no key listener is set.
            headViewEventListener.onBackEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onDispatchTouchEventListener != null) {
            // The listener only observes; the event is always dispatched normally afterwards.
            onDispatchTouchEventListener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public OnKeyDownListener getOnKeyDownListener() {
        return onKeyDownListener;
    }

    public void setOnKeyDownListener(OnKeyDownListener onKeyDownListener) {
        this.onKeyDownListener = onKeyDownListener;
    }

    public void setHeadViewEventListener(HeadViewRelativeLayout.HeadViewEvent headViewEventListener) {
        this.headViewEventListener = headViewEventListener;
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener onDispatchTouchEventListener) {
        this.onDispatchTouchEventListener = onDispatchTouchEventListener;
    }
}

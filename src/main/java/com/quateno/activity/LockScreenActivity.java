/*
 * Shows the phone call layout over the lock screen; its window flags let it appear above the
 * keyguard and switch the display on when the activity starts.
 */
package com.quateno.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.common.android.library_common.util_ui.AC_Base;
import com.quateno.project.R;

public class LockScreenActivity extends AC_Base {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在锁屏上显示并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // 锁屏Activity的布局
        setContentView(R.layout.activity_phone_call);
    }
}

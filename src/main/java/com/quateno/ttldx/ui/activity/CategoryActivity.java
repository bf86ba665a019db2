/*
 * Shows CategoryFragment under a fixed title and back arrow, logs a page event on entry, and
 * closes itself when an ET_RingSpecialLogic event reports a successful video set. EventBus
 * registration starts in onCreate. finish() unregisters at once, so no further events arrive while
 * the screen is closing. onDestroy unregisters only if still registered, which covers destruction
 * without finish() and avoids a second unregister after finish().
 */
package com.quateno.ttldx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.launch.MainApplication;

import com.common.android.library_common.util_ui.AC_Base;
import com.gyf.immersionbar.ImmersionBar;
import com.quateno.bean.eventtypes.ET_RingSpecialLogic;
import com.quateno.project.R;
import com.quateno.ttldx.ui.fragment.CategoryFragment;
import com.quateno.utils.EventUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryActivity extends AC_Base {

    public static void start(Context context) {
        Intent intent = new Intent(context, CategoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        EventBus.getDefault().unregister(this);
        // Clears the application-wide contact info on every finish() path, including the back
        // arrow and the success event.
        MainApplication.getInstance().setContactInfo(null);
        super.finish();
        //界面退出动画
        overridePendingTransition(R.anim.no_anim, R.anim.page_out_right);
    }

    @Override
    public void onDestroy() {
        // The isRegistered check matters because finish() has usually already unregistered by the
        // time onDestroy runs.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Logged on each onCreate, so a recreated activity logs the page again.
        EventUtils.onEventSelf("category_video_play_page");
        EventBus.getDefault().register(this);
        //界面进入动画
        overridePendingTransition(R.anim.page_in_right, R.anim.no_anim);
        // The color resource is resolved to an int with ContextCompat before it is handed to
        // ImmersionBar.
        ImmersionBar.with(activity)
                .statusBarColorInt(ContextCompat.getColor(activity, R.color.color_main_color))
                .fitsSystemWindows(true)
                .init();


        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, CategoryFragment.newInstance())
                .commit();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("设来电视频");
    }

    /**
     * MAIN thread mode makes finish() run on the UI thread whichever thread posted the event. Task
     * ids other than TASKID_VIDEO_SET_SUCCESS are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_RingSpecialLogic logicEvent) {
        if (logicEvent.taskId == ET_RingSpecialLogic.TASKID_VIDEO_SET_SUCCESS) {
            finish();
        }
    }
}

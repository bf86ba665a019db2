/*
 * Hosts AttentionListFragment under a fixed title and a back arrow, sliding in from the right and
 * out to the right. It registers with EventBus in onCreate and unregisters in onDestroy. Closing
 * through finish() also clears the application-wide contact info.
 */
package com.quateno.ttldx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.launch.MainApplication;

import com.common.android.library_common.util_ui.AC_Base;
import com.gyf.immersionbar.ImmersionBar;
import com.quateno.bean.eventtypes.ET_RingSpecialLogic;
import com.quateno.project.R;
import com.quateno.ttldx.ui.fragment.AttentionListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionListActivity extends AC_Base {

    /**
     * No extras are put in the Intent, so every launch shows the same fragment and title.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context,AttentionListActivity.class);
        context.startActivity(intent);
    }

    private TextView titleView;

    @Override
    public void finish() {
        // Clearing here rather than in onDestroy means any call to finish(), including the back
        // arrow, resets the contact info before the screen closes.
        MainApplication.getInstance().setContactInfo(null);
        super.finish();
        // Runs after super.finish() so the slide-out-right animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.no_anim, R.anim.page_out_right);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        // Paired with the EventBus.getDefault().unregister(this) call in onDestroy().
        EventBus.getDefault().register(this);
        //界面进入动画
        overridePendingTransition(R.anim.page_in_right, R.anim.no_anim);
        ImmersionBar.with(activity)
                .statusBarColor(R.color.color_main_color)
                .fitsSystemWindows(true)
                .init();

        // Using replace means the container holds only this fragment, even when onCreate runs
        // again after recreation.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, AttentionListFragment.newInstance())
                .commit();

        titleView=findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setText("我的关注");

    }


    /**
     * The empty body means registering this activity delivers ET_RingSpecialLogic events here
     * without any effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_RingSpecialLogic logicEvent){
    }



}

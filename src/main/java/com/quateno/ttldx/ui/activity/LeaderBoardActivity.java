/*
 * Shows one of three leaderboards (video, wallpaper or call show), chosen by an int extra that
 * each static starter sets. onCreate reads the type once, passes it to LeaderBoardFragment, and
 * uses it to pick the header background and title. The screen registers with EventBus on creation
 * and closes when a successful video set is reported. finish() unregisters, clears the application
 * contact info and plays the exit animation. onDestroy unregisters only if finish() has not
 * already done so.
 */
package com.quateno.ttldx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.launch.MainApplication;

import com.common.android.library_common.util_ui.AC_Base;
import com.gyf.immersionbar.ImmersionBar;
import com.quateno.bean.eventtypes.ET_RingSpecialLogic;
import com.quateno.project.R;
import com.quateno.ttldx.ui.fragment.LeaderBoardFragment;
import com.quateno.utils.EventUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaderBoardActivity extends AC_Base {

    /**
     * Intent key written by the three start methods and read once in onCreate.
     */
    private static final String EXTRA_TYPE = "EXTRA_TYPE";

    /**
     * Type values shared with LeaderBoardFragment and with the header switch in onCreate.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_WALLPAPER = 1;
    public static final int TYPE_CALL_SHOW = 2;


    /**
     * The three starters differ only in the TYPE constant they put under EXTRA_TYPE.
     */
    public static void startCallShow(Context context) {
        Intent intent = new Intent(context, LeaderBoardActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_CALL_SHOW);
        context.startActivity(intent);
    }

    public static void startVideo(Context context) {
        Intent intent = new Intent(context, LeaderBoardActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_VIDEO);
        context.startActivity(intent);
    }

    public static void startWallpaper(Context context) {
        Intent intent = new Intent(context, LeaderBoardActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_WALLPAPER);
        context.startActivity(intent);
    }

    private ViewGroup titleContainer;
    private TextView titleView;
    /**
     * Holds the launch type for the activity's lifetime; it is set in onCreate before the fragment
     * and header use it.
     */
    private int type;

    @Override
    public void finish() {
        // Unregistering before super.finish() stops further success events from calling finish()
        // again while the screen closes.
        EventBus.getDefault().unregister(this);
        MainApplication.getInstance().setContactInfo(null);
        super.finish();
        //界面退出动画
        overridePendingTransition(R.anim.no_anim, R.anim.page_out_right);
    }

    @Override
    public void onDestroy() {
        // Guards against a second unregister after finish(), while still covering destruction
        // without finish().
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        EventBus.getDefault().register(this);
        overridePendingTransition(R.anim.page_in_right, R.anim.no_anim);
        // A transparent status bar with fitsSystemWindows(false) lets the title background draw
        // behind the status bar.
        ImmersionBar.with(activity)
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .init();
        // A launch without the extra falls back to TYPE_CALL_SHOW, matching the header defaults
        // below.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_CALL_SHOW);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, LeaderBoardFragment.newInstance(type))
                .commit();
        // Logged on every onCreate. The matching quit event is sent only from the back arrow, not
        // from the system back key.
        EventUtils.onEvent("set_leaderboard_page_view");
        titleContainer = (ViewGroup) findViewById(R.id.rl_title_container);
        titleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventUtils.onEvent("set_leaderboard_page_quit");
                finish();
            }
        });
        // The defaults are the call-show values, so the switch only overrides them for video and
        // wallpaper. An unknown type such as 7 gets the call-show header, but the fragment still
        // receives 7.
        String title = "来电秀设置排行榜";
        int bg = R.drawable.ic_leader_board_call_show_title_background;
        switch (type) {
            case TYPE_VIDEO:
                bg = R.drawable.ic_leader_board_video_title_background;
                title = "视频播放排行榜";
                break;
            case TYPE_WALLPAPER:
                bg = R.drawable.ic_leader_board_wallpaper_title_background;
                title = "壁纸设置排行榜";
                break;
            case TYPE_CALL_SHOW:
            default:
                break;
        }
        titleContainer.setBackgroundResource(bg);
        titleView.setText(title);
    }

    /**
     * Closes the leaderboard on the UI thread once a video set succeeds. Other task ids do
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_RingSpecialLogic logicEvent) {
        if (logicEvent.taskId == ET_RingSpecialLogic.TASKID_VIDEO_SET_SUCCESS) {
            finish();
        }
    }
}

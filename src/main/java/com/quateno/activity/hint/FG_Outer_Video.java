/*
 * Shows a video recommendation in an outer activity; the VideoBean passed in the arguments
 * supplies a cover image and a video URL that TXVodPlayer plays in a loop. onCreateView reads the
 * bean, sets the shared showing flag, then runs showCover and startPlayer, both of which read the
 * bean, so the arguments must carry it. The cover stays visible until the first video frame
 * arrives. Tapping the video pauses it and tapping the play icon resumes it. The close and
 * view-now taps record the showing in preferences and finish the host activity.
 */
package com.quateno.activity.hint;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.LaunchActivity;
import com.quateno.bean.VideoBean;
import com.quateno.project.R;
import com.quateno.utils.EventUtils;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class FG_Outer_Video extends FG_Tab {

    @BindView(R.id.videoview)
    TXCloudVideoView mTXCloudVideoView;

    @BindView(R.id.iv_close)
    ImageView iv_close;

    @BindView(R.id.tv_inner)
    TextView tv_inner;

    @BindView(R.id.iv_play)
    ImageView iv_play;

    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    /**
     * Created in startPlayer and released in onDestroyView; each later use checks it for null.
     */
    private TXVodPlayer player;

    PrefStore prefs;

    /**
     * Read from the videoBean argument; the view-now tap also forwards it to LaunchActivity.
     */
    private VideoBean videoBean;

    private void showCover() {

        GradientDrawable input_drawable = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.color_16), getResources().getColor(R.color.color_16), 0, 20);
        tv_inner.setBackgroundDrawable(input_drawable);

        // The cover fills iv_bg, with the default wallpaper icon as placeholder, until the player
        // reports its first frame.
        ImageLoaderManager.getInstance().getLoader().displayImage(getActivity(), videoBean.getCoverUrl(), iv_bg, R.drawable.icon_wallpager_default);

        // 显示
        EventUtils.onEvent("external_recommended_daily_show");
    }

    /**
     * Called on play end to loop: seeks to the start and resumes, and does nothing once the player
     * has been released.
     */
    private void replay() {

        if (player != null) {
            player.seek(0); // 从起始点开始播放
            player.resume();
        }

    }

    private void startPlayer() {
        mTXCloudVideoView.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        mTXCloudVideoView.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);

        player = new TXVodPlayer(getActivity());

        TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();

        player.setConfig(mPlayConfig);
        // With autoplay off, startPlay loads the video without starting it, so the play icon is
        // shown and playback begins when that icon is tapped.
        player.setAutoPlay(false); // 自动播放 ，默认true

        player.setPlayerView(mTXCloudVideoView);
        player.setVodListener(new ITXVodPlayListener() {

            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                // The first key frame means video is visible, so the cover is hidden; a play-end
                // event restarts from zero, so playback loops until the view is destroyed.
                if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                    iv_bg.setVisibility(View.GONE);
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    replay();
                }
            }


            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {

            }
        });


        player.startPlay(videoBean.getVideoUrl()); // 开始点播
        iv_play.setVisibility(View.VISIBLE);

        EventUtils.onEvent("recommended_daily_view");
    }


    /**
     * Same bookkeeping as the notification's recordDisplay, under the video keys: stores the time
     * and increments the count, e.g. 0 becomes 1. Only the close and view-now taps call it;
     * pausing does not.
     */
    protected void recordClose() {
        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
        int closeCount = prefStore.getInt(AppConstants.outerVideoCountKey, 0);

        prefStore.put(AppConstants.outerVideoLastShowTimeKey, System.currentTimeMillis());

        prefStore.put(AppConstants.outerVideoCountKey, ++closeCount);
    }

    // ------------ lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater,  container, savedInstanceState);

        View rootView = addChildView(bindView(R.layout.fg_outer_video, container), "");
        Bundle extra = getArguments();
        if (extra != null) {
            videoBean = (VideoBean) extra.getSerializable("videoBean");
        }

        prefs = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
        // Set true here and false in onDestroyView, under the key the notification card also uses.
        prefs.put(AppConstants.adOuterShowingKey, true);

        showCover();

        startPlayer();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (prefs != null) {
            prefs.put(AppConstants.adOuterShowingKey, false);
        }
        if (player != null) {
            // Clearing the listener stops a late play event from touching views or calling replay
            // after release; nulling player makes replay and the click handlers treat it as gone.
            player.stopPlay(false); // true代表清除最后一帧画面
            player.setVodListener(null);
        }
        player = null;
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();

        // Pausing leaves playback resumable by showing the play icon again; any exception from the
        // player is caught and logged.
        try {
            if (player != null) {
                player.pause(); // 暂停
                if (iv_play != null) {
                    iv_play.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The video surface itself is clickable and pauses playback, while iv_play resumes it and
     * hides itself, so the two taps toggle playback.
     */
    @OnClick({R.id.iv_close, R.id.tv_inner, R.id.iv_play, R.id.videoview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:

                EventUtils.onEvent("external_recommended_daily_close");

                recordClose();
                finishActivity();
                break;
            case R.id.tv_inner:
                // 立即查看
                EventUtils.onEvent("external_recommended_daily_ldx_click");

                // Records the showing before leaving, hands the bean to LaunchActivity, then
                // finishes this activity.
                recordClose();
                Intent it = new Intent(getActivity(), LaunchActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                it.putExtra("videoBean", videoBean);
                startActivity(it);
                finishActivity();
                break;
            case R.id.iv_play:
                if (player != null) {
                    player.resume(); // 继续播放
                    iv_play.setVisibility(View.GONE);
                }
                break;
            case R.id.videoview:
                if (player != null) {
                    player.pause(); // 暂停
                    iv_play.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}

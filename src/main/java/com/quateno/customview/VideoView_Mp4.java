/*
 * Plays one video file or URL in a loop on this SurfaceView and restarts from a saved position
 * when the surface comes back. Only the two-argument constructor creates the MediaPlayer and
 * registers this view as the surface callback. With the other constructors the player stays null
 * and the null-guarded methods do nothing. surfaceCreated attaches the display and prepares
 * videoPath, surfaceDestroyed saves the position and stops, and play reloads the source from that
 * position. A video size change resizes the view through adjustLayoutToVideo.
 */
package com.quateno.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.common.android.library_common.util.screen.ScreenUtils;

public class VideoView_Mp4 extends SurfaceView implements MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
    private static final String TAG = "VideoView_Mp4";
    /**
     * Read in surfaceCreated, with width and height swapped when the device is in landscape.
     */
    private int viewWidth;
    private int viewHeight;
    private MediaPlayer mediaPlayer;
    private boolean surfaceReady = false;
    /**
     * Milliseconds. It changes only in surfaceDestroyed, when the player was playing, and play and
     * surfaceCreated seek to it.
     */
    private int resumePosition = 0;
    private String videoPath = "";//视频链接

    public VideoView_Mp4(Context context) {
        super(context);
    }

    /**
     * Ignored unless the video is currently playing.
     */
    public void seekTo(int time) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(time);
        }
    }

    public void mute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Stops, resets and frees the player, then clears the field so every later guarded call does
     * nothing. No new player is created afterwards.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void play() {
        if (mediaPlayer != null) {
            // A call while playing does nothing. Otherwise the player is reset and prepared again
            // synchronously from videoPath, then seeks to resumePosition before starting.
            if (!mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(videoPath);
                    mediaPlayer.prepare();
                    mediaPlayer.setLooping(true);//设置循环
                    mediaPlayer.seekTo(resumePosition);
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike release, this keeps the player, and play can restart it because play resets first.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Registered as a listener only in surfaceCreated, so viewWidth and viewHeight are already
        // set when this runs.
        adjustLayoutToVideo();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnErrorListener(onErrorListener);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(onPreparedListener);
        }
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
        // Before the surface exists, the path is only stored and surfaceCreated prepares it later.
        if (surfaceReady) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.setLooping(true);//设置循环
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mediaPlayer.setOnVideoSizeChangedListener(this);

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                viewWidth = getWidth();
                viewHeight = getHeight();
            } else {
                viewWidth = getHeight();
                viewHeight = getWidth();
            }

            Log.d(TAG, "surfaceCreated");
            surfaceReady = true;

            mediaPlayer.setDisplay(getHolder());// 设置显示视频显示在SurfaceView上
            // With no path set yet, preparation is skipped.
            if (!"".equals(videoPath)) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(videoPath);
                    mediaPlayer.prepare();//缓冲
                    mediaPlayer.setLooping(true);//设置循环
                    // The player is prepared and positioned at the saved time but not started
                    // here; playback begins through play.
                    mediaPlayer.seekTo(resumePosition);
                    mediaPlayer.setVolume(0.8f, 0.8f);
                    Log.d(TAG, "续播时间：" + resumePosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so setVideoPath only stores paths until a new surface exists.
        surfaceReady = false;
        Log.d(TAG, "surfaceDestroyed");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // The position is saved only while playing, so after a pause the next start uses
                // whatever position was saved earlier.
                resumePosition = mediaPlayer.getCurrentPosition();
                Log.d(TAG, "当前播放时间：" + resumePosition);
                mediaPlayer.stop();
            }
        }
    }

    /**
     * The layout is FrameLayout params, centred. Example: video 1920x1080, viewHeight 1000, status
     * bar 80 gives fullHeight 1080, factor 1.0 and a 1920x1000 layout.
     */
    public void adjustLayoutToVideo() {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        int fullHeight = ScreenUtils.getStatusBarHeight(getContext()) + viewHeight;
        int height = viewHeight;
        int scaledWidth = (int) (videoWidth * (fullHeight * 1.0f / videoHeight));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(scaledWidth, height);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        setLayoutParams(params);
    }

    public VideoView_Mp4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoView_Mp4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mediaPlayer = new MediaPlayer();
        getHolder().addCallback(this);
    }

}

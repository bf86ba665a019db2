// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp.TXVodPlayer), which no registry
// serves: an on-demand player over android.media.MediaPlayer that renders into its
// TXCloudVideoView and reports the events its callers listen for. A file already in the configured
// cache folder (MD5 of the url without its query, plus the cache extension) is played instead of
// the url.
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.tencent.liteav.basic.util.TXCCommonUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

public class TXVodPlayer {
    private final Context context;
    private TXVodPlayConfig config = new TXVodPlayConfig();
    private boolean autoPlay = true;
    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenPrepared;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };

    public TXVodPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPlayerView(TXCloudVideoView view) {
        if (playerView != null) {
            playerView.getHolder().removeCallback(surfaceCallback);
        }
        playerView = view;
        if (view != null) {
            view.getHolder().addCallback(surfaceCallback);
        }
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /** Starts loading url; returns 0, or -1 when the source cannot be opened. */
    public int startPlay(String url) {
        release();
        playWhenPrepared = autoPlay;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) return;
            prepared = true;
            notifyEvent(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
            if (playWhenPrepared) {
                mp.start();
                notifyEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mp == mediaPlayer && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                notifyEvent(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME);
            }
            return false;
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer) notifyEvent(TXLiveConstants.PLAY_EVT_PLAY_END);
        });
        try {
            File cached = cachedFile(url);
            if (cached != null && cached.exists()) {
                player.setDataSource(cached.getAbsolutePath());
            } else {
                // Unlike the Tencent player, nothing fetched here is written to the cache folder,
                // so only files already placed there by other code are ever played from it.
                player.setDataSource(context, Uri.parse(url), config.headers);
            }
            if (playerView != null && playerView.getHolder().getSurface() != null
                    && playerView.getHolder().getSurface().isValid()) {
                player.setDisplay(playerView.getHolder());
            }
            player.prepareAsync();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            release();
            return -1;
        }
    }

    private File cachedFile(String url) {
        if (url == null || config.cacheFolderPath == null) return null;
        int query = url.indexOf('?');
        String name = TXCCommonUtil.getMD5(query > 0 ? url.substring(0, query) : url);
        return new File(config.cacheFolderPath, name + "." + config.cacheMp4ExtName);
    }

    /**
     * Only four events are sent, and each carries an empty Bundle; the Tencent player also sends
     * progress events and net status, and fills the Bundle with event details.
     */
    private void notifyEvent(int event) {
        if (listener != null) {
            listener.onPlayEvent(this, event, new android.os.Bundle());
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        playWhenPrepared = true;
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /** Seeks to the given second. */
    public void seek(int seconds) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(seconds * 1000);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /** Stops and frees the player; the view keeps its last frame either way. */
    public int stopPlay(boolean clearLastFrame) {
        // clearLastFrame is ignored here; in the Tencent player, true also clears the view's last
        // frame.
        release();
        return 0;
    }

    private void release() {
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            mediaPlayer = null;
            prepared = false;
            try {
                old.reset();
            } catch (Exception ignored) {
            }
            old.release();
        }
    }
}

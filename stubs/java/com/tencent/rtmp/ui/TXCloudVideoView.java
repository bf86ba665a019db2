// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp.ui): the view a TXVodPlayer draws
// into. It holds a SurfaceView whose surface the player's MediaPlayer renders on.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private final SurfaceView surfaceView;
    private int renderMode;
    private int renderRotation;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SurfaceHolder getHolder() {
        return surfaceView.getHolder();
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
        surfaceView.setRotation(rotation);
    }
}

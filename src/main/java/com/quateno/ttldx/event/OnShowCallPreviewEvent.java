/*
 * Immutable EventBus message saying whether the video page is in call preview; RecommendFragment
 * posts it with its showCallPreview flag.
 */
package com.quateno.ttldx.event;

/**
 * 视频页进入或退出来电预览
 */
public class OnShowCallPreviewEvent {
    private final boolean preview;

    public OnShowCallPreviewEvent(boolean preview) {
        this.preview = preview;
    }

    public boolean isPreview() {
        return preview;
    }
}

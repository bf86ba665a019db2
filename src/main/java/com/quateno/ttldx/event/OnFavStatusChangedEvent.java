/*
 * Carries a video's new favorite state; RecommendFragment posts it on EventBus after a collect
 * request succeeds.
 */
package com.quateno.ttldx.event;

import com.quateno.bean.BaseVideoItem;

/**
 * 视频收藏状态变化：newStatus 为 true 表示已收藏
 */
public class OnFavStatusChangedEvent {
    public String videoId;
    public boolean newStatus;
    public BaseVideoItem mVideoItem;
}

/*
 * Home tab switch message; RecommendFragment passes its hidden flag to onHiddenChanged, which
 * pauses or resumes playback.
 */
package com.quateno.ttldx.event;

/**
 * 首页标签切换：transparent 为底部导航是否透明，hidden 为首页是否被隐藏
 */
public class OnHomeTabSwitchEvent {
    public boolean transparent;
    public boolean hidden;

    public OnHomeTabSwitchEvent(boolean transparent) {
        this.transparent = transparent;
    }
}

package com.quateno.ttldx.event;

/**
 * 首页首次切换标签后，可以展示广告了
 */
public class OnDisplayAdEvent {
}

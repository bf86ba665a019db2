package com.quateno.bean;

/**
 * 服务端返回的视频
 */
public class VideoBean extends BaseVideoItem {
}

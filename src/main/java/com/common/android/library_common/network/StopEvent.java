/*
 * Lists page lifecycle stages in the order a page passes through them.
 */
package com.common.android.library_common.network;

/**
 * 页面生命周期事件，请求在对应事件发出时停止
 */
public enum StopEvent
{
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}

/*
 * EventBus routes events by class, so these ids need only be unique within this event type.
 */
package com.common.android.library_common.util_common.eventtype;

/**
 * 屏幕触摸事件：重新开始或取消空闲计时
 */
public class ET_WindowTouch extends BaseEvent {
    public static final int TASK_TOUCH_WINDOW = 1;
    public static final int TASK_REMOVE_TOUCH_WINDOW = 2;

    public ET_WindowTouch(int taskId) {
        super(taskId);
    }
}

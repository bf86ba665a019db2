/*
 * The no-argument constructor leaves taskId at 0, which matches neither of ET_WindowTouch's task
 * constants.
 */
package com.common.android.library_common.util_common.eventtype;

/**
 * EventBus事件的基类，taskId区分同一事件类型里的不同任务
 */
public class BaseEvent {
    public int taskId;

    public BaseEvent() {
    }

    public BaseEvent(int taskId) {
        this.taskId = taskId;
    }
}

package com.quateno.ttldx.event;

import com.common.android.library_common.util_common.eventtype.BaseEvent;

/**
 * 来电秀、壁纸等功能设置成功，taskId 为发起页面的任务号
 */
public class OnFuncSetSuccessEvent extends BaseEvent {
}

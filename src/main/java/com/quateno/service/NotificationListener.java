package com.quateno.service;

import android.service.notification.NotificationListenerService;

/**
 * 通知使用权的组件：有了它的授权，CallController才能取到系统通话的媒体会话（getActiveSessions）来接听
 */
public class NotificationListener extends NotificationListenerService {
}

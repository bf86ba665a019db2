/*
 * Accessibility service whose two callbacks are empty; it receives events but ignores every one,
 * and its only role is to be enabled.
 */
package com.quateno.service.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * 来电秀的无障碍服务：PermissionUtils引导用户在系统设置里开启它
 */
public class MyAccessibilityService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}

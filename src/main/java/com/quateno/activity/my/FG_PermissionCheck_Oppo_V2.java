/*
 * Shows just the items from baseItems, leaving out both preference-backed flag items.
 */
package com.quateno.activity.my;

import java.util.List;

/**
 * OPPO/realme的权限检测页：只看悬浮窗、修改系统设置、通知使用权三项
 */
public class FG_PermissionCheck_Oppo_V2 extends FG_PermissionCheck_V2 {

    @Override
    protected List<PermissionItem> buildItems() {
        return baseItems();
    }
}

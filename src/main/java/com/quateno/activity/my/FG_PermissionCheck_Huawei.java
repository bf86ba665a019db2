/*
 * Uses only the three base items, so the two flag items are dropped.
 */
package com.quateno.activity.my;

import java.util.List;

/**
 * 华为/荣耀的权限检测页：只看悬浮窗、修改系统设置、通知使用权三项
 */
public class FG_PermissionCheck_Huawei extends FG_PermissionCheck_V2 {

    @Override
    protected List<PermissionItem> buildItems() {
        return baseItems();
    }
}

package com.qb.booster;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 弹出前的过滤链：每个过滤器不通过时返回自己的错误码，通过时交给下一个，全部通过为 0。
 * commit 在弹出后记下这次弹出（如每日次数）。
 */
public class Filter {
    private Filter next;
    private Class<? extends BaseTrigger> page;

    public int check(FilterRequest request) {
        return next == null ? 0 : next.check(request);
    }

    public void commit(FilterRequest request) {
        if (next != null) {
            next.commit(request);
        }
    }

    public int check(Context context) {
        return check(request());
    }

    public void commit(Context context) {
        commit(request());
    }

    private FilterRequest request() {
        return new FilterRequest(Modules.getTrigger(page).getPageName(), Modules.getConfig(page));
    }

    /**
     * 首页触发的过滤：黑名单、概率、每日次数
     */
    public static Filter defaultFilter() {
        return chain(HomePage.class, new BlacklistFilter(), new ChanceFilter(), new DailyLimitFilter());
    }

    /**
     * 桌面触发的过滤：另加内存占用不低于配置的百分比
     */
    public static Filter memoryFilter() {
        return chain(DesktopPage.class, new BlacklistFilter(), new ChanceFilter(), new DailyLimitFilter(), new MemoryFilter());
    }

    private static Filter chain(Class<? extends BaseTrigger> page, Filter... filters) {
        for (int i = 0; i < filters.length - 1; i++) {
            filters[i].next = filters[i + 1];
        }
        filters[0].page = page;
        return filters[0];
    }

    static class MemoryFilter extends Filter {
        @Override
        public int check(FilterRequest request) {
            ActivityManager manager = (ActivityManager) Modules.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            long usedPercent = info.totalMem <= 0 ? 0 : 100 - info.availMem * 100 / info.totalMem;
            if (usedPercent < request.getConfig().optInt("memory", 0)) {
                return -20;
            }
            return super.check(request);
        }
    }
}

/*
 * Checks both routes of EventUtils. Umeng's delivery is observed by turning on its debug log and
 * scanning Robolectric's captured log under tag "ULog" for "ekv event json" lines. The app's own
 * events are read back from ReportSdk.getEvents.
 */
package com.quateno.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qb.report.ReportSdk;
import com.umeng.commonsdk.statistics.common.ULog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 埋点：友盟事件带 key 和参数到达 MobclickAgent，自有事件到达 ReportSdk */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventsReachUmengAndReportSdkWithTheirMaps() {
        ULog.DEBUG = true; // 友盟自己的调试日志：记下它收到的每个事件
        Map<String, String> map = new HashMap<>();
        map.put("label", "风景");
        EventUtils.onEvent("label_page_view", map);
        EventUtils.onTypeEvent("details_page_download_successful", "1", "动漫");

        String umeng = umengLog();
        // The collected log is the failure message, so a mismatch shows what Umeng actually
        // received.
        assertTrue(umeng, umeng.contains("\"id\":\"label_page_view\"") && umeng.contains("\"label\":\"风景\""));
        assertTrue(umeng, umeng.contains("\"id\":\"details_page_download_successful\"")
                && umeng.contains("\"type\":\"1\"") && umeng.contains("\"category\":\"动漫\""));

        EventUtils.onEventSelf("recommand_tab_click");
        EventUtils.reportSelfEvent("category_video_click", map);
        List<ReportSdk.Event> events = ReportSdk.getEvents();
        // Indexed from the end because the list may already hold earlier events. The last two must
        // be these two, in call order.
        assertEquals("recommand_tab_click", events.get(events.size() - 2).key);
        ReportSdk.Event last = events.get(events.size() - 1);
        assertEquals("category_video_click", last.key);
        assertEquals(map, last.params);
    }

    /**
     * Joins the matching ULog messages with newlines. It returns an empty string when none were
     * logged.
     */
    private static String umengLog() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ULog")) {
            if (item.msg.contains("ekv event json")) sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }
}

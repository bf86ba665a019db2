package com.qb.booster;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The popup filters: the app busy (MonSDK's using reason) blocks every popup, the daily count
 * blocks after the configured limit.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {
    Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        MonConfigs.store();
        // an earlier test's permission screens may have left the app busy
        MonSDK.setAppUsingReason("");
    }

    @Test
    public void busyAppBlocksPopups() {
        MonSDK.setAppUsingReason("正在授权辅助权限");
        assertEquals(-1002, Filter.defaultFilter().check(context));
        MonSDK.setAppUsingReason("");
        assertEquals(0, Filter.defaultFilter().check(context));
    }

    @Test
    public void dailyLimitBlocksAfterConfiguredCount() {
        Filter filter = Filter.defaultFilter();
        for (int i = 0; i < 3; i++) {
            assertEquals(0, filter.check(context));
            filter.commit(context);
        }
        assertEquals(-10, filter.check(context));
    }
}

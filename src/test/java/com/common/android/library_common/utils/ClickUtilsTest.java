package com.common.android.library_common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickUtilsTest {

    @Test
    public void aRepeatedTapWithinHalfASecondIsRefused() {
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        assertTrue(ClickUtils.isValidClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertFalse(ClickUtils.isValidClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertTrue(ClickUtils.isValidClick());
    }
}

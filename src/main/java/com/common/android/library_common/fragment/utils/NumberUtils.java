/*
 * Formats a count already expressed in units of ten thousand.
 */
package com.common.android.library_common.fragment.utils;

import java.math.BigDecimal;

/**
 * 以“万”为单位的数字显示
 */
public class NumberUtils {

    /**
     * 保留一位小数，整数不带小数点，如1.2、3
     */
    public static String formatWan(float wan) {
        // Float.toString gives the short decimal form, so 1.25f rounds half up to 1.3.
        // toPlainString keeps 10.0 as "10" rather than "1E+1".
        BigDecimal value = new BigDecimal(Float.toString(wan)).setScale(1, BigDecimal.ROUND_HALF_UP);
        return value.stripTrailingZeros().toPlainString();
    }
}

package com.qb.mon.internal.core.base;

import java.util.Random;

public class RandomUtil {
    private static final Random random = new Random();

    /**
     * 以 percent% 的概率返回 true
     */
    public static boolean chance(int percent) {
        return random.nextInt(100) < percent;
    }

    /**
     * [min, max) 内的随机数
     */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min);
    }
}

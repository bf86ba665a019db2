/*
 * Reads screen size and density from the context's DisplayMetrics, and looks up system bar heights
 * from the platform's own dimension resources.
 */
package com.common.android.library_common.util.screen;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸与 dp/px 换算。
 */
public class ScreenUtils
{
    public static float getDensity(Context context)
    {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 不含导航栏的屏幕高度 */
    public static int getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context)
    {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarH(Context context)
    {
        return getSystemDimen(context, "navigation_bar_height");
    }

    public static int dp2px(Context context, float dp)
    {
        // Adding 0.5 before truncating rounds to the nearest value for positive inputs, so 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int px2dp(Context context, float px)
    {
        // For example, 100 px at density 3 gives 33.3 + 0.5, which truncates to 33 dp.
        return (int) (px / getDensity(context) + 0.5f);
    }

    private static int getSystemDimen(Context context, String name)
    {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, so a missing bar height
        // reads as 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

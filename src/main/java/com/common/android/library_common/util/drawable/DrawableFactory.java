/*
 * Builds GradientDrawable backgrounds from a fill colour, a stroke colour and sizes. The
 * single-radius overload builds the base drawable through the radii overload with null radii, then
 * sets one radius for all corners.
 */
package com.common.android.library_common.util.drawable;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.common.android.library_common.util.screen.ScreenUtils;

/**
 * 纯色形状背景：描边宽度、圆角半径按 dp 传入；radii 数组按 px 传入（8 个值，左上、右上、右下、左下各两个）。
 */
public class DrawableFactory
{
    /**
     * Maps each shape to its GradientDrawable constant; RECTANGLE is the only one.
     */
    public enum Shape
    {
        RECTANGLE(GradientDrawable.RECTANGLE);

        final int value;

        Shape(int value)
        {
            this.value = value;
        }
    }

    public static GradientDrawable create(Context context, Shape shape, int fillColor, int strokeColor, float strokeWidth, float radius)
    {
        GradientDrawable drawable = create(context, shape, fillColor, strokeColor, strokeWidth, null);
        // For example, a radius of 5 dp at density 3 gives 15 px on every corner.
        drawable.setCornerRadius(ScreenUtils.getDensity(context) * radius);
        return drawable;
    }

    public static GradientDrawable create(Context context, Shape shape, int fillColor, int strokeColor, float strokeWidth, float[] radii)
    {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape.value);
        drawable.setColor(fillColor);
        // The stroke width is rounded to whole pixels, so 0.5 dp at density 1.5 gives round(0.75)
        // = 1 px.
        drawable.setStroke(Math.round(ScreenUtils.getDensity(context) * strokeWidth), strokeColor);
        // Null radii leave the corners square here; the single-radius overload rounds them
        // afterwards.
        if (radii != null) drawable.setCornerRadii(radii);
        return drawable;
    }
}

/*
 * Library line indicator whose colour is set to color_06 at construction, the same resource
 * CircularProgressView uses for its progress arc.
 */
package com.quateno.customview.indicator;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.quateno.project.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 顶部标签下的指示线，用应用的主题色
 */
public class LinePagerIndicatorEx extends LinePagerIndicator {

    public LinePagerIndicatorEx(Context context) {
        super(context);
        setColors(ContextCompat.getColor(context, R.color.color_06));
    }
}

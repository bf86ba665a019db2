/*
 * Scales the library's simple title with selection: full size when selected, mMinScale (0.75 by
 * default) when not, and interpolated while swiping; the typeface switches only when bolding is
 * turned on.
 */
package com.quateno.customview;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 顶部标签的标题：选中的标题放大到原大小、未选中的缩到 minScale，滑动时按进度过渡；可选选中加粗
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private float mMinScale = 0.75f;
    private boolean mBoldTextWhenSelected;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public void setBoldTextWhenSelected(boolean boldTextWhenSelected) {
        mBoldTextWhenSelected = boldTextWhenSelected;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(1.0f);
        if (mBoldTextWhenSelected) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(mMinScale);
        if (mBoldTextWhenSelected) {
            setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Grows linearly from mMinScale to 1: with 0.75 and enterPercent 0.4, scale is 0.75 +
        // 0.25*0.4 = 0.85.
        setScale(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Shrinks linearly from 1 to mMinScale: leavePercent 0.4 gives 1 - 0.25*0.4 = 0.9.
        setScale(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    /**
     * Scales both axes equally so the text keeps its proportions.
     */
    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}

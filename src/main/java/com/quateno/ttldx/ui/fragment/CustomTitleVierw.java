/*
 * Pager title tab for a MagicIndicator that changes both its text color and its background
 * drawable when its selection changes.
 */
package com.quateno.ttldx.ui.fragment;

import android.content.Context;

import com.quateno.project.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CustomTitleVierw extends SimplePagerTitleView {
    public CustomTitleVierw(Context context) {
        super(context);
    }

    // Selected style
    @Override
    public void onSelected(int index, int totalCount) {
        // Ignores index and totalCount, so every selected tab looks the same; the color comes from
        // the parent's mSelectedColor.
        setTextColor(mSelectedColor);
        setBackgroundResource(R.drawable.selector_home_category_tag_select_2);
    }

    // Normal style
    @Override
    public void onDeselected(int index, int totalCount) {
        // Uses the normal color together with the unselected tag background.
        setTextColor(mNormalColor);
        setBackgroundResource(R.drawable.selector_home_category_tag);
    }
}

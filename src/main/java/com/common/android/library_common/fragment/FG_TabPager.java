/*
 * Abstract tabbed-page fragment: the subclass builds pagerAdapter in onCreate, and onCreateView
 * inflates the tab layout and wires a ViewPager to a PagerSlidingTab. It returns its own layout,
 * not the base frame built by super.onCreateView, so the base header and empty panels are created
 * but not shown. With a null adapter the pager and tabs are left unconfigured.
 */
package com.common.android.library_common.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.android.library_common.R;
import com.common.android.library_common.util_common.view.tab.PagerSlidingTab;

public abstract class FG_TabPager extends FG_BtCommonBase {

    protected View lineView;

    protected PagerSlidingTab tabs;

    protected ViewPager viewPager;

    protected PagerAdapter pagerAdapter;

    protected abstract void createAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fg_tab_viewpager, container, false);

        tabs = (PagerSlidingTab) view.findViewById(R.id.title_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.tab1ViewPager);
        lineView = view.findViewById(R.id.view_line);
        // Run after findViewById, because setupViewPager needs both tabs and viewPager.
        setupViewPager();
        return view;
    }

    public void setupViewPager() {
        if (pagerAdapter != null) {
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            tabs.setViewPager(viewPager);
            final float density = getResources().getDisplayMetrics().density;
            tabs.setTabSelectedTextColorResource(R.color.color_01); //点击时title的颜色
            tabs.setIndicatorColorResource(R.color.color_06); //底部indicator的颜色
            tabs.setTypeface(null, Typeface.NORMAL);
            // Converts 14 to pixels by hand; for example, a density of 3.0 gives 42.
            tabs.setTextSize((int) (14 * density)); //title的文字大小
            tabs.setTextColor(getResources().getColor(R.color.color_03));
        }
    }
}

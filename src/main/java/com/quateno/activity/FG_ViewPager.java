/*
 * Base fragment that shows a list of page views in a ViewPager with a row of indicator bars under
 * it. onCreateView inflates the layout and finds the pager and the bar container. A subclass then
 * calls setViews, which installs the adapter and rebuilds one bar per page. Selecting a page moves
 * the highlight to its bar and calls the abstract onPageChange, which also runs once for page 0
 * whenever a non-empty list is set. currentIndex is the bar that is currently highlighted.
 */
package com.quateno.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.android.library_common.util.screen.ScreenUtils;
import com.quateno.project.R;

import java.util.ArrayList;
import java.util.List;

public abstract class FG_ViewPager extends FG_Tab implements
		ViewPager.OnPageChangeListener {

	ViewPager viewPager;

	LinearLayout dotContainer;

	protected List<View> views = new ArrayList<View>();

	private View[] dots;

	protected int currentIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Must run before setViews, since setupPager and buildDots use viewPager and dotContainer.
		View v = inflater.inflate(R.layout.fg_viewpager, null);
		viewPager = (ViewPager) v.findViewById(R.id.viewpager);
		dotContainer = (LinearLayout) v.findViewById(R.id.ll_point);
		return v;
	}

	/**
	 * 设置页面并生成指示点
	 * @param views
     */
	protected void setViews(List<View> views) {
		// The adapter is built from this same list reference, so the pager is set up before the
		// bars are rebuilt; calling setViews again replaces both.
		this.views = views;
		setupPager();
		buildDots();
	}

	/**
	 * Uses each page View as its own page key: instantiateItem adds and returns it,
	 * isViewFromObject compares by identity, and destroyItem removes the view at that position
	 * from the container.
	 */
	public class AD_MyViewPager extends PagerAdapter {
		private List<View> views = new ArrayList<View>();

		public AD_MyViewPager(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * 建立点
	 */
	private void buildDots() {
		dotContainer.removeAllViews();
		if (views.size() == 0) {
			return;
		}
		dots = new View[views.size()];
		
		// Density is truncated to an int, so at density 2.75 px is 2 and each bar is 30 by 6
		// pixels with a 10 pixel right margin; one LayoutParams instance is shared by all bars.
		int px = (int) ScreenUtils.getDensity(getActivity());
		
		LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(px * 15, px * 3);
		
		parmas.setMargins(0, 0, px * 5, 0);
		for (int i = 0; i < views.size(); i++) {
			View dot = new View(getActivity());
			dot.setBackgroundColor(getResources().getColor(R.color.color_08));
			dot.setLayoutParams(parmas);
			dotContainer.addView(dot);

			dots[i] = dot;
		}

		// Bar 0 starts highlighted, matching the page setupPager selects.
		currentIndex = 0;
		dots[currentIndex].setBackgroundColor(getResources().getColor(R.color.color_02));
	}

	/**
	 * 设置ViewPager适配器
	 */
	private void setupPager() {
		AD_MyViewPager adapter = new AD_MyViewPager(views);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		if (views.size() > 0) {
			onPageChange(0);
			viewPager.setCurrentItem(0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {

		updateDots(index);

		onPageChange(index);
	}

	private void updateDots(int index) {
		// Indices outside 0..size-1 are ignored, which also covers an empty list, where dots is
		// never built.
		if (index < 0 || index > views.size() - 1) {
			return;
		}
		
		dots[index].setBackgroundColor(getResources().getColor(R.color.color_02));
		
		dots[currentIndex].setBackgroundColor(getResources().getColor(R.color.color_08));

		currentIndex = index;
		
	}

	/**
	 * 当页面改变的时候执行
	 * @param index
	 * @return void
	 */
	protected abstract void onPageChange(int index);

}

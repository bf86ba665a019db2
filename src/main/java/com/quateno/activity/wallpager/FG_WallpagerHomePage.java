/*
 * Wallpaper home tab: a strip of category titles above a ViewPager with one page per category.
 * onCreateView binds the layout and may hide the header. It then attaches an AD_Wallpager_Page
 * adapter and calls loadCategories. The network result goes to showCategories, which stores the
 * list, builds the title navigator and passes the same list to the pager adapter. Title taps, the
 * more button's filter dialog and ET_WallpagerSpecialLogic events all move the navigator and the
 * pager to one shared index. Until a non-empty list arrives, handlers that need the list do
 * nothing.
 */
package com.quateno.activity.wallpager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.api.content.NetworkApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.http.bean.BN_Exception;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.ring.FG_VideoCategory_Filter;
import com.quateno.activity.wallpager.adapter.AD_Wallpager_Page;
import com.quateno.bean.eventtypes.ET_RingSpecialLogic;
import com.quateno.bean.eventtypes.ET_WallpagerSpecialLogic;
import com.quateno.bean.wallpager.BN_WallpagerCatelogAllBody;
import com.quateno.bean.wallpager.BN_Wallpager_Category;
import com.quateno.customview.ScaleTransitionPagerTitleView;
import com.quateno.customview.indicator.LinePagerIndicatorEx;
import com.quateno.project.R;
import com.quateno.utils.EventUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 壁纸首页
 */

public class FG_WallpagerHomePage extends FG_Tab {

	@BindView(R.id.indicator)
	MagicIndicator mMagicIndicator;

	@BindView(R.id.iv_more)
	ImageView mIvMore;

	@BindView(R.id.vp_ring_page)
	ViewPager mVpRingPage;

	@BindView(R.id.ll_container)
	LinearLayout mLlContainer;
	/**
	 * Rebuilt on each non-empty load. Title taps and tag events use it to move the title strip.
	 */
	CommonNavigator navigator;
	protected AD_Wallpager_Page pagerAdapter;
	/**
	 * The last loaded list, stored even when null or empty. A pager index is used directly as an
	 * index into it.
	 */
	protected List<BN_Wallpager_Category> categories;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedEventBus(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = bindView(R.layout.fg_wallpager_home_page, container);
		view = addChildView(view, getResources().getString(R.string.main_tab2));
		Bundle bundle = getArguments();
		if (null != bundle) {
			// The default is true, so a missing key keeps the header. createBundle(false) and
			// createArgs both hide it.
			boolean showTitle = bundle.getBoolean("showTitle", true);
			if (!showTitle) {
				mHeadViewRelativeLayout.setVisibility(View.GONE);
			}
		}
		// The pager gets its adapter before the request starts, because showCategories calls
		// pagerAdapter.setData when the result arrives.
		initPager();
		loadCategories();
		return view;
	}

	/**
	 * Builds a CommonNavigator whose titles, tap handling and underline come from the given list,
	 * attaches it to mMagicIndicator, and links it to mVpRingPage so swipes move the indicator.
	 */
	private void initNavigator(List<BN_Wallpager_Category> categories) {

		// A null or empty list leaves any earlier navigator in place.
		if (categories == null || categories.isEmpty()) {
			return;
		}
		navigator = new CommonNavigator(getActivity());
		navigator.setLeftPadding(UIUtil.dip2px(getActivity(), 8));
		navigator.setAdapter(new CommonNavigatorAdapter() {

			@Override
			public int getCount() {
				// Reads the list passed in, not the categories field.
				return categories.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, int index) {

				ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
				titleView.setMinScale(0.95f);
				titleView.setTextSize(18);
				titleView.setNormalColor(ContextCompat.getColor(context, R.color.color_aaffffff));
				titleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
				String title = categories.get(index).getCategory();
				// The value is captured so each title's tap can report its own category_id.
				String tagId = categories.get(index).getValue();
				titleView.setText(title);
				// 设置padding及margin信息
				int paddingleft = UIUtil.dip2px(context, 8), paddingRight = UIUtil.dip2px(context, 8), paddingTop = UIUtil.dip2px(context, 0), paddingBottom = UIUtil.dip2px(context, 0);
				// layoutParams1, with 5dp side margins, goes to the wrapper in setContentView
				// below. layoutParams is set on titleView directly, with index 0 given 8dp on the
				// left instead of 5dp.
				FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams1.rightMargin = UIUtil.dip2px(context, 5);
				layoutParams1.leftMargin = UIUtil.dip2px(context, 5);
				ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.rightMargin = UIUtil.dip2px(context, 5);
				layoutParams.leftMargin = UIUtil.dip2px(context, 5);
				// 第一个标签加大左边margin
				if (index == 0) {
					layoutParams.leftMargin = UIUtil.dip2px(context, 8);
				}
				titleView.setLayoutParams(layoutParams);
				titleView.setPadding(paddingleft, paddingTop, paddingRight, paddingBottom);
				// 添加点击切换效果
				titleView.setOnClickListener(view -> {
					Map<String, String> map = new HashMap<>();
					map.put("category_id", tagId);
					EventUtils.onEvent(getActivity(), "wallpaper_button_sort", map);
					navigator.onPageSelected(index);
					navigator.onPageScrolled(index, 0.0f, 0);
					mVpRingPage.setCurrentItem(index, true);
				});
				CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
				commonPagerTitleView.setContentView(titleView, layoutParams1);
				// 使用自定义变色的view包裹TitleView，并且使用模仿新闻客户端的缩放效果
				commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
					@Override
					public void onDeselected(int index, int totalCount) {
						titleView.onDeselected(index, totalCount);
					}

					@Override
					public void onSelected(int index, int totalCount) {
						titleView.onSelected(index, totalCount);
					}

					@Override
					public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
						titleView.onLeave(index, totalCount, leavePercent, leftToRight);
					}

					@Override
					public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
						titleView.onEnter(index, totalCount, enterPercent, leftToRight);
					}
				});
				return commonPagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				// MODE_EXACTLY with a 24dp line keeps the underline the same width for every
				// title. The line is 4dp tall, and the radius 2 is passed without dip2px
				// conversion.
				LinePagerIndicatorEx indicator = new LinePagerIndicatorEx(context);
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				indicator.setLineWidth(UIUtil.dip2px(context, 24));
				indicator.setLineHeight(UIUtil.dip2px(context, 4));
				indicator.setRoundRadius(2);
				return indicator;
			}
		});
		mMagicIndicator.setNavigator(navigator);
		// After binding, the pager's page scroll and selection are passed on to the indicator.
		ViewPagerHelper.bind(mMagicIndicator, mVpRingPage);

	}

	/**
	 * Only the presence of isDynamic picks the request. With the key, the combined catalog
	 * supplies one typed list; without it, the plain category list is used. Both paths end in
	 * showCategories.
	 */
	private void loadCategories() {
		Bundle bundle = getArguments();
		if (null != bundle && bundle.containsKey("isDynamic")) {
			// A page of one wallpaper type keeps only that type's categories.
			boolean isDynamic = bundle.getBoolean("isDynamic");
			NetworkApi.getCatelogAll(getActivity(), new ResultSubscriber<BN_WallpagerCatelogAllBody>(getActivity()) {
				@Override
				protected void onSuccess(BN_WallpagerCatelogAllBody data) {
					// Example: createArgs(true) stores isDynamic true, so
					// getImage_dynamic_category() is shown. createBundle(true) has no isDynamic
					// key, so the second request runs instead.
					showCategories(isDynamic ? data.getImage_dynamic_category() : data.getImage_static_category());
				}

				@Override
				protected void onApiError(BN_Exception ex) {
					ToastUtil.show(LibraryApplication.getAppContext(), ex.getErrorDesc());
				}
			}, false, mLifeCycleEvents);
			// Returning here stops the plain category request from also firing and overwriting the
			// list.
			return;
		}
		NetworkApi.getWallpagerCategories(getActivity(), new ResultSubscriber<List<BN_Wallpager_Category>>(getActivity()) {
			@Override
			protected void onSuccess(List<BN_Wallpager_Category> categories) {
				showCategories(categories);
			}

			@Override
			protected void onApiError(BN_Exception ex) {
				ToastUtil.show(LibraryApplication.getAppContext(), ex.getErrorDesc());
			}
		}, false, mLifeCycleEvents);
	}

	private void showCategories(List<BN_Wallpager_Category> categories) {
		FG_WallpagerHomePage.this.categories = categories;
		// An empty result leaves the old navigator and pages unchanged, and the more button then
		// does nothing.
		if (FG_WallpagerHomePage.this.categories != null && FG_WallpagerHomePage.this.categories.size() > 0) {
			initNavigator(FG_WallpagerHomePage.this.categories);
			// Both views get the same list, and title index i is used as pager item i throughout.
			pagerAdapter.setData(FG_WallpagerHomePage.this.categories);
		}
	}

	private void initPager() {
		pagerAdapter = new AD_Wallpager_Page(getActivity(), getChildFragmentManager());
		mVpRingPage.setAdapter(pagerAdapter);

	}

	@OnClick(R.id.iv_more)
	public void onClick() {
		// Opens the filter dialog for the current page's category, passing that category's value
		// through FG_VideoCategory_Filter.createBundle.
		if (categories != null && !categories.isEmpty()) {
			EventUtils.onEvent(getActivity(), "wallpaper_button_more");
			BN_Wallpager_Category category = categories.get(mVpRingPage.getCurrentItem());
			FG_WallpagerCategory_Filter fg_category_filter = new FG_WallpagerCategory_Filter();
			fg_category_filter.setArguments(FG_VideoCategory_Filter.createBundle(category.getValue()));
			fg_category_filter.show(getChildFragmentManager(), "FG_WallpagerCategory_Filter");
		}
	}

	/**
	 * The body is empty, so this tab ignores the flag.
	 */
	@Override
	protected void setMonSdkUsingReason(boolean isMonSdkUsingReason) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ET_WallpagerSpecialLogic logic) {
		// Only tag-selection events are handled. navigator exists only after a non-empty category
		// load. The filter lists every category, so the tab is found by the chosen value; a
		// category that this page does not show selects nothing.
		if (logic.taskId == ET_WallpagerSpecialLogic.TASKID_SELECT_TAG_ID && navigator != null) {
			// -1 means not found. Example: with values a, b and c and tagValue c, currentPos
			// becomes 2. A value this page does not list leaves -1 and returns.
			int currentPos = -1;
			for (int i = 0; i < categories.size(); i++) {
				if (categories.get(i).getValue().equals(logic.tagValue)) {
					currentPos = i;
					break;
				}
			}
			if (currentPos < 0) {
				return;
			}
			navigator.onPageSelected(currentPos);
			navigator.onPageScrolled(currentPos, 0.0f, 0);
			mVpRingPage.setCurrentItem(currentPos, true);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			ET_RingSpecialLogic data = new ET_RingSpecialLogic(ET_RingSpecialLogic.TASKID_SOUND_PAUSE);
			EventBus.getDefault().post(data);
		}
		Logger.log(FG_WallpagerHomePage.class.getSimpleName() + " onHiddenChanged--->" + hidden);

	}

	/**
	 * Sets only showTitle, with no isDynamic key, so loadCategories uses the plain category
	 * request.
	 */
	public static Bundle createBundle(boolean showTitle) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("showTitle", showTitle);
		return bundle;
	}

	/**
	 * A main-screen tab: the dynamic (true) or static (false) wallpaper categories, without the
	 * page's own title bar.
	 */
	public static Bundle createArgs(boolean isDynamic) {
		Bundle bundle = createBundle(false);
		bundle.putBoolean("isDynamic", isDynamic);
		return bundle;
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.log(FG_WallpagerHomePage.class.getSimpleName() + " onResume");
	}
}

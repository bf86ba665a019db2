package com.quateno.activity.wallpager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.content.NetworkApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.util_common.view.MyGridView;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.quateno.activity.ring.FG_VideoCategory_Filter;
import com.quateno.activity.ring.adapter.CategoryTagAdapter;
import com.quateno.bean.TagValueItem;
import com.quateno.bean.eventtypes.ET_WallpagerSpecialLogic;
import com.quateno.bean.wallpager.BN_Wallpager_Category;
import com.quateno.project.R;
import com.quateno.ttldx.ui.fragment.CustomTitleVierw;
import com.quateno.utils.EventUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 壁纸页面
 */
public class FG_Wallpager_List_CatelogHeader extends FG_Wallpager_List
{
	protected CommonNavigator navigator;
	
	@BindView(R.id.fl_title_tab)
	protected FrameLayout fl_title_tab;
	
	MyGridView categoryGrid;
	
	
	
	@Override
	protected View createContentView(ViewGroup root)
	{
		// The header layout is bound and then passed through addChildView with an empty second
		// argument.
		return super.addChildView(bindView(R.layout.fg_wallpager_list_include_header, root), "");
	}
	@OnClick({R.id.iv_more})
	public void onClick()
	{
		// Does nothing until a category list has loaded and set mCategoryValue.
		if (!TextUtils.isEmpty(mCategoryValue))
		{
			EventUtils.onEvent(
					getActivity(),
					"wallpaper_button_more");
			FG_WallpagerCategory_Filter categoryFilter = new FG_WallpagerCategory_Filter();
			categoryFilter.setArguments(FG_VideoCategory_Filter
					.createBundle(mCategoryValue));
			categoryFilter.show(getChildFragmentManager(),
					"FG_WallpagerCategory_Filter");
		}
	}
	
	/**
	 * The navigator is created only here, so it stays null until a non-empty tag list arrives.
	 * Null or empty input changes nothing.
	 */
	private void setupCategoryTabs(final List<TagValueItem> tags)
	{
		if (tags == null || tags.isEmpty())
		{
			return;
		}
		// The first tag becomes the current category, matching selected = true at index 0 in
		// loadCategories. The list refreshes before the tabs are built.
		this.mCategoryValue = tags.get(0).value;
		onRefresh();
		navigator = new CommonNavigator(getActivity());
		navigator.setLeftPadding(UIUtil.dip2px(getActivity(), 15));
		navigator.setAdapter(new CommonNavigatorAdapter()
		{
			
			@Override
			public int getCount()
			{
				return tags.size();
			}
			
			@Override
			public IPagerTitleView getTitleView(Context context, final int position)
			{
				final CustomTitleVierw simplePagerTitleView = new CustomTitleVierw(context);
				simplePagerTitleView.setTextSize(14);
				simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_aaffffff));
				simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
				simplePagerTitleView.setBackgroundResource(R.drawable.selector_home_category_tag);
				simplePagerTitleView.setText(tags.get(position).tag + "");
				int leftPadding = UIUtil.dip2px(context, 15);
				int topPadding = UIUtil.dip2px(context, 0);
				int rightPadding = UIUtil.dip2px(context, 15);
				int bottomPadding = UIUtil.dip2px(context, 0);
				
				// The first tab gets a wider left margin to line up with the navigator's left padding.
				ViewGroup.MarginLayoutParams simplePagerTitleView_layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				simplePagerTitleView_layoutParams.rightMargin = UIUtil.dip2px(context, 5);
				simplePagerTitleView_layoutParams.leftMargin = UIUtil.dip2px(context, 5);
				if (0 == position)
				{
					simplePagerTitleView_layoutParams.leftMargin = UIUtil.dip2px(context, 15);
				}
				simplePagerTitleView.setLayoutParams(simplePagerTitleView_layoutParams);
				simplePagerTitleView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
				simplePagerTitleView.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						// Taps are ignored while the title bar is still mostly transparent (alpha
						// at or below 0.85), that is, while it is fading in.
						if (fl_title_tab.getAlpha() > 0.85F)
						{
							navigator.onPageSelected(position);
							navigator.onPageScrolled(position, 0, 0);
							// Re-tapping the current category skips the select-and-refresh step,
							// but the statistics event is still sent.
							if (!mCategoryValue.equals(tags.get(position).value))
							{
								selectCategory(position);
							}
							Map<String, String> map = new HashMap<>();
							map.put("category_id", tags.get(position).value);
							
							EventUtils.onEvent(getActivity(), "wallpaper_button_sort", map);
						}
						
					}
				});
				CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
				
				FrameLayout.LayoutParams simplePagerTitleView_layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				simplePagerTitleView_layoutParams1.rightMargin = UIUtil.dip2px(context, 5);
				simplePagerTitleView_layoutParams1.leftMargin = UIUtil.dip2px(context, 5);
				commonPagerTitleView.setContentView(simplePagerTitleView, simplePagerTitleView_layoutParams1);
				commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener()
				{
					
					@Override
					public void onDeselected(int index, int totalCount)
					{
						simplePagerTitleView.onDeselected(index, totalCount);
					}
					
					@Override
					public void onSelected(int index, int totalCount)
					{
						simplePagerTitleView.onSelected(index, totalCount);
					}
					
					@Override
					public void onLeave(int index, int totalCount, float leavePercent,
							boolean leftToRight)
					{
						simplePagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
					}
					
					@Override
					public void onEnter(int index, int totalCount, float enterPercent,
							boolean leftToRight)
					{
						simplePagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
					}
					
					
				});
				return commonPagerTitleView;
			}
			
			@Override
			public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context)
			{
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				indicator.setLineWidth(UIUtil.dip2px(context, 24));
				indicator.setLineHeight(UIUtil.dip2px(context, 0));
				indicator.setColors(ContextCompat.getColor(context, R.color.white));
				return indicator;
			}
		});
		mMagicIndicator.setNavigator(navigator);
		
	}
	
	@BindView(R.id.indicator)
	protected MagicIndicator mMagicIndicator;
	
	protected  CategoryTagAdapter categoryAdapter;
	
	private void loadCategories()
	{
		NetworkApi.getWallpagerCategories(getActivity(),
				new ResultSubscriber<List<BN_Wallpager_Category>>(getActivity())
				{
					protected void onSuccess(List<BN_Wallpager_Category> categories)
					{
						// A null or empty response leaves the tabs and the grid as they were.
						if (categories != null && categories.size() > 0)
						{
							List<TagValueItem > tags = new ArrayList<>();
							for (int i = 0;i<categories.size();i++)
							{
								BN_Wallpager_Category bn_Wallpager_category = categories.get(i);
								TagValueItem  tagItem = new TagValueItem();
								if (i==0)
								{
									tagItem.selected=true;
								}
								tagItem.tag=bn_Wallpager_category.getCategory();
								tagItem.value = bn_Wallpager_category.getValue();
								tags.add(tagItem);
							}
							// The tabs are built before the grid gets the list. categoryAdapter
							// must already exist, since initHeaderView creates it.
							setupCategoryTabs(tags);
							categoryAdapter.setData(tags);
						}
					}

					@Override
					protected void onError(BN_Exception e) {
						ToastUtil.show(LibraryApplication.getAppContext(),e.getErrorDesc() );

					}
				},false,mLifeCycleEvents);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Needed so onEventMainThread receives ET_WallpagerSpecialLogic events.
		setNeedEventBus(true);
	}
	
	protected View headerView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View resultView = super.onCreateView(inflater, container, savedInstanceState);
		// Categories are requested again every time the view is created.
		loadCategories();
		return resultView;
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ET_WallpagerSpecialLogic eventBusType)
	{
		// Only the select-tag task is handled. pos must be a valid index into the adapter's data.
		if (eventBusType.taskId == ET_WallpagerSpecialLogic.TASKID_SELECT_TAG_ID)
		{
			selectCategory(eventBusType.pos);
			
		}
	}
	
	/**
	 * Needs both the adapter data and the navigator to be set up, so it works only after a
	 * non-empty category list has loaded. An out-of-range position throws from list.get.
	 */
	protected void selectCategory(final int tagPosition)
	{
		// 首先更改数据源，然后刷新 header 上面的分类列表信息，然后通知导航更新选择分类,然后更新当前选择的参数
		final List<TagValueItem> list = categoryAdapter.getData();
		for (TagValueItem data : list)
		{
			data.selected = false;
		}
		final TagValueItem tagValueItem = list.get(tagPosition);
		tagValueItem.selected = true;
		categoryAdapter.notifyDataSetChanged();
		navigator.onPageSelected(tagPosition);
		navigator.onPageScrolled(tagPosition, 0, 0);
		mCategoryValue = tagValueItem.value;
		onRefresh();
	}
	
	@Override
	protected void initHeaderView()
	{
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fg_catelog_header, null);
		categoryGrid = (MyGridView) headerView.findViewById(R.id.gv_category);
		categoryAdapter = new CategoryTagAdapter(getActivity());
		categoryGrid.setAdapter(categoryAdapter);
		categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id)
			{
				selectCategory(position);
				
			}
		});
		mRecyclerView.addHeaderView(headerView);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);
				// The grid is redrawn once scrolling stops, not on every scroll step.
				if (newState == RecyclerView.SCROLL_STATE_IDLE)
				{
					if (categoryAdapter != null)
					{
						categoryAdapter.notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				int offset = getScrollOffset();
				// Scroll callbacks can arrive while the bound views are unset, so nothing is
				// changed then.
				if (fl_title_tab == null || headerView == null)
				{
					return;
				}
				final int height = fl_title_tab.getHeight();
				// Once the list has scrolled past the header, the title bar is fully shown.
				if (offset > headerView.getHeight())
				{
					fl_title_tab.setAlpha(1);
					fl_title_tab.setVisibility(View.VISIBLE);
				} else
				{
					// 滚动时逐渐改变标题栏的透明度，从而实现动态效果
					final int changingRange = (int) (offset - (headerView.getHeight() - height - 12 * ScreenUtils.getDensity(getActivity())));
					if (changingRange > 0)
					{
						float alpha = changingRange * 1.0f / height;
						if (alpha > 1)
						{
							alpha = 1;
						}
						Logger.debug("headerview", alpha + "");
						fl_title_tab.setVisibility(View.VISIBLE);
						fl_title_tab.setAlpha(alpha);
					} else
					{
						fl_title_tab.setVisibility(View.GONE);
						fl_title_tab.setAlpha(0);
					}
				}
				Logger.debug("headerview",
						mRecyclerView.getHeaderContainer().getHeight() + ", "
								+ headerView.getHeight() + "," + offset);
			}
		});
	}
	
	/**
	 * 根据第一个可见条目估算列表已滚动的距离
	 */
	protected int getScrollOffset()
	{
		// 获取当前展示的列数
		int spanCount = mLayoutManager.getSpanCount();
		// 第一个视图的position
		int firstPos = mLayoutManager.findFirstVisibleItemPosition();
		// 当前的行数
		int currentLineNum = firstPos / spanCount;
		// 获取第一个可见的itemview
		View firstView = mLayoutManager.findViewByPosition(firstPos);
		// 第一个childview 的高度
		int childHeight = firstView.getHeight();
		// 得到第一个可见view的top的位置
		int firstViewTop = firstView.getTop();
		// Assumes every row is as tall as the first visible item and needs that item to be laid
		// out. For example, span 3, firstPos 7, height 300 and top -50 give row 2, so 2 * 300 + 50
		// = 650.
		int scrollY1 = currentLineNum * childHeight - firstViewTop;
		return scrollY1;
	}
	
}

/*
 * Base for banner fragments. It inflates a layout that holds a placeholder image, leaves building
 * the scrolling banner to the subclass's onBannersUpdated, and forwards slide clicks to one
 * registered listener. URLs stored in coverUrls before the view exists are replayed in
 * onViewCreated. onDestroyView tears down any indicator layout. hideBanner switches back to the
 * placeholder when there are no images.
 */
package com.common.android.library_common.util_common.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.android.library_autoscrollview.InfiniteIndicatorLayout;
import com.common.android.library_autoscrollview.slideview.BaseSlideView;
import com.common.android.library_common.R;

import java.util.List;

/**
 * 图片轮播碎片的基类：布局里 rlScrlooView 放子类在 onBannersUpdated 中建的 InfiniteIndicatorLayout，
 * 图片到达前显示占位图。点一页时把该页 bundle 里的 "index" 交给 BannerClickListener。
 */
public abstract class FG_BannerBase extends Fragment implements BaseSlideView.OnSliderClickListener
{
    /**
     * Receives the int stored under "index" in the clicked slide's bundle.
     */
    public interface BannerClickListener
    {
        void onItemClick(int index);
    }

    protected List<String> coverUrls;
    protected boolean sizeApplied;
    protected boolean bannerShown;
    protected boolean loaded;
    protected boolean useSecondaryPlaceholder;
    protected View placeholderView;
    protected InfiniteIndicatorLayout indicatorLayout;
    protected InfiniteIndicatorLayout.IndicatorStyle indicatorStyle = InfiniteIndicatorLayout.IndicatorStyle.Circle;
    /** 自动翻页间隔，毫秒 */
    protected int scrollInterval = 3000;
    protected ViewPager.OnPageChangeListener pageChangeListener;
    private BannerClickListener bannerClickListener;

    /** 用新的图片地址重建轮播；没有 View 时不建 */
    protected abstract void onBannersUpdated(List<String> newCoverUrls);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fg_banner_base, container, false);
        // Kept so hideBanner can show the placeholder again. It stays null until the view is
        // created, which hideBanner checks.
        placeholderView = view.findViewById(R.id.iv_banner_placeholder);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // 建 View 之前收到的地址，现在补建
        if (coverUrls != null) onBannersUpdated(coverUrls);
    }

    @Override
    public void onDestroyView()
    {
        // Only a layout that a subclass has built is destroyed, and that happens before the view
        // is released. Before any banner exists this step is skipped.
        if (indicatorLayout != null) indicatorLayout.destroy();
        super.onDestroyView();
    }

    public void setBannerClickListener(BannerClickListener listener)
    {
        bannerClickListener = listener;
    }

    /** 没有图片时：收起轮播，显示占位图 */
    protected void hideBanner(View bannerContainer)
    {
        if (bannerContainer != null) bannerContainer.setVisibility(View.GONE);
        if (placeholderView != null) placeholderView.setVisibility(View.VISIBLE);
        // Both views may be null. In that case only this flag changes.
        bannerShown = false;
    }

    @Override
    public void onSliderClick(BaseSlideView slider)
    {
        // Bundle.getInt returns 0 when the slide has no "index" key, so such slides report index
        // 0. With no listener set, the click is ignored.
        if (bannerClickListener != null) bannerClickListener.onItemClick(slider.getBundle().getInt("index"));
    }
}

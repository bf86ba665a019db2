/*
 * Hosts the collection screen as a ViewPager with three tabs under a MagicIndicator title bar.
 * onCreateView inflates and wraps the layout, then calls setupPager, which builds the adapter and
 * attaches it. After that, initContent builds the indicator, binds it to the pager, passes the
 * titles to the adapter and selects the first page. This order matters because initContent casts
 * pagerAdapter and binds to the pager, so the adapter must exist first. A change-top-tab event on
 * the bus closes the hosting activity.
 */
package com.quateno.activity.wallpager;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.common.android.library_common.util_common.CommonUtil;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.my.adapter.AD_Collect_Page;
import com.quateno.bean.eventtypes.ET_HomeSpecialLogic;
import com.quateno.customview.ScaleTransitionPagerTitleView;
import com.quateno.customview.indicator.LinePagerIndicatorEx;
import com.quateno.project.R;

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

public class FG_CollectHomePage extends FG_Tab {
    @BindView(R.id.indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.vp_ring_page)
    protected ViewPager mVpRingPage;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    /**
     * The navigator takes its tab count from this array, and the same array is passed to the
     * adapter, so both agree on three tabs.
     */
    protected static final String[] TAB_TITLES = new String[]{"动态壁纸", "静态壁纸", "头像"};
    /**
     * initAdapter creates this adapter. initContent later casts it to AD_Collect_Page, so a
     * subclass that overrides initAdapter with another adapter type would hit a
     * ClassCastException.
     */
    protected FragmentStatePagerAdapter pagerAdapter;

    protected void initAdapter() {
        pagerAdapter = new AD_Collect_Page(getActivity(), getChildFragmentManager(), TAB_TITLES);
    }

    protected void initContent() {
        CommonUtil.init();
        // setupPager called showNoNetworkUI just before this, so after onCreateView the no-network
        // UI ends up hidden.
        hideNoNetworkUI();
        initIndicator();
        ((AD_Collect_Page) pagerAdapter).setTitles(TAB_TITLES);
        // Starts on the first tab, with a smooth scroll.
        mVpRingPage.setCurrentItem(0, true);
    }

    /**
     * Kept as a field so that each title's click listener can update the navigator directly.
     */
    CommonNavigator navigator;

    protected void initIndicator() {
        navigator = new CommonNavigator(getActivity());
        // Adjust mode makes the titles share the bar's width instead of scrolling.
        navigator.setAdjustMode(true);
        navigator.setLeftPadding(UIUtil.dip2px(getActivity(), 8.0));
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setMinScale(0.95f);
                titleView.setTextSize(16);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.color_03));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_06));
                titleView.setBoldTextWhenSelected(true);
                titleView.setText(TAB_TITLES[index]);
                titleView.setPadding(UIUtil.dip2px(context, 8.0), UIUtil.dip2px(context, 0.0),
                        UIUtil.dip2px(context, 8.0), UIUtil.dip2px(context, 0.0));
                // On a tap, the navigator's selection and scroll offset are updated at once, and
                // then the pager moves. index is captured separately for each title view.
                titleView.setOnClickListener(v -> {
                    navigator.onPageSelected(index);
                    navigator.onPageScrolled(index, 0, 0);
                    mVpRingPage.setCurrentItem(index, true);
                });
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each title is centred inside a CommonPagerTitleView. Its listener forwards every
                // selection and scroll callback to the inner title view, so that view's selected
                // styling follows the pager.
                FrameLayout.LayoutParams paramsCenter = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                paramsCenter.gravity = Gravity.CENTER;
                commonPagerTitleView.setContentView(titleView, paramsCenter);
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
                LinePagerIndicatorEx indicator = new LinePagerIndicatorEx(context);
                // MODE_EXACTLY draws the line at the fixed width set just below, 24dp converted to
                // pixels, not at the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 24.0));
                indicator.setLineHeight(UIUtil.dip2px(context, 0.0));
                indicator.setRoundRadius(2);
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(navigator);
        // Connects the pager's scroll and selection callbacks to the indicator, so swiping moves
        // the titles.
        ViewPagerHelper.bind(mMagicIndicator, mVpRingPage);
    }

    protected void setupPager() {
        initAdapter();
        // The adapter is attached here, before initContent runs.
        mVpRingPage.setAdapter(pagerAdapter);
        showNoNetworkUI();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for event bus delivery, which onEventMainThread needs in order to be called.
        setNeedEventBus(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's returned view is discarded. The layout comes from bindView and is then
        // wrapped by addChildView with the screen title.
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = bindView(R.layout.fg_collect_home_page, container);
        contentView = addChildView(contentView, getResources().getString(R.string.my_hint_3));
        setupPager();
        initContent();
        return contentView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_HomeSpecialLogic event) {
        if (event.taskId == ET_HomeSpecialLogic.TASKID_CHANGE_TOP_TAB) {
            // The activity is finished only for TASKID_CHANGE_TOP_TAB; every other task id is
            // ignored.
            finishActivity();
        }
    }


}

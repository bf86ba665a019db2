/*
 * Builds the home screen: a three-page ViewPager holding three child fragments, a MagicIndicator
 * tab strip kept in step with it, and a search bar that opens the search screen. onActivityCreated
 * does all the setup, so the views must already be bound by onCreateView. Page changes and
 * call-preview events share the previewing flag. While previewing, the tab row fades out on the
 * first page, and the host AC_Main is told whether to show the call preview. Each page switch also
 * posts EventBus messages for bottom-bar transparency and for closing a finger animation. The
 * first visit to the second page posts a one-time ad event.
 */
package com.quateno.ttldx.ui.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.util_common.eventtype.ActivityEventRegistry;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.activity.AC_Main;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.find.FG_Search;
import com.quateno.activity.ring.FG_RingHomePage;
import com.quateno.bean.ET_AC_Main_SpecialLogic;
import com.quateno.bean.eventtypes.ET_RecommendSpecialLogic;
import com.quateno.customview.ScaleTransitionPagerTitleView;
import com.quateno.customview.indicator.LinePagerIndicatorEx;
import com.quateno.project.R;
import com.quateno.ttldx.event.OnDisplayAdEvent;
import com.quateno.ttldx.event.OnHomeTabSwitchEvent;
import com.quateno.ttldx.event.OnShowCallPreviewEvent;
import com.quateno.utils.EventUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class MainFragment extends FG_Tab {
    /**
     * Tab titles by index. Both adapters take their count from this array, so its length must
     * match the number of fragments added in onActivityCreated.
     */
    private static final String[] tabTitles = new String[]{"推荐", "分类", "铃声"};
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.rl_indicator)
    RelativeLayout fl_indicator;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    /**
     * Set only when the host activity is an AC_Main, so it stays null under any other host.
     */
    private AC_Main mainActivity;
    private float pageOffset = -1;

    /**
     * Mirrors the latest OnShowCallPreviewEvent. It decides whether page changes fade the tab row
     * and forward preview state to the activity.
     */
    private boolean previewing;
    /**
     * Ensures OnDisplayAdEvent is posted at most once per fragment instance, no matter how often
     * the second page is reselected.
     */
    private boolean adShown;

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns page 0 until the pager has been bound, so callers never hit a null view.
     */
    public int currentPage() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        } else {
            return 0;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof AC_Main) {
            mainActivity = (AC_Main) getActivity();
        }
        // Paired with the unregister call in onDestroy.
        ActivityEventRegistry.register(this);
        // Order matters: position 0, 1 and 2 here must line up with tabTitles and with the index
        // checks in the page listener and the click handler.
        final List<Fragment> fragments = new ArrayList<>();
        RecommendFragment recommendFragment = RecommendFragment.newDefaultInstance();
        fragments.add(recommendFragment);

        CategoryFragment videoCategoryFragment = CategoryFragment.newInstance();
        fragments.add(videoCategoryFragment);

        FG_RingHomePage ringHomePageFragment = new FG_RingHomePage();
        fragments.add(ringHomePageFragment);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed; the others
        // stay at the started state.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };

        mViewPager.setAdapter(adapter);
        // With three fragments the limit is 3 - 1 = 2, so every page stays attached while you
        // swipe between them.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);

                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setMinScale(1.f);
                simplePagerTitleView.setBoldTextWhenSelected(true);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.white_transparent_80));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setPadding(
                        UIUtil.dip2px(context, 16),
                        UIUtil.dip2px(context, 0),
                        UIUtil.dip2px(context, 16),
                        UIUtil.dip2px(context, 0));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps without the slide animation.
                        mViewPager.setCurrentItem(index, false);
                        // Only the first tab logs its own event; tabs 1 and 2 both log the same
                        // category event.
                        if (index == 0) {
                            EventUtils.onEventSelf("recommand_tab_click");
                        } else {
                            EventUtils.onEventSelf("video_category_tab_click");
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicatorEx indicator = new LinePagerIndicatorEx(context);
                indicator.setMode(2);
                // The line is 24dp wide and 4dp tall; its corner radius of 2 is half that height.
                indicator.setLineWidth(UIUtil.dip2px(context, 24));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setRoundRadius(2f);
                return indicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // Makes the indicator follow the pager's scroll and selection callbacks, so the tab
        // highlight tracks swipes as well as taps.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page 0 is treated as the special page; every other index counts as a normal tab.
                boolean notRecommendTab = position != 0;
                // When not previewing, the tab row's alpha is left as is. For example, previewing
                // and selecting page 2 fades the row in and turns the preview off, while returning
                // to page 0 fades the row out and turns it back on.
                if (previewing) {
                    if (notRecommendTab) {
                        fl_indicator.animate().alpha(1F).start();
                    } else {
                        fl_indicator.animate().alpha(0F).start();
                    }
                    if (mainActivity != null) {
                        mainActivity.setCallPreview(!notRecommendTab);
                    }
                }
                // Any visit past the first page records guideTransparentKey5 as true in the
                // USER_INFO preferences.
                if (position != 0) {
                    PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
                    prefStore.put(AppConstants.guideTransparentKey5, true);
                }
                // Posted on every page change, including reselection by swipe.
                EventBus.getDefault().post(new ET_RecommendSpecialLogic(ET_RecommendSpecialLogic.TASKID_CLOSE_FINGER_ANIM));
                // Leaving page 0 switches the call preview off even when previewing is false.
                if (getActivity() instanceof AC_Main) {
                    if (position != 0) {
                        ((AC_Main) getActivity()).setCallPreview(false);
                    }
                }
                // The bottom area is shown only on page 0.
                ET_AC_Main_SpecialLogic etAcMainSpecialLogic = new ET_AC_Main_SpecialLogic(ET_AC_Main_SpecialLogic.TASKID_SHOW_BOTTOM_TRANSPARENT);
                etAcMainSpecialLogic.bottomShow = !notRecommendTab;
                EventBus.getDefault().post(etAcMainSpecialLogic);

                // Marks the flag before posting, so the ad event fires once for this fragment's
                // lifetime.
                if (position == 1 && !adShown) {
                    adShown = true;
                    EventBus.getDefault().post(new OnDisplayAdEvent());
                }
            }
        });

        // Resets guideTransparentKey1 to false every time the fragment's activity is created.
        PrefStore prefStoreSdk = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
        prefStoreSdk.put(AppConstants.guideTransparentKey1, false);
        // The page listener is already attached, so this jump to the second page runs
        // onPageSelected(1), including the one-time ad event.
        mViewPager.setCurrentItem(1, false);

        // Both colours passed are the same, and the rectangle gets a 14-unit corner radius.
        GradientDrawable gradientDrawable = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources()
                .getColor(R.color.ac_main_top_line_color), getResources().getColor(R.color.ac_main_top_line_color), 0, 14F);
        ll_search.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Logs the click with source home, then starts the search fragment inside a generic container
     * activity.
     */
    @OnClick({R.id.ll_search})
    public void onClick() {
        Map<String, String> params = new HashMap<>();
        params.put("source", "home");
        EventUtils.onEvent("search_click", params);
        startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_Search.class.getName(), ""));
    }


    @Override
    protected void setMonSdkUsingReason(boolean monSdkUsingReaso) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The fragment_main layout is inflated and its views are bound here; onActivityCreated
        // relies on these fields being set.
        View bound = bindView(R.layout.fragment_main, container);
        View topChild = addChildView(bound, "");
        // keep the screen on while the home page is shown
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return topChild;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log("MainFragment onHiddenChanged isHidden = " + hidden);
        if (mViewPager != null) {
            // Transparent unless the fragment is visible, on page 0 and in call preview; only all
            // three together give false.
            boolean isTransparent = hidden || mViewPager.getCurrentItem() != 0 || !mainActivity.isCallPreview();
            OnHomeTabSwitchEvent event = new OnHomeTabSwitchEvent(isTransparent);
            event.hidden = hidden;
            // The hidden state travels with the event separately from the transparency result.
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the registration made in onActivityCreated.
        ActivityEventRegistry.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(MainFragment.class.getSimpleName() + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(MainFragment.class.getSimpleName() + " onResume");
    }

    /**
     * Runs on the main thread because it animates a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCallPrepareEvent(OnShowCallPreviewEvent event) {
        // Stored so that later page changes apply the same preview rule.
        this.previewing = event.isPreview();
        if (this.previewing) {
            // Preview hides the tab row; ending preview brings it back, whatever page is showing.
            fl_indicator.animate().alpha(0F).start();
        } else {
            fl_indicator.animate().alpha(1F).start();
        }
        // Skipped when the host is not an AC_Main.
        if (mainActivity != null) {
            mainActivity.setCallPreview(this.previewing);
        }
    }
}

/*
 * Runs a three-page guide in a ViewPager, with one indicator image per page and a quick-start text
 * shown only on the last page. The pages list is filled once in onCreateView and read by
 * GuidePagerAdapter. The indicators array is read by PageChangeListener to mirror the selected
 * page. Tapping quick start or the close button runs finishGuide, which saves the app's
 * versionCode in the "VERSION" store, prefetches operation data, posts a finish-page event and
 * closes the activity. This class only ever sets the close button to GONE.
 */
package com.quateno.activity;

import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.quateno.bean.eventtypes.ET_LaunchLogic;
import com.quateno.project.R;
import com.quateno.utils.ConfigUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class FG_Guide extends FG_Tab {

    protected ImageView guideImage1, guideImage2, guideImage3;
    private ViewGroup rootView, indicatorGroup;
    protected LinearLayout viewPointLayout;
    protected ImageView closeGuideButton, quickStartImage;
    protected TextView quickStartText;
    private ImageView indicator;
    protected GuidePagerAdapter pagerAdapter;
    protected ArrayList<View> pages;
    private ImageView[] indicators;
    private ViewPager viewPager;
    /**
     * Read only in onPageSelected, where both of its branches set the close button to GONE.
     */
    protected boolean closeEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //布局资源文件
        rootView = (ViewGroup) inflater.inflate(R.layout.fg_guide, container, false);
        viewPointLayout = (LinearLayout) rootView.findViewById(R.id.ll_viewpiont);
        closeGuideButton = (ImageView) rootView.findViewById(R.id.iv_close_guide);
        quickStartImage = (ImageView) rootView.findViewById(R.id.iv_quick_start);
        quickStartText = (TextView) rootView.findViewById(R.id.tv_quick_start);
        final GradientDrawable shape =  DrawableFactory.create(getActivity(),DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.color_06), getResources().getColor(R.color.color_06),0, 25);
        quickStartText.setBackgroundDrawable(shape);
        /**
         * 用以装载引导页生成view的集合变量
         */
        pages = new ArrayList<>();
        /**
         * 待显示页面的布局文件
         */
        View view1 = inflater.inflate(R.layout.viewpager_page_new_1, null);
        View view2 = inflater.inflate(R.layout.viewpager_page_new_2, null);
        View view3 = inflater.inflate(R.layout.viewpager_page_new_3, null);
        // Every page layout reuses the id guide_img_1, so each lookup is made on its own page view
        // rather than on rootView.
        ImageView pageImage1 = (ImageView) view1.findViewById(R.id.guide_img_1);
        ImageView pageImage2 = (ImageView) view2.findViewById(R.id.guide_img_1);
        ImageView pageImage3 = (ImageView) view3.findViewById(R.id.guide_img_1);
        quickStartText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finishGuide();
            }
        });

        /**
         * 添加滑动的页面
         */
        pages.add(view1);
        pages.add(view2);
        pages.add(view3);
        // Sized after the three adds, so it holds exactly one indicator per page.
        indicators = new ImageView[pages.size()];
        closeGuideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishGuide();
            }
        });
        closeGuideButton.setVisibility(View.GONE);
        indicatorGroup = (ViewGroup) rootView.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) rootView.findViewById(R.id.guidePages);
        // Each indicator uses the same drawable, and only page 0's starts visible. INVISIBLE
        // rather than GONE keeps each hidden indicator's space, so the visible one stays in its
        // page's slot.
        for (int i = 0; i < pages.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            indicator = new ImageView(getActivity());
            indicator.setLayoutParams(params);
            indicators[i] = indicator;
            indicators[i]
                    .setImageResource(R.drawable.icon_button_carousel);
            if (i == 0) {
                indicators[i].setVisibility(View.VISIBLE);
            } else {
                indicators[i].setVisibility(View.INVISIBLE);
            }
            indicatorGroup.addView(indicators[i]);
        }
        // 实例化自定义的GuidePagerAdapter
        pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The listener is attached after setAdapter and reacts only to later page changes, so the
        // starting state for page 0 comes from the loop above.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        return rootView;
    }

    private void finishGuide() {
        try {
            // If the package lookup throws NameNotFoundException, none of the later steps run:
            // nothing is saved, no event is posted and the activity stays open.
            int versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
            PrefStore pref = new PrefStore(getActivity(), "VERSION");
            pref.put("versionCode", Integer.valueOf(versionCode));
            ConfigUtils.prefetchOperationData(getActivity());
            // onDestroyView posts this same event whenever the view is torn down, so subscribers
            // may see it more than once.
            EventBus.getDefault().post(new ET_LaunchLogic(ET_LaunchLogic.TASKID_FINISH_PAGE));
            finishActivity();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Posted on every view teardown, so leaving the guide without tapping quick start or close
        // still sends the finish-page event.
        EventBus.getDefault().post(new ET_LaunchLogic(ET_LaunchLogic.TASKID_FINISH_PAGE));
        super.onDestroyView();
    }

    /**
     * 页面适配器
     *
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * 判断arg0（一般为view），与arg1（一般为Object或View）是否同一个对象
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough here.
            return arg0 == arg1;
        }

        /**
         * 从容器中删除一个view
         */
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        /**
         * 将一个view添加到容器中
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            // The same three views are re-added rather than re-inflated, so a page keeps its view
            // state when the pager removes it and later shows it again.
            return pages.get(position);
        }

    }

    /**
     * 页面切换监听器
     *
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * 实现页面效果
         */
        @Override
        public void onPageSelected(int index) {
            // Each pass re-shows the selected indicator and hides indicator i unless it is the
            // selected one. This leaves exactly one visible: index 1 ends with indicators 0 and 2
            // invisible.
            for (int i = 0; i < indicators.length; i++) {
                indicators[index].setVisibility(View.VISIBLE);
                if (index != i) {
                    indicators[i].setVisibility(View.INVISIBLE);
                }
            }
            // On the last page, index 2, the indicator row is hidden and the quick-start text
            // shown. Any earlier page reverses this, with GONE taking the text out of the layout.
            if (index == indicators.length - 1) {
                indicatorGroup.setVisibility(View.INVISIBLE);
                quickStartText.setVisibility(View.VISIBLE);
            } else {
                indicatorGroup.setVisibility(View.VISIBLE);
                quickStartText.setVisibility(View.GONE);
            }
            if (closeEnabled) {
                if (index == indicators.length - 1) {
                	closeGuideButton.setVisibility(View.GONE);
                } else {
                	closeGuideButton.setVisibility(View.GONE);
                }
            }

        }
    }
}

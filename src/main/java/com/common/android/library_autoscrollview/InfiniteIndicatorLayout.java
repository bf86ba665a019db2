/*
 * The pager and indicator are created in code. A page listener maps raw pager positions to slide
 * indices with position % sliders.size() before updating the indicator and the caller's listener.
 * One Runnable on a main-thread Handler drives auto scroll. scheduleNext removes any pending post
 * before reposting, so at most one tick is queued. When stopScrollWhenTouch is set, touch down
 * cancels the timer and touch up or cancel restarts it.
 */
package com.common.android.library_autoscrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.android.library_autoscrollview.indicator.CircleIndicator;
import com.common.android.library_autoscrollview.slideview.BaseSlideView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播：ViewPager 显示 addSlider 加入的页，挂在窗口上且多于一页时每隔 interval 毫秒翻到下一页；
 * setInfinite(true) 时首尾相接循环。底部有页码指示。
 */
public class InfiniteIndicatorLayout extends RelativeLayout
{
    public enum IndicatorPosition
    {
        Center_Bottom
    }

    public enum IndicatorStyle
    {
        Circle, AnimLine, CircleNew
    }

    /** 无限轮播时的总页数（取大数，从中间开始） */
    private static final int INFINITE_COUNT = 10000;

    private final List<BaseSlideView> sliders = new ArrayList<>();
    private final ViewPager viewPager;
    private final CircleIndicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SlideAdapter adapter = new SlideAdapter();
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean infinite;
    private boolean stopScrollWhenTouch = true;
    private boolean autoScroll = true;
    private int interval = 3000;

    private final Runnable scrollTask = new Runnable()
    {
        @Override
        public void run()
        {
            // Wraps to 0 only at the adapter's end. In infinite mode that end is INFINITE_COUNT,
            // far from the middle start. The task reposts itself, so it keeps ticking until it is
            // removed.
            int next = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(next < adapter.getCount() ? next : 0, true);
            scheduleNext();
        }
    };

    public InfiniteIndicatorLayout(Context context)
    {
        this(IndicatorStyle.Circle, context);
    }

    public InfiniteIndicatorLayout(IndicatorStyle style, Context context)
    {
        super(context);
        viewPager = new ViewPager(context);
        // A generated id gives the pager a unique id for state saving.
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only AnimLine selects the line marker; Circle and CircleNew both draw a dot.
        indicator = new CircleIndicator(context, style == IndicatorStyle.AnimLine);
        setIndicatorPosition(IndicatorPosition.Center_Bottom);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                if (sliders.isEmpty()) return;
                // For example, with 3 slides, raw position 4998 is reported as slide 4998 % 3 = 0.
                indicator.setPage(sliders.size(), position % sliders.size(), positionOffset);
                if (pageChangeListener != null)
                    pageChangeListener.onPageScrolled(position % sliders.size(), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position)
            {
                if (pageChangeListener != null && !sliders.isEmpty())
                    pageChangeListener.onPageSelected(position % sliders.size());
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }

    public void setIndicatorPosition(IndicatorPosition position)
    {
        // 8dp in pixels; at density 3 that is 24 px.
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = margin;
        // Removed first so a repeat call re-adds it with the new params; addView throws for a
        // child that already has a parent.
        removeView(indicator);
        addView(indicator, params);
    }

    public void addSlider(BaseSlideView slider)
    {
        sliders.add(slider);
        adapter.notifyDataSetChanged();
        // sliders was just added to, so the modulo never divides by zero here.
        indicator.setPage(sliders.size(), viewPager.getCurrentItem() % sliders.size(), 0);
        // Has no effect until a second slide exists, because scheduleNext requires more than one
        // slide.
        scheduleNext();
    }

    public View getPagerIndicator()
    {
        return indicator;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        pageChangeListener = listener;
    }

    public void setStopScrollWhenTouch(boolean stop)
    {
        stopScrollWhenTouch = stop;
    }

    public void setInfinite(boolean infinite)
    {
        this.infinite = infinite;
        adapter.notifyDataSetChanged();
        if (infinite && !sliders.isEmpty()) {
            // Starts on a multiple of the slide count near the middle, so that page shows slide 0
            // and there is room to swipe either way. For example, with 3 slides the middle is
            // 5000, 5000 % 3 = 2, so the item is 4998.
            int middle = INFINITE_COUNT / 2;
            viewPager.setCurrentItem(middle - middle % sliders.size(), false);
        }
        scheduleNext();
    }

    public void startAutoScroll(int intervalMillis)
    {
        interval = intervalMillis;
        startAutoScroll();
    }

    public void startAutoScroll()
    {
        autoScroll = true;
        scheduleNext();
    }

    /** 停止自动翻页；之后可再 startAutoScroll */
    public void destroy()
    {
        // With autoScroll cleared, later scheduleNext calls from attach, touch up or addSlider
        // stop reposting until startAutoScroll sets it again.
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    private void scheduleNext()
    {
        handler.removeCallbacks(scrollTask);
        // Requires auto scroll on, more than one slide and an attached view. The removal above
        // still runs when any of these fails.
        if (autoScroll && sliders.size() > 1 && isAttachedToWindow()) handler.postDelayed(scrollTask, interval);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // The pending tick is dropped while off-window; onAttachedToWindow posts it again.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (stopScrollWhenTouch) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                scheduleNext();
            }
        }
        // The event is always passed on; only the timer is affected.
        return super.dispatchTouchEvent(ev);
    }

    private class SlideAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            // The large count applies only with two or more slides, so a single slide is never
            // looped.
            return infinite && sliders.size() > 1 ? INFINITE_COUNT : sliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Many raw positions map to the same slide, and each returns that slide's own view.
            View view = sliders.get(position % sliders.size()).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so new slides and an
            // infinite-mode switch take effect.
            return POSITION_NONE;
        }
    }
}

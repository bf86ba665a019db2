/*
 * Horizontally scrolling tab strip bound to a ViewPager. setViewPager builds one equally weighted
 * title per adapter page and registers a page listener. Scroll callbacks store the current page
 * and its fraction and request a redraw, in which onDraw slides an indicator bar between the
 * current tab and the next. Selecting a page recolors the titles and scrolls the selected tab
 * toward the centre. The text style setters restyle the existing tabs at once; the indicator
 * colour shows on the next draw.
 */
package com.common.android.library_common.util_common.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的标签栏：每页一个标题（取自 PagerAdapter.getPageTitle），点标题翻到该页，
 * 当前页的标题用选中色，其下画一条随翻页滑动的指示线。
 */
public class PagerSlidingTab extends HorizontalScrollView
{
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager pager;
    /**
     * Page index and fraction from the last onPageScrolled; onDraw reads both.
     */
    private int currentPosition;
    private float currentOffset;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF000000;
    /**
     * Title size in pixels, 14dp converted at construction; updateTabStyles applies it with
     * COMPLEX_UNIT_PX.
     */
    private int textSize;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;

    public PagerSlidingTab(Context context)
    {
        this(context, null);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Stretches the tab container to at least the strip's width, so the weighted tabs share
        // the full width.
        setFillViewport(true);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        textSize = (int) (14 * density);
        indicatorPaint.setColor(0xFF000000);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The pager's adapter must already be set. Tabs are built once here from its count, and later
     * adapter changes rebuild nothing until this is called again.
     */
    public void setViewPager(ViewPager pager)
    {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // position is the page at the left edge, and positionOffset runs from 0 toward 1
                // as the next page slides in; onDraw interpolates between them.
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position)
            {
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                // Centres the tab. Example: tab left 300, tab width 100 and strip width 400 give a
                // scroll to 300 - 150 = 150. The scroll view clamps values beyond its range.
                if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged()
    {
        tabsContainer.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the container, however
            // long its title is.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Places the indicator under the pager's current page before any scroll callback arrives.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles()
    {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTypeface(typeface, typefaceStyle);
            // The colour follows pager.getCurrentItem, not currentPosition. Before a pager is
            // bound, every tab gets the normal colour.
            tab.setTextColor(pager != null && i == pager.getCurrentItem() ? selectedTextColor : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        // With no tab at that index (no pages yet), nothing is drawn.
        if (tab == null) return;
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentOffset > 0f) {
            // Linear interpolation toward the next tab. Example: tab 0 spans 0–100, tab 1 spans
            // 100–220, and offset 0.5 gives a bar from 50 to 160.
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    public void setTabSelectedTextColorResource(int resId)
    {
        selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setIndicatorColorResource(int resId)
    {
        indicatorPaint.setColor(getResources().getColor(resId));
        invalidate();
    }

    public void setTypeface(Typeface typeface, int style)
    {
        this.typeface = typeface;
        typefaceStyle = style;
        updateTabStyles();
    }

    /** 单位 px */
    public void setTextSize(int textSizePx)
    {
        textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int color)
    {
        textColor = color;
        updateTabStyles();
    }
}

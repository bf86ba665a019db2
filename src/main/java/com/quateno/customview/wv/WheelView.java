/*
 * Puts every adapter item into one vertical LinearLayout and slides that whole column so the
 * selected item sits in the middle slot. Dragging adds to scrollingOffset and relayouts. On
 * release the offset is rounded to whole items and passed to setCurrentItem, which notifies
 * listeners only when the index changes. Item height comes from the first measured child, with a
 * 40dp fallback, and it also sizes the view and the centre highlight.
 */
package com.quateno.customview.wv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：默认显示 5 项，中间一项为选中项；上下拖动后停在最近的一项上，选中项变化时通知监听者。
 * cyclic 时越过两端回到另一端
 */
public class WheelView extends ViewGroup {

    private final LinearLayout itemsLayout;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private AbstractWheelAdapter viewAdapter;
    private Drawable centerDrawable;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    /**
     * Y of the previous touch event, so each move adds only the change since then.
     */
    private float lastTouchY;
    /**
     * Pixel drag not yet turned into an index change; a positive value means the column moved
     * down, and it returns to 0 whenever the index is settled.
     */
    private int scrollingOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
        setWillNotDraw(false);
    }

    public AbstractWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        viewAdapter = adapter;
        // Old item views are dropped and every item is rebuilt, with null passed as convertView.
        itemsLayout.removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            itemsLayout.addView(adapter.getItem(i, null, itemsLayout));
        }
        // Keeps currentItem in range without notifying listeners: 7 with 5 items becomes 4, and an
        // empty adapter gives 0.
        currentItem = Math.min(currentItem, Math.max(0, adapter.getItemsCount() - 1));
        scrollingOffset = 0;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The double modulo also wraps negatives: with 5 items, -1 gives (-1 % 5 + 5) % 5 = 4
            // and 7 gives 2.
            index = (index % count + count) % count;
        }
        int old = currentItem;
        currentItem = index;
        scrollingOffset = 0;
        requestLayout();
        if (old != index) {
            // Listeners run over a copy, so one that registers another listener inside onChanged
            // does not disturb this loop.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        centerDrawable = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    private int getItemHeight() {
        // All items are assumed to be as tall as the first one; before measuring, or with no
        // items, it falls back to 40dp, which is 120px at density 3.
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            return itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured with unlimited height so the column reports the height of all items, which
        // onLayout then places mostly outside the view.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Wants item height times visibleItems, e.g. 40dp * 5 = 200dp, limited by the parent's
        // spec.
        int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Puts the selected item in the middle slot: a 600px view, 120px items and currentItem 3
        // give top = 240 - 360 = -120, plus any drag offset.
        int top = (getHeight() - getItemHeight()) / 2 - currentItem * getItemHeight() + scrollingOffset;
        itemsLayout.layout(0, top, r - l, top + itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (centerDrawable != null) {
            int itemTop = (getHeight() - getItemHeight()) / 2;
            centerDrawable.setBounds(0, itemTop, getWidth(), itemTop + getItemHeight());
            centerDrawable.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true claims the gesture so the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollingOffset += (int) (event.getY() - lastTouchY);
                lastTouchY = event.getY();
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging down 130px with 120px items rounds to 1, so the target is one item
                // earlier.
                int moved = Math.round((float) scrollingOffset / getItemHeight());
                int target = currentItem - moved;
                if (!cyclic) {
                    target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, target));
                }
                // Cleared before setCurrentItem so the column snaps back even when the index is
                // unchanged and no listener fires.
                scrollingOffset = 0;
                setCurrentItem(target);
                requestLayout();
                return true;
        }
        return super.onTouchEvent(event);
    }
}

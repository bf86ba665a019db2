/*
 * Vertical LinearLayoutManager that snaps to whole pages using PagerSnapHelper. Child attach and
 * detach callbacks report the first layout and pages leaving the screen. Scroll-idle reports the
 * page that was settled on, and drift remembers the last scroll direction for the release
 * callback.
 */
package com.quateno.ttldx;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖直整页滑动的 RecyclerView 布局：每次停在一整页上，并回调翻页
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    /**
     * A snap helper can be attached to only one RecyclerView.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    private RecyclerView recyclerView;
    /** 最近一次拖动的方向：大于 0 为向后翻页 */
    private int drift;

    public ViewPagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Re-attaching the same view is skipped, so neither the snap helper nor the child listener
        // is added twice.
        if (recyclerView != view) {
            recyclerView = view;
            snapHelper.attachToRecyclerView(view);
            view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View child) {
                    // Fires when an attach leaves exactly one child laid out, as on the first
                    // page.
                    if (listener != null && getChildCount() == 1) {
                        listener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View child) {
                    if (listener != null) {
                        // dy is positive when scrolling toward later items, and zero also counts
                        // as forward.
                        listener.onPageRelease(drift >= 0, getPosition(child));
                    }
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                // isBottom is true for the last item: with 5 items, position 4.
                listener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The sign is stored before scrolling, so a detach during this scroll sees the current
        // direction.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}

// Stand-in for the unserved pinned-section-listview library: a ListView that keeps the current section's header row pinned at its top.
package com.hb.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The adapter marks header rows through PinnedSectionListAdapter.isItemViewTypePinned. The header
 * of the section that the first visible row belongs to is drawn over the top of the list; the next
 * header pushes it up as it arrives.
 */
public class PinnedSectionListView extends ListView {
    private final GradientDrawable mShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x40000000, 0x00000000});
    private final int mShadowHeight;
    private boolean mShadowVisible = true;
    private View mPinnedView;
    private int mPinnedPosition = -1;
    private int mPinnedOffset;

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadowHeight = (int) (6 * context.getResources().getDisplayMetrics().density);
        // setOnScrollListener is not overridden, so a caller's own scroll listener replaces this
        // one and the pinned header stops updating. The library keeps the caller's listener as a
        // delegate and calls it as well.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinned(firstVisibleItem, visibleItemCount);
            }
        });
    }

    public void setShadowVisible(boolean visible) {
        mShadowVisible = visible;
        invalidate();
    }

    private boolean isPinned(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            position -= getHeaderViewsCount();
        }
        return adapter instanceof PinnedSectionListAdapter && position >= 0 && position < adapter.getCount()
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinned(int first, int visibleCount) {
        int section = first;
        while (section >= 0 && !isPinned(section)) {
            section--;
        }
        // Nothing is pinned while the header itself still shows in full at the top.
        View firstChild = getChildAt(0);
        if (section < 0 || (section == first && firstChild != null && firstChild.getTop() >= getPaddingTop())) {
            mPinnedPosition = -1;
            invalidate();
            return;
        }
        if (section != mPinnedPosition) {
            mPinnedView = getAdapter().getView(section, mPinnedView, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            mPinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = section;
        }
        mPinnedOffset = 0;
        for (int i = 1; i < visibleCount; i++) {
            if (isPinned(first + i)) {
                View next = getChildAt(i);
                if (next != null) {
                    mPinnedOffset = Math.min(0, next.getTop() - getPaddingTop() - mPinnedView.getHeight());
                }
                break;
            }
        }
        invalidate();
    }

    /**
     * Only drawing is done here: touches on the pinned header reach the row beneath it, whereas
     * the library sends them to the pinned section and reports its clicks.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedPosition < 0 || mPinnedView == null) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
        canvas.clipRect(0, 0, mPinnedView.getWidth(), mPinnedView.getHeight() + (mShadowVisible ? mShadowHeight : 0));
        drawChild(canvas, mPinnedView, getDrawingTime());
        if (mShadowVisible) {
            mShadow.setBounds(0, mPinnedView.getHeight(), mPinnedView.getWidth(), mPinnedView.getHeight() + mShadowHeight);
            mShadow.draw(canvas);
        }
        canvas.restore();
    }

    /** An adapter whose header rows are of a pinned view type. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }
}

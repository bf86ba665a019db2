// Stand-in for the unserved SideBar widget of com.hb.views: a column of section letters; touching one scrolls the list to that section.
package com.hb.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The list's adapter must be a SectionIndexer whose sections are in the order of the letters.
 */
public class SideBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] mFilters = new String[0];
    private ListView mListView;
    private int mTouched = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setFilters(String[] filters) {
        mFilters = filters;
        invalidate();
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mFilters.length == 0) {
            return;
        }
        float cell = (float) getHeight() / mFilters.length;
        for (int i = 0; i < mFilters.length; i++) {
            mPaint.setColor(i == mTouched ? Color.parseColor("#FF6A3D") : Color.GRAY);
            canvas.drawText(mFilters[i], getWidth() / 2f, cell * i + cell / 2f - (mPaint.ascent() + mPaint.descent()) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouched = -1;
            invalidate();
            return true;
        }
        if (mFilters.length == 0 || getHeight() == 0) {
            return true;
        }
        int index = Math.max(0, Math.min(mFilters.length - 1, (int) (event.getY() / getHeight() * mFilters.length)));
        if (index != mTouched) {
            mTouched = index;
            invalidate();
            scrollListTo(index);
        }
        return true;
    }

    private void scrollListTo(int section) {
        if (mListView == null) {
            return;
        }
        ListAdapter adapter = mListView.getAdapter();
        int headers = 0;
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            headers = mListView.getHeaderViewsCount();
        }
        if (adapter instanceof SectionIndexer) {
            mListView.setSelection(((SectionIndexer) adapter).getPositionForSection(section) + headers);
        }
    }
}

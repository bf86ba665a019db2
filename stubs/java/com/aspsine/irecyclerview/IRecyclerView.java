// Stand-in for the unserved IRecyclerView library: a RecyclerView with pull-to-refresh, a header container and a load-more footer.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * setIAdapter wraps the adapter: row 0 is the refresh header, row 1 the header container, then the
 * adapter's rows, and last the load-more footer (the layout named by app:loadMoreFooterLayout).
 * So getAdapter() returns the wrapper, whose positions are the adapter's plus 2.
 */
public class IRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    private final TextView mRefreshHeaderView;
    private final LinearLayout mHeaderContainer;
    private final FrameLayout mFooterContainer;
    private View mLoadMoreFooterView;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private final int mRefreshHeight;
    private boolean mRefreshing;
    private float mLastY = -1;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only app:loadMoreFooterLayout is read here, and the refresh header is a plain TextView.
        // The library also takes its refresh header from app:refreshHeaderLayout and honours
        // app:refreshEnabled and app:loadMoreEnabled; this stub ignores those attributes, so
        // refresh and load-more work whenever a listener is set.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IRecyclerView, defStyle, 0);
        int footerLayout = a.getResourceId(R.styleable.IRecyclerView_loadMoreFooterLayout, 0);
        a.recycle();
        mRefreshHeight = (int) (56 * getResources().getDisplayMetrics().density);
        mRefreshHeaderView = new TextView(context);
        mRefreshHeaderView.setGravity(Gravity.CENTER);
        mRefreshHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooterContainer = new FrameLayout(context);
        mFooterContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (footerLayout != 0) {
            mLoadMoreFooterView = LayoutInflater.from(context).inflate(footerLayout, mFooterContainer, false);
            mFooterContainer.addView(mLoadMoreFooterView);
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reaching the end while scrolling down asks for more; the caller's footer decides
                // whether a load is due.
                if (dy > 0 && !mRefreshing && mOnLoadMoreListener != null && lastRowShown()) {
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /** The load-more footer, the adapter's last row, is on screen (scroll ranges are estimates in a grid). */
    private boolean lastRowShown() {
        int count = getChildCount();
        return count > 0 && getAdapter() != null
                && getChildAdapterPosition(getChildAt(count - 1)) == getAdapter().getItemCount() - 1;
    }

    public void setIAdapter(Adapter adapter) {
        setAdapter(new WrapperAdapter(adapter));
        applySpans(getLayoutManager());
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        applySpans(layout);
    }

    /** Header, refresh and footer rows take the whole width of a grid. */
    private void applySpans(LayoutManager layout) {
        if (!(layout instanceof GridLayoutManager) || !(getAdapter() instanceof WrapperAdapter)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) layout;
        final WrapperAdapter wrapper = (WrapperAdapter) getAdapter();
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return wrapper.isSpecial(position) ? grid.getSpanCount() : 1;
            }
        });
    }

    public void addHeaderView(View view) {
        mHeaderContainer.addView(view);
    }

    public LinearLayout getHeaderContainer() {
        return mHeaderContainer;
    }

    public View getLoadMoreFooterView() {
        return mLoadMoreFooterView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** true shows the refresh header and starts a refresh; false hides the header. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && !mRefreshing) {
            startRefresh();
        } else if (!refreshing) {
            mRefreshing = false;
            setRefreshHeaderHeight(0);
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        mRefreshHeaderView.setText("正在刷新…");
        setRefreshHeaderHeight(mRefreshHeight);
        scrollToPosition(0);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    private void setRefreshHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeaderView.getLayoutParams();
        lp.height = height;
        mRefreshHeaderView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (getAdapter() instanceof WrapperAdapter && mOnRefreshListener != null && !mRefreshing) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mLastY < 0) {
                        mLastY = e.getY();
                    }
                    float dy = e.getY() - mLastY;
                    mLastY = e.getY();
                    int height = mRefreshHeaderView.getLayoutParams().height;
                    // Pulling down at the top of the list opens the header (at half the finger's
                    // distance); pushing back up closes it again.
                    if (isAtTop() && (dy > 0 || height > 0)) {
                        int next = Math.max(0, height + (int) (dy / 2));
                        setRefreshHeaderHeight(next);
                        mRefreshHeaderView.setText(next >= mRefreshHeight ? "释放立即刷新" : "下拉刷新");
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLastY = -1;
                    if (mRefreshHeaderView.getLayoutParams().height >= mRefreshHeight) {
                        startRefresh();
                        return true;
                    }
                    setRefreshHeaderHeight(0);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    /** The refresh header row is in place at the very top of the list. */
    private boolean isAtTop() {
        return mRefreshHeaderView.getParent() == this && mRefreshHeaderView.getTop() >= getPaddingTop();
    }

    private final class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;

        WrapperAdapter(Adapter adapter) {
            mAdapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 2, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        boolean isSpecial(int position) {
            return position < 2 || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            } else if (position == 1) {
                return TYPE_HEADER;
            } else if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return mAdapter.getItemViewType(position - 2);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = mRefreshHeaderView;
            } else if (viewType == TYPE_HEADER) {
                view = mHeaderContainer;
            } else if (viewType == TYPE_FOOTER) {
                view = mFooterContainer;
            } else {
                return mAdapter.onCreateViewHolder(parent, viewType);
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isSpecial(position)) {
                mAdapter.onBindViewHolder(holder, position - 2);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && isSpecial(holder.getLayoutPosition())) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}

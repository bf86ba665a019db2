// Stand-in for the unserved MZBannerView library: a banner that pages through its pages, turning to the next one by itself every few seconds.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through its pages every 3 s once start is called. From the last page it scrolls back
 * across every page to the first, where the library loops on endlessly.
 */
public class MZBannerView<T> extends FrameLayout {
    private static final long DELAY_MS = 3000;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<View> mPages = new ArrayList<>();
    private boolean mPlaying;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            if (mPages.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPages.size(), true);
            }
            mHandler.postDelayed(this, DELAY_MS);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds one page per item, each from its own holder. */
    @SuppressWarnings("unchecked")
    public void setPages(List<T> datas, MZHolderCreator creator) {
        mPages.clear();
        for (int i = 0; i < datas.size(); i++) {
            MZViewHolder<T> holder = creator.createViewHolder();
            View page = holder.createView(getContext());
            holder.onBind(getContext(), i, datas.get(i));
            mPages.add(page);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mPages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (mPlaying) {
            start();
        }
    }

    public void start() {
        mHandler.removeCallbacks(mNextPage);
        mPlaying = true;
        mHandler.postDelayed(mNextPage, DELAY_MS);
    }

    public void pause() {
        mPlaying = false;
        mHandler.removeCallbacks(mNextPage);
    }
}

/*
 * Full-screen dialog that pages through a list of image URLs with a ViewPager, opening at a given
 * position. Each page is a plain ImageView, created on demand and loaded through the shared image
 * loader. Pages that are removed are dropped from the container, and tapping any image dismisses
 * the dialog.
 */
package com.common.android.library_common.util_common.view.photoview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.android.library_imageloader.ImageLoaderManager;

import java.util.List;

/**
 * 全屏看大图：左右滑动翻看 urls，从 index 那张开始，点图片关闭。
 */
public class PhotoPreviewDialog extends Dialog
{
    public PhotoPreviewDialog(Context context, final List<String> urls, int index)
    {
        // Uses a black, title-less full-screen theme so the pager covers the whole screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object)
            {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Closes the whole dialog, not just the current page.
                        dismiss();
                    }
                });
                ImageLoaderManager.getInstance().getLoader().displayImage(getContext(), urls.get(position), imageView, 0);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                container.removeView((View) object);
            }
        });
        // Runs after the adapter is set so the position can apply. ViewPager clamps an
        // out-of-range index to the first or last page.
        pager.setCurrentItem(index);
        setContentView(pager);
    }
}

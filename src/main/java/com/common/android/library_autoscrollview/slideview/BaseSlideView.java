/*
 * Describes one carousel page. A subclass builds its View from the image URL, default image, scale
 * mode and listeners that the setters store. The chained setters return this, so a page can be
 * configured in one expression. getBundle hands out the same per-page Bundle on every call, so
 * callers can attach extra data to it.
 */
package com.common.android.library_autoscrollview.slideview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.common.android.library_imageloader.ImageLoadListener;

/**
 * 轮播的一页。getView 每次造一个新的 View（无限轮播时同一页可能同时出现在两个位置）。
 */
public abstract class BaseSlideView
{
    public enum ScaleMode
    {
        CenterCrop
    }

    public interface OnSliderClickListener
    {
        void onSliderClick(BaseSlideView slider);
    }

    protected final Context context;
    protected String imageUrl;
    protected int defaultImage;
    protected ScaleMode scaleMode;
    protected OnSliderClickListener onSliderClickListener;
    protected ImageLoadListener imageLoadListener;
    /**
     * This Bundle is created once per page and never replaced, so values put into it persist
     * across getView calls.
     */
    private final Bundle bundle = new Bundle();

    public BaseSlideView(Context context)
    {
        this.context = context;
    }

    public abstract View getView();

    public void setDefaultImage(int resId)
    {
        defaultImage = resId;
    }

    public BaseSlideView setImageUrl(String url)
    {
        imageUrl = url;
        return this;
    }

    public BaseSlideView setScaleType(ScaleMode mode)
    {
        scaleMode = mode;
        return this;
    }

    public BaseSlideView setOnSliderClickListener(OnSliderClickListener listener)
    {
        onSliderClickListener = listener;
        return this;
    }

    public void setImageLoadListener(ImageLoadListener listener)
    {
        imageLoadListener = listener;
    }

    public Bundle getBundle()
    {
        return bundle;
    }
}

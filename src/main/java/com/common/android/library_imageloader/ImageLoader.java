/*
 * Loads images through Glide from a URL or a resource id into an ImageView, using one drawable as
 * both the placeholder and the error image. It can also centre-crop the image and round its
 * corners, or hand the decoded bitmap to a listener while still showing it.
 */
package com.common.android.library_imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.common.android.library_imageloader.transform.RoundCornerTransform;

/**
 * 基于 Glide 3 的加载实现。placeholder 为 0 时不显示占位图；加载失败时显示占位图。
 */
public class ImageLoader
{
    public void displayImage(Context context, String url, ImageView imageView, int placeholder)
    {
        // Glide ties the request to the lifecycle of the given context.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public void displayImage(Context context, int resId, ImageView imageView, int placeholder)
    {
        Glide.with(context).load(resId).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /** radius 单位 dp */
    public void displayRoundImage(Context context, String url, ImageView imageView, int placeholder, int radius,
                                  RoundCornerTransform.CornerType cornerType)
    {
        // The transforms run in order: first a centre crop to the view's size, then corner
        // rounding on the cropped bitmap, so the visible edges are the ones that get rounded.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .bitmapTransform(new CenterCrop(context), new RoundCornerTransform(context, radius, cornerType))
                .into(imageView);
    }

    /** 以 Bitmap 加载并显示到 imageView，加载结果再交给 listener */
    public void loadBitmap(Context context, String url, ImageView imageView, final ImageLoadListener listener)
    {
        // Extends the standard ImageView target, so the super calls still update the view and the
        // listener is told afterwards; a null listener only skips the callback. No placeholder or
        // error image is set on this path.
        Glide.with(context).load(url).asBitmap().into(new BitmapImageViewTarget(imageView)
        {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
            {
                super.onResourceReady(resource, glideAnimation);
                if (listener != null) listener.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable)
            {
                super.onLoadFailed(e, errorDrawable);
                if (listener != null) listener.onError();
            }
        });
    }
}

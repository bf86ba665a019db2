/*
 * Builds a fresh ImageView on each getView call and shows the default image first. It then asks
 * the shared image loader to fill the view from imageUrl. Load results are forwarded to the page's
 * ImageLoadListener, and clicks go to its OnSliderClickListener with the page itself as the
 * argument.
 */
package com.common.android.library_autoscrollview.slideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.common.android.library_imageloader.ImageLoadListener;
import com.common.android.library_imageloader.ImageLoaderManager;

/**
 * 显示一张网络图片的轮播页：加载前显示默认图，加载结果转给 ImageLoadListener，点击回调 OnSliderClickListener。
 */
public class ImageSlideView extends BaseSlideView
{
    public ImageSlideView(Context context)
    {
        super(context);
    }

    @Override
    public View getView()
    {
        final ImageView imageView = new ImageView(context);
        // A null or unset scale mode falls back to FIT_CENTER.
        imageView.setScaleType(scaleMode == ScaleMode.CenterCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        // Zero means no default image, so the view stays empty until the load ends.
        if (defaultImage != 0) imageView.setImageResource(defaultImage);
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onSliderClickListener != null) onSliderClickListener.onSliderClick(ImageSlideView.this);
            }
        });
        ImageLoaderManager.getInstance().getLoader().loadBitmap(context, imageUrl, imageView, new ImageLoadListener()
        {
            @Override
            public void onBitmapLoaded(Bitmap bitmap)
            {
                if (imageLoadListener != null) imageLoadListener.onBitmapLoaded(bitmap);
            }

            @Override
            public void onError()
            {
                // On error the default image is put back before the outside listener hears of the
                // failure.
                if (defaultImage != 0) imageView.setImageResource(defaultImage);
                if (imageLoadListener != null) imageLoadListener.onError();
            }
        });
        return imageView;
    }
}

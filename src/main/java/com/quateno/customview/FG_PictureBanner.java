/*
 * Turns a list of image URLs into an auto-scrolling slider inside the rlScrlooView container,
 * sizes that container from the first image that loads, and opens a full-screen preview when a
 * slide is tapped. Each onBannersUpdated call rebuilds the InfiniteIndicatorLayout from scratch
 * and adds one ImageSlideView per URL. Each slide gets a load listener, and the shared sizeApplied
 * flag lets only one resize happen per update. onCreateView must run first, since it sets the
 * AnimLine style and registers this fragment as the click listener. onItemClick then reads the
 * same coverUrls and indicatorLayout fields that onBannersUpdated set.
 */
package com.quateno.customview;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.android.library_autoscrollview.InfiniteIndicatorLayout;
import com.common.android.library_autoscrollview.indicator.CircleIndicator;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util_common.view.FG_BannerBase;
import com.common.android.library_common.util_common.view.photoview.PhotoPreviewDialog;
import com.common.android.library_imageloader.ImageLoadListener;
import com.quateno.project.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner fragment that shows a list of image URLs as slides and handles taps on them through its
 * own onItemClick.
 */
public class FG_PictureBanner extends FG_BannerBase implements FG_BannerBase.BannerClickListener {
    //指示符位置
    protected InfiniteIndicatorLayout.IndicatorPosition indicatorPosition = InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom;

    /**
     * Packs the URL list under the key "urls"; a null list is stored as null.
     */
    public static Bundle buildArguments(ArrayList<String> urls) {
        Bundle args = new Bundle();
        args.putStringArrayList("urls", urls);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the view; the listener and style below are set only after that
        // returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered as its own callback so slide taps arrive at onItemClick below.
        setBannerClickListener(this);
        // With AnimLine, onBannersUpdated uses the InfiniteIndicatorLayout constructor that takes the
        // indicator type.
        indicatorStyle = InfiniteIndicatorLayout.IndicatorStyle.AnimLine;
        return view;
    }

    /**
     * 注册EventBus
     */
    public void setNeedEventBus(boolean needEventBus) {
        // Unregistering first stops a second call with true from registering this fragment twice,
        // which EventBus rejects with an exception. Passing false changes nothing and leaves any
        // existing registration in place.
        if (needEventBus) {
            if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            }
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onBannersUpdated(List<String> urls) {
        // The list is kept even when the view is gone, so onItemClick can still use it.
        // sizeApplied is cleared so the first bitmap of this new list resizes the container.
        this.coverUrls = urls;
        this.sizeApplied = false;
        if (getView() == null) {
            return;
        }
        final RelativeLayout bannerContainer = (RelativeLayout) getView().findViewById(R.id.rlScrlooView);
        if (this.coverUrls != null && this.coverUrls.size() > 0) {
            // The previous slider is destroyed before the new one is built, so each update starts
            // from a fresh layout instead of adding slides to the old one.
            if (indicatorLayout != null) {
                indicatorLayout.destroy();
                indicatorLayout = null;
            }
            // Only AnimLine and CircleNew are passed to the constructor; any other style uses the
            // constructor without a style.
            if (this.indicatorStyle == InfiniteIndicatorLayout.IndicatorStyle.AnimLine || this.indicatorStyle == InfiniteIndicatorLayout.IndicatorStyle.CircleNew) {
                indicatorLayout = new InfiniteIndicatorLayout(this.indicatorStyle, LibraryApplication.getAppContext());
            } else {
                indicatorLayout = new InfiniteIndicatorLayout(LibraryApplication.getAppContext());
            }
            indicatorLayout.setIndicatorPosition(indicatorPosition);

            int len = this.coverUrls.size();
            for (int i = 0; i < len; i++) {
                Log.i("banner url ", this.coverUrls.get(i));
                com.common.android.library_autoscrollview.slideview.BaseSlideView defaultSliderView = new com.common.android.library_autoscrollview.slideview.ImageSlideView(getActivity());
                // useSecondaryPlaceholder picks which of the two drawables shows while an image
                // loads.
                defaultSliderView.setDefaultImage(useSecondaryPlaceholder ? R.drawable.bg_nomal_two : R.drawable.img_default_banner);
                // Every slide centre-crops its image and reports taps to this fragment. Its
                // position is stored as "index" in its bundle right after it is added.
                defaultSliderView.setImageUrl(this.coverUrls.get(i)).setScaleType(com.common.android.library_autoscrollview.slideview.BaseSlideView.ScaleMode.CenterCrop).setOnSliderClickListener(this);

                indicatorLayout.addSlider(defaultSliderView);
                defaultSliderView.getBundle().putInt("index", i);
                defaultSliderView.setImageLoadListener(new ImageLoadListener() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap) {
                        // Runs for every slide, but only the first bitmap after onBannersUpdated changes
                        // the size.
                        try {
                            if (placeholderView != null) {
                                placeholderView.setVisibility(View.GONE);
                            }
                            if (bannerContainer != null) {
                                bannerContainer.setVisibility(View.VISIBLE);
                            }
                            if (bitmap != null) {
                                int bitmapWidth = bitmap.getWidth();
                                int bitmapHeight = bitmap.getHeight();
                                // 1280 is the fallback width when the fragment is detached and the
                                // screen width cannot be read. Example: on a 1080-pixel-wide
                                // screen, a 1920x800 bitmap gives a scale of 0.5625 and a
                                // targetHeight of 450, so the container keeps the image's aspect
                                // ratio at full width.
                                int targetWidth = 1280;
                                if (getActivity() != null)
                                    targetWidth = ScreenUtils.getScreenWidth(getActivity());
                                float scale = targetWidth * 1.0f / bitmapWidth;
                                int targetHeight = (int) (bitmapHeight * scale);
                                // The flag is set before the parent check. If the parent is none
                                // of the three layout types, the size stays unchanged and later
                                // bitmaps of this list do not try again.
                                if (!sizeApplied) {
                                    sizeApplied = true;
                                    ViewGroup.MarginLayoutParams layoutParams = null;
                                    if (bannerContainer.getParent() instanceof FrameLayout) {
                                        layoutParams = new FrameLayout.LayoutParams(targetWidth, targetHeight);
                                    } else if (bannerContainer.getParent() instanceof RelativeLayout) {
                                        layoutParams = new RelativeLayout.LayoutParams(targetWidth, targetHeight);
                                    } else if (bannerContainer.getParent() instanceof LinearLayout) {
                                        layoutParams = new LinearLayout.LayoutParams(targetWidth, targetHeight);
                                    }
                                    if (layoutParams != null && bannerContainer != null) {
                                        bannerContainer.setLayoutParams(layoutParams);
                                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_in);
                                        bannerContainer.startAnimation(animation);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while resizing is printed and swallowed, so it does not
                            // escape the load callback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
            // Touching the slider does not pause auto-scroll.
            indicatorLayout.setStopScrollWhenTouch(false);
            // Only a CircleIndicator is restyled; other indicator types keep their own look.
            if (indicatorLayout.getPagerIndicator() instanceof CircleIndicator) {
                CircleIndicator indicator = (CircleIndicator) indicatorLayout.getPagerIndicator();
                indicator.setCentered(true);
                indicator.setPageColor(Color.argb(0x7e, 0xff, 0xff, 0xff));
                indicator.setFillColor(LibraryApplication.getAppContext().getResources().getColor(R.color.color_05));
                indicator.setStrokeWidth(0);
            }
            // Old children are cleared so only the new slider sits in the container.
            bannerContainer.removeAllViews();
            bannerContainer.addView(indicatorLayout);
            bannerShown = true;
            // Auto-scroll and wrap-around are used only with two or more URLs; a single image
            // stays still and is not made infinite.
            if (this.coverUrls.size() > 1) {
                indicatorLayout.startAutoScroll(scrollInterval);
                indicatorLayout.setInfinite(true);
            } else {
                indicatorLayout.setInfinite(false);
            }
        } else {
            // A null or empty list hides the banner through the base class.
            hideBanner(bannerContainer);
        }
    }

    //图片点击回调
    @Override
    public void onItemClick(int index) {
        // With no URLs a tap does nothing. Otherwise the slider is destroyed before the preview
        // dialog opens at the tapped index. Dismissing the dialog calls the no-argument
        // startAutoScroll on whatever indicatorLayout holds at that time.
        if (coverUrls != null) {
            if (indicatorLayout != null) {
                indicatorLayout.destroy();
            }
            PhotoPreviewDialog showBigImage = new PhotoPreviewDialog(getActivity(), coverUrls, index);
            showBigImage.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (indicatorLayout != null) {
                        indicatorLayout.startAutoScroll();
                    }
                }
            });
            showBigImage.show();
        }
    }
}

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
 * own onImageClick.
 */
public class FG_PictureBanner extends FG_BannerBase implements FG_BannerBase.BannerCallback {
    //指示符位置
    protected InfiniteIndicatorLayout.b_2 indicatorPosition = InfiniteIndicatorLayout.b_2.Center_Bottom;

    /**
     * The list is stored under the key "urls".
     */
    public static Bundle buildArguments(ArrayList<String> urls) {
        Bundle args = new Bundle();
        args.putStringArrayList("urls", urls);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered as its own callback so slide taps arrive at onImageClick below.
        setBannerCallback(this);
        // With AnimLine, setUrls uses the InfiniteIndicatorLayout constructor that takes the
        // indicator type.
        indicatorType = InfiniteIndicatorLayout.c_2.AnimLine;
        return view;
    }

    /**
     * 注册EventBus
     */
    public void setNeedEventBus(boolean needEventBus) {
        // Passing false leaves any current registration as it is.
        if (needEventBus) {
            if (k.a.a.c_2.f().b(this)) {
                k.a.a.c_2.f().g(this);
            }
            k.a.a.c_2.f().e(this);
        }
    }

    @Override
    public void setUrls(List<String> urls) {
        this.urls = urls;
        // Cleared so the first image loaded from the new list resizes the container again.
        this.sizeAdjusted = false;
        // Without a view only the list is kept and nothing is built.
        if (getView() == null) {
            return;
        }
        final RelativeLayout bannerContainer = (RelativeLayout) getView().findViewById(R.id.rlScrlooView);
        if (this.urls != null && this.urls.size() > 0) {
            // Each call with a non-empty list discards the previous layout and builds a new one.
            if (indicatorLayout != null) {
                indicatorLayout.h();
                indicatorLayout = null;
            }
            if (this.indicatorType == InfiniteIndicatorLayout.c_2.AnimLine || this.indicatorType == InfiniteIndicatorLayout.c_2.CircleNew) {
                indicatorLayout = new InfiniteIndicatorLayout(this.indicatorType, LibraryApplication.getAppContext());
            } else {
                indicatorLayout = new InfiniteIndicatorLayout(LibraryApplication.getAppContext());
            }
            indicatorLayout.setIndicatorPosition(indicatorPosition);

            int len = this.urls.size();
            for (int i = 0; i < len; i++) {
                Log.i("banner url ", this.urls.get(i));
                com.common.android.library_autoscrollview.slideview.a_2 defaultSliderView = new com.common.android.library_autoscrollview.slideview.b_2(getActivity());
                // useSecondPlaceholder picks which of the two drawables shows while an image
                // loads.
                defaultSliderView.b(useSecondPlaceholder ? R.drawable.bg_nomal_two : R.drawable.img_default_banner);
                defaultSliderView.a(this.urls.get(i)).a(com.common.android.library_autoscrollview.slideview.a_2.d_2.CenterCrop).a(this);

                indicatorLayout.a(defaultSliderView);
                // The slide's position in the list is stored under "index".
                defaultSliderView.a().putInt("index", i);
                defaultSliderView.a(new ImageLoadListener() {
                    @Override
                    public void onLoaded(final Bitmap bitmap) {
                        // Runs for every slide, but only the first bitmap after setUrls changes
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
                                // 1280 is the fallback width when the fragment has no activity.
                                int widthTemp = 1280;
                                if (getActivity() != null)
                                    widthTemp = ScreenUtils.getScreenWidth(getActivity());
                                // Scales the height to keep the bitmap's aspect ratio at screen
                                // width, e.g. 1080 / 750 = 1.44, so a 300 px tall bitmap gives 432
                                // px.
                                float temp = widthTemp * 1.0f / bitmapWidth;
                                int heightTemp = (int) (bitmapHeight * temp);
                                // Flag is set first, so later slides with another aspect ratio
                                // never resize the container.
                                if (!sizeAdjusted) {
                                    sizeAdjusted = true;
                                    ViewGroup.MarginLayoutParams mLayoutParams = null;
                                    // The params class must match the parent's class; any other
                                    // parent type leaves the size unchanged.
                                    if (bannerContainer.getParent() instanceof FrameLayout) {
                                        mLayoutParams = new FrameLayout.LayoutParams(widthTemp, heightTemp);
                                    } else if (bannerContainer.getParent() instanceof RelativeLayout) {
                                        mLayoutParams = new RelativeLayout.LayoutParams(widthTemp, heightTemp);
                                    } else if (bannerContainer.getParent() instanceof LinearLayout) {
                                        mLayoutParams = new LinearLayout.LayoutParams(widthTemp, heightTemp);
                                    }
                                    if (mLayoutParams != null && bannerContainer != null) {
                                        bannerContainer.setLayoutParams(mLayoutParams);
                                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_in);
                                        bannerContainer.startAnimation(animation);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
            indicatorLayout.setStopScrollWhenTouch(false);
            if (indicatorLayout.getPagerIndicator() instanceof CircleIndicator) {
                CircleIndicator indicator = (CircleIndicator) indicatorLayout.getPagerIndicator();
                indicator.setCentered(true);
                indicator.setPageColor(Color.argb(0x7e, 0xff, 0xff, 0xff));
                indicator.setFillColor(LibraryApplication.getAppContext().getResources().getColor(R.color.color_05));
                indicator.setStrokeWidth(0);
            }
            // Emptied first so the container only ever holds the current indicator layout.
            bannerContainer.removeAllViews();
            bannerContainer.addView(indicatorLayout);
            bannerShown = true;
            // Auto-scroll and looping only for more than one URL; a single image stays still.
            if (this.urls.size() > 1) {
                indicatorLayout.a(scrollInterval);
                indicatorLayout.setInfinite(true);
            } else {
                indicatorLayout.setInfinite(false);
            }
        } else {
            // A null or empty list ends here.
            showEmpty(bannerContainer);
        }
    }

    //图片点击回调
    @Override
    public void onImageClick(int index) {
        // Taps are ignored while no list is set.
        if (urls != null) {
            if (indicatorLayout != null) {
                indicatorLayout.h();
            }
            // The preview gets the whole list and opens at the tapped index.
            PhotoPreviewDialog showBigImage = new PhotoPreviewDialog(getActivity(), urls, index);
            showBigImage.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (indicatorLayout != null) {
                        indicatorLayout.g();
                    }
                }
            });
            showBigImage.show();
        }
    }
}

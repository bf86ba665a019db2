/*
 * Shows a list of operation items as an auto-scrolling image banner and opens an operation dialog
 * when a slide is tapped. setBanners stores the items, marks the fragment loaded and passes their
 * cover URLs to onBannersUpdated, which rebuilds an InfiniteIndicatorLayout with one
 * ImageSlideView per URL inside the rlScrlooView container. The first bitmap to load after a
 * rebuild sizes the container to the screen width, keeping that image's aspect ratio, guarded by
 * the inherited sizeApplied flag that each rebuild resets. Slide clicks come back through
 * onItemClick with the slide's position, which indexes bannerItems, so the items and the URL list
 * must stay in the same order.
 */
package com.quateno.activity.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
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
import com.common.android.library_autoscrollview.slideview.BaseSlideView;
import com.common.android.library_autoscrollview.slideview.ImageSlideView;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util_common.view.FG_BannerBase;
import com.common.android.library_imageloader.ImageLoadListener;
import com.quateno.bean.op.BN_OpVo;
import com.quateno.project.R;
import com.quateno.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class FG_HomeBannerBase  extends FG_BannerBase implements FG_BannerBase.BannerClickListener {

    /**
     * Where the indicator sits on the banner; it is read each time a layout is rebuilt, so a
     * subclass can change it before banners are set.
     */
    protected InfiniteIndicatorLayout.IndicatorPosition indicatorPosition = InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom;

    /**
     * 数据
     */
    protected List<BN_OpVo> bannerItems = new ArrayList<>();

    /**
     * 获得图片地址。
     */
    protected List<String> getCoverUrls() {
        // Builds one URL per item in list order, so URL position i matches bannerItems position i;
        // a null item list gives an empty URL list, which onBannersUpdated treats as no data and
        // hides the banner.
        List<String> urls = new ArrayList<>();
        List<BN_OpVo> opVos = bannerItems;
        if (opVos != null) {
            for (BN_OpVo vo : opVos) {
                urls.add(vo.getCover());
            }
        }
        return urls;
    }


    /**
     * Sets the inherited loaded flag once; later calls leave it true.
     */
    protected void setLoaded() {
        if (!loaded) {
            loaded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The indicator style is set after super.onCreateView, and onBannersUpdated reads it when
        // building a layout, so AnimLine takes the styled constructor there.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        indicatorStyle = InfiniteIndicatorLayout.IndicatorStyle.AnimLine;
        // Registers this fragment so slide clicks reach onItemClick.
        setBannerClickListener(this);
        return v;
    }


    @Override
    protected void onBannersUpdated(List<String> newCoverUrls) {
        // Reset first, even when the method returns early below, so the next loaded bitmap resizes
        // the container.
        sizeApplied = false;
        // Without a view there is no container to fill, and the new URLs are not stored in
        // coverUrls in this case.
        if (getView() == null) {
            //can not update views when it's invisible;
            return;
        }
        // An identical URL set (same size, every new URL contained) while the banner is shown is
        // only logged; the banner is still rebuilt below.
        if (coverUrls != null && coverUrls.size() == newCoverUrls.size() && coverUrls.containsAll(newCoverUrls) && bannerShown) {
            // nothing changed, only logged
            Logger.e("###########RRRRRRRR BANNER NOT CHANGED");
        }


        coverUrls = newCoverUrls;

        final RelativeLayout bannerContainer = (RelativeLayout) getView().findViewById(R.id.rlScrlooView);

        // An empty or null list hides the container and returns before the old indicator layout is
        // destroyed.
        if (coverUrls == null || coverUrls.size() <= 0) {
            //hide when no data;
            hideBanner(bannerContainer);
            return;
        }

        // The previous layout is destroyed and dropped before its replacement is built.
        if (indicatorLayout != null) {
            indicatorLayout.destroy();
            indicatorLayout = null;
        }
        // Only the AnimLine and CircleNew styles are passed to the constructor; any other style
        // uses the default constructor.
        if (indicatorStyle == InfiniteIndicatorLayout.IndicatorStyle.AnimLine
         || indicatorStyle == InfiniteIndicatorLayout.IndicatorStyle.CircleNew) {
            indicatorLayout = new InfiniteIndicatorLayout(indicatorStyle, LibraryApplication.getAppContext());
        } else {
            indicatorLayout = new InfiniteIndicatorLayout(LibraryApplication.getAppContext());
        }
        indicatorLayout.setIndicatorPosition(indicatorPosition);
        for (int i = 0; i < coverUrls.size(); i++) {
            // Each slide is built from the current activity, shows a placeholder picked by
            // useSecondaryPlaceholder and stores its position under the key "index" in its bundle.
            final BaseSlideView slideView = new ImageSlideView(getActivity());
            slideView.setDefaultImage(useSecondaryPlaceholder?R.drawable.bg_nomal_two: R.drawable.img_default_banner);
            slideView.setImageUrl(coverUrls.get(i))
                    .setScaleType(BaseSlideView.ScaleMode.CenterCrop)
                    .setOnSliderClickListener(this);
            indicatorLayout.addSlider(slideView);
            slideView.getBundle().putInt("index", i);
            slideView.setImageLoadListener(new ImageLoadListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    try {
                        // Any load result, even a null bitmap, hides the placeholder and shows the
                        // container before the size step.
                        if (placeholderView != null) {
                            placeholderView.setVisibility(View.GONE);
                        }
                        if (bannerContainer != null) {
                            bannerContainer.setVisibility(View.VISIBLE);
                        }
                        if (bitmap == null) return;

                        int width  = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        int bannerWidth = 1280;
                        if (getActivity() != null) {
                            bannerWidth = ScreenUtils.getScreenWidth(getActivity());
                        }

                        // Height is scaled by screen width over image width: a 720x360 bitmap on a
                        // 1080-wide screen gives ratio 1.5 and height 540. Without an activity the
                        // width falls back to 1280.
                        float ratio = bannerWidth * 1.0f / width;
                        int bannerHeight = (int)(height * ratio);
                        // Only the first bitmap after a rebuild sets the size, so later slides of
                        // other proportions do not resize the banner.
                        if (!sizeApplied) {
                            //apply size to banner;
                            sizeApplied = true;
                            ViewGroup.MarginLayoutParams params = null;
                            // Layout params must match the parent's type; for any other parent
                            // type params stays null and no size or animation is applied, though
                            // sizeApplied is already set.
                            if (bannerContainer.getParent() instanceof FrameLayout) {
                                params = new FrameLayout.LayoutParams(bannerWidth,
                                        bannerHeight);
                            } else if (bannerContainer.getParent() instanceof RelativeLayout) {
                                params = new RelativeLayout.LayoutParams(bannerWidth,
                                        bannerHeight);
                            } else if (bannerContainer.getParent() instanceof LinearLayout) {
                                params = new LinearLayout.LayoutParams(bannerWidth,
                                        bannerHeight);
                            }
                            if (params != null) {
                                if (bannerContainer != null) {
                                    bannerContainer.setLayoutParams(params);

                                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_in);
                                    bannerContainer.startAnimation(animation);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Errors in the size step are printed and swallowed so an image callback
                        // does not throw.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError() {

                }
            });

        }
        // Auto-scrolling keeps running while the user touches the banner.
        indicatorLayout.setStopScrollWhenTouch(false);
        // Only a circle indicator is styled: centered, half-transparent white pages, color_05 fill
        // and no stroke.
        if (indicatorLayout.getPagerIndicator() instanceof CircleIndicator) {
            CircleIndicator circleIndicator = (CircleIndicator) indicatorLayout.getPagerIndicator();
            circleIndicator.setCentered(true);
            circleIndicator.setPageColor(Color.argb(126, 255, 255, 255));
            circleIndicator.setFillColor(LibraryApplication.getAppContext().getResources().getColor(R.color.color_05));
            circleIndicator.setStrokeWidth(0);
        }

        // Clearing first leaves the new layout as the container's only child.
        bannerContainer.removeAllViews();
        bannerContainer.addView(indicatorLayout);
        bannerShown = true;
        // With more than one slide the pager loops and reports page changes; a single slide does
        // neither.
        if (coverUrls.size() > 1) {
            indicatorLayout.setPageChangeListener(pageChangeListener);
            indicatorLayout.setInfinite(true);
        } else {
            indicatorLayout.setInfinite(false);
        }

    }

    @Override
    public void onItemClick(int index) {
        List<BN_OpVo> opVos = bannerItems;
        if (opVos != null) {
            // index is the slide's position, matching the bannerItems order that getCoverUrls
            // used.
            BN_OpVo vo = opVos.get(index);
            ConfigUtils.showOperationDialog(getActivity(), vo);
        }
    }

    protected void setBanners(List<BN_OpVo> newBanners) {
        // setLoaded runs before the rebuild, so the flag is set even when the view is gone and
        // nothing is shown.
        setLoaded();
        bannerItems = newBanners;
        onBannersUpdated(getCoverUrls());
    }
}

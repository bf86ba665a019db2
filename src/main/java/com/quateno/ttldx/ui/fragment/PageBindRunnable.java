/*
 * Binds one page of the recommend list once its item view is laid out. It schedules the finger
 * hint, restarts the answer-button bounce, shows or hides the engage ad from stored prefs, and
 * wires every click target on the page. Last, it makes this page the fragment's current one and
 * starts playback in its container. Fields such as engageAdLoaded, showCallPreview, setMode and
 * currentPosition live on the fragment and are shared with its other code. View tags on the ad and
 * finger views record whether each was shown, and the preview toggle reads them back.
 */
package com.quateno.ttldx.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.utils.ClickUtils;
import com.common.android.library_common.util.PrefStore;
import com.quateno.activity.AC_Main;
import com.quateno.activity.FG_Share_View;
import com.quateno.bean.eventtypes.ET_HomePageDataSpecailLogic;
import com.quateno.h5.utils.H5_PageForward;
import com.quateno.project.R;
import com.quateno.ttldx.ui.activity.LeaderBoardActivity;
import com.quateno.utils.ConfigUtils;
import com.quateno.utils.EventUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

class PageBindRunnable implements Runnable {

  final RecommendFragment fragment;
  final int position;

  PageBindRunnable(RecommendFragment fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  @Override
  public void run() {
    // The layout manager returns null when no view is laid out for this position; then nothing is
    // bound, played or recorded.
    View view = fragment.layoutManager.findViewByPosition(position);
    if (view == null) return;
    final LottieAnimationView lottieAnimationView =
        (LottieAnimationView) view.findViewById(R.id.iv_set_show_finger);
    // The delay is 1000 ms times the configured play count; a count of 3 waits 3000 ms before
    // ShowFingerRunnable decides whether the hint appears.
    lottieAnimationView.postDelayed(new ShowFingerRunnable(this, lottieAnimationView),
        1000 * ConfigUtils.getPlayCount());

    final ViewGroup playView = (ViewGroup) view.findViewById(R.id.rl_container);
    final ImageView coverImage = (ImageView) view.findViewById(R.id.iv_cover);
    view.findViewById(R.id.iv_play);
    final View previewText = view.findViewById(R.id.tv_preview);
    final View likeShareView = view.findViewById(R.id.ll_like_share);
    final View titleNameView = view.findViewById(R.id.ll_title_name);
    final View phoneCityView = view.findViewById(R.id.ll_phone_city);
    final View showCallView = view.findViewById(R.id.tv_show_call);
    final View prepareActionView = view.findViewById(R.id.rl_prepare_action);
    view.findViewById(R.id.tv_prepare_set_show_call);
    View ivCallAnswer = view.findViewById(R.id.iv_call_answer);
    // The keyframes dip the button down by up to 30 px and then lift it to -80 px. With REVERSE
    // and INFINITE repeat it swings back and forth, one pass every 1000 ms, until cancelled.
    ObjectAnimator upAnimator =
        ObjectAnimator.ofFloat(ivCallAnswer, "translationY", 0.0F, 10.0F, 30.0F, 0.0F, -38.0F, -80.0F);
    upAnimator.setDuration(1000);
    upAnimator.setRepeatCount(ValueAnimator.INFINITE);
    upAnimator.setRepeatMode(ValueAnimator.REVERSE);
    upAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    // The animator is kept as a tag on the view itself. A stored one means this view was bound
    // before and already has the attach listener, so only the old animator is cancelled. None
    // means a first bind, so the listener is added exactly once per view.
    ObjectAnimator oldAnimator = (ObjectAnimator) ivCallAnswer.getTag(R.id.iv_call_answer);
    if (oldAnimator != null) {
      oldAnimator.cancel();
    } else {
      ivCallAnswer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
          // It reads the tag instead of a captured animator, so a reattached view restarts
          // whichever animator the latest bind stored.
          ObjectAnimator animator = (ObjectAnimator) v.getTag(R.id.iv_call_answer);
          if (animator != null && !animator.isStarted()) {
            animator.start();
          }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
          // Cancelling on detach stops the infinite animation while the view is off the window.
          ObjectAnimator animator = (ObjectAnimator) v.getTag(R.id.iv_call_answer);
          if (animator != null) {
            animator.cancel();
          }
        }
      });
    }
    // The tag is stored before start, so the attach listener always finds the current animator.
    ivCallAnswer.setTag(R.id.iv_call_answer, upAnimator);
    upAnimator.start();

    final LinearLayout setRingAction = (LinearLayout) view.findViewById(R.id.ll_set_ring);
    final LinearLayout setWallpaperAction = (LinearLayout) view.findViewById(R.id.ll_set_wallpaper);
    final GifImageView engageAd = (GifImageView) view.findViewById(R.id.iv_engage_ad);

    // The ad prefs are read only while engageAdLoaded is false. Once an image path is found, engageAdLoaded
    // stays true and later binds reuse fragment.engageAdImagePath without rereading prefs.
    if (!fragment.engageAdLoaded) {
      PrefStore pref =
          new PrefStore(LibraryApplication.getAppContext(), AppConstants.findDataKey);
      String content = pref.getString(AppConstants.findDataContentKey, "");
      fragment.engageAdImagePath = pref.getString(AppConstants.findEngageAdImageKey, "");
      fragment.engageAdUrl = pref.getString(AppConstants.findEngageAdNavigateKey, "");
      // An empty image path leaves engageAdLoaded false, so the next bind reads the prefs again.
      if (!TextUtils.isEmpty(fragment.engageAdImagePath)) {
        fragment.engageAdLoaded = true;
        // On this first successful read the ad is shown only if the file exists; otherwise its
        // visibility and tag are left as they were.
        File file = new File(fragment.engageAdImagePath);
        if (file.exists()) {
          engageAd.setImageURI(Uri.fromFile(file));
          engageAd.setTag("on");
          engageAd.setVisibility(View.VISIBLE);
        }
      } else {
        // With no image path and no stored content, an event asks for the find data to be loaded.
        // If content exists but there is no image, nothing is requested.
        if (TextUtils.isEmpty(content)) {
          ET_HomePageDataSpecailLogic loadContent =
              new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_FIND_DATA_STRUCT);
          org.greenrobot.eventbus.EventBus.getDefault().post(loadContent);
        }
      }
    } else {
      // Later binds reuse the cached path. A file that no longer exists hides the ad and clears
      // its tag, so the preview toggle will not bring it back.
      File file = new File(fragment.engageAdImagePath);
      if (file.exists()) {
        engageAd.setImageURI(Uri.fromFile(file));
        engageAd.setTag("on");
        engageAd.setVisibility(View.VISIBLE);
      } else {
        engageAd.setTag(null);
        engageAd.setVisibility(View.GONE);
      }
    }

    // Layout work for the ring and wallpaper actions is posted 800 ms later, and only while
    // ringTopMargin is still 0.
    if (fragment.ringTopMargin == 0) {
      fragment.messageHandler.postDelayed(new PageLayoutRunnable(this, setRingAction, setWallpaperAction),
          800);
    }

    fragment.onPageBound();
    // One listener serves all click targets and branches on view id. tv_preview has no case of its
    // own, so its clicks fall to default and only close the finger animation.
    View.OnClickListener listener = v -> {
      switch (v.getId()) {
        case R.id.tv_show_call: {
          // ClickUtils.isValidClick filters repeated taps before any event or state change.
          if (ClickUtils.isValidClick()) {
            // Writes guideTransparentKey4 as true into the USER_INFO prefs on every valid tap of
            // this button.
            PrefStore prefUI = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
            prefUI.put(AppConstants.guideTransparentKey4, Boolean.valueOf(true));
            // The current video info is cached first, ahead of the statistics events and the set
            // flow.
            fragment.cacheCurrentVideoInfo();
            EventUtils.onEvent(fragment.getActivity(), "home0_button_set_show",
                fragment.buildStatParams());
            EventUtils.onEvent(fragment.getActivity(), "set_show_all", fragment.buildStatParams());
            EventUtils.onEvent(fragment.getActivity(), "home0_button_set_show_test",
                fragment.buildStatParams());
            EventUtils.onEvent(fragment.getActivity(), "set_show_all_test", fragment.buildStatParams());

            // The self event name depends on the host: recommand_ldx_click inside AC_Main,
            // category_ldx_click in any other activity.
            if (fragment.getActivity() instanceof AC_Main) {
              EventUtils.reportSelfEvent("recommand_ldx_click", fragment.buildStatParams());
            } else {
              EventUtils.reportSelfEvent("category_ldx_click", fragment.buildStatParams());
            }
            // Posted on the default EventBus as a server statistics task with key setVideo and the
            // current videoId.
            ET_HomePageDataSpecailLogic logic =
                new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS);
            logic.key = "setVideo";
            logic.value = fragment.videoId;
            org.greenrobot.eventbus.EventBus.getDefault().post(logic);

            // The PRE_SETTING record and setMode = 2 both come before startSetFlow, so the flow
            // starts in mode 2.
            fragment.recordVideoAction("VIDEO",
                fragment.videoId, "PRE_SETTING");
            fragment.setMode = 2;
            fragment.startSetFlow();
          }
          break;
        }
        case R.id.ll_share: {
          // Share is ignored while the call preview shows; showCallPreview is tested first, so
          // such taps never reach ClickUtils.
          if (!fragment.showCallPreview && ClickUtils.isValidClick()) {
            EventUtils.onEvent(fragment.getActivity(), "home0_button_share");
            // The download address comes from the DOC config and fills the last argument of the
            // share bundle; the third argument is left empty.
            String downloadUrl = ConfigUtils.getConfigValue(ConfigUtils.DOC, ConfigUtils.DOWNLOAD_VALUE);
            FG_Share_View shareView = new FG_Share_View();
            Bundle data = FG_Share_View.createShareBundle(
                "\u6d77\u91cf\u7f8e\u5973\u89c6\u9891\u3001\u65f6\u5c1a\u94c3\u58f0\u3001\u7cbe\u7f8e\u58c1\u7eb8\u4f9b\u60a8\u9009\u62e9\uff01",
                "\u514d\u8d39\u4e00\u952e\u8bbe\u7f6e\uff0c\u4e00\u8d77\u6765\u4f53\u9a8c\u5427\uff01",
                "",
                downloadUrl
            );
            shareView.setArguments(data);
            shareView.show(fragment.getChildFragmentManager(), "FG_Share_View");
          }
          break;
        }
        case R.id.ll_like: {
          if (ClickUtils.isValidClick()) {
            if (!fragment.showCallPreview) {
              EventUtils.onEvent(fragment.getActivity(), "home0_button_show_collect");
              // The toggle acts on the item at fragment.currentPosition, not on the position
              // captured by this runnable.
              fragment.toggleCollect(fragment.videoItems.get(fragment.currentPosition));
            }
          }
          break;
        }
        // This runs the same mode 2 set flow as tv_show_call, but without the guide pref, the
        // cached video info, the server statistic or the PRE_SETTING record.
        case R.id.tv_prepare_set_show_call: {
          if (ClickUtils.isValidClick()) {
            EventUtils.onEvent(fragment.getActivity(), "timeout_button_set_show");
            fragment.setMode = 2;
            if (fragment.getActivity() instanceof AC_Main) {
              EventUtils.reportSelfEvent("recommand_ldx_click", fragment.buildStatParams());
            } else {
              EventUtils.reportSelfEvent("category_ldx_click", fragment.buildStatParams());
            }
            fragment.startSetFlow();
          }
          break;
        }
        case R.id.ll_set_ring: {
          fragment.onRingClick();
          break;
        }
        // The leaderboard case opens LeaderBoardActivity with no ClickUtils check.
        case R.id.fl_rank: {
          Map<String, String> params = new HashMap<>();
          params.put("source", "home0");
          EventUtils.onEvent("leaderboard_click", params);
          LeaderBoardActivity.startCallShow(fragment.getActivity());
          break;
        }
        case R.id.ll_set_wallpaper: {
          fragment.onWallpaperClick();
          break;
        }
        case R.id.iv_engage_ad: {
          // The ad opens its stored url in an H5 page only when engageAdUrl is not empty;
          // otherwise the tap does nothing.
          if (!TextUtils.isEmpty(fragment.engageAdUrl)) {
            Map<String, String> params = new HashMap<>();
            params.put("source", "video");
            EventUtils.onEvent("interantive_ad_click", params);
            H5_PageForward.h5ForwardToH5Page(fragment.getActivity(), fragment.engageAdUrl, "", 2999, true);
          }
          break;
        }
        default: {
          fragment.postCloseFingerAnim();
          break;
        }
      }
    };
    view.findViewById(R.id.ll_like).setOnClickListener(listener);
    view.findViewById(R.id.ll_set_ring).setOnClickListener(listener);
    view.findViewById(R.id.ll_set_wallpaper).setOnClickListener(listener);
    view.findViewById(R.id.ll_share).setOnClickListener(listener);
    view.findViewById(R.id.tv_show_call).setOnClickListener(listener);
    view.findViewById(R.id.tv_prepare_set_show_call).setOnClickListener(listener);
    view.findViewById(R.id.fl_rank).setOnClickListener(listener);
    engageAd.setOnClickListener(listener);
    previewText.setOnClickListener(listener);
    // Without an rl_container the preview toggle is not wired, though the container is still
    // passed to attachPlayerView below.
    if (playView != null) {
      // Each tap flips showCallPreview. Entering preview fades out the like/share, title and
      // show-call views, fades in the phone/city and prepare views, and hides the ad and finger.
      // Leaving reverses the fades and restores the ad or finger only if its tag is non-null,
      // meaning it was shown before.
      View.OnClickListener onPreviewClick = (v -> {
        fragment.postCloseFingerAnim();
        if (!fragment.showCallPreview) {
          likeShareView.animate().alpha(0.0f).start();
          titleNameView.animate().alpha(0.0f).start();
          showCallView.animate().alpha(0.0f).start();

          phoneCityView.animate().alpha(1.0f).start();
          prepareActionView.animate().alpha(1.0f).start();

          fragment.showCallPreview = true;
          // postCallPreviewEvent runs after the flag has changed, in both branches.
          fragment.postCallPreviewEvent();
          engageAd.setVisibility(View.GONE);
          lottieAnimationView.setVisibility(View.GONE);
          EventUtils.onEvent(fragment.getActivity(), "timeout_button_preview");
        } else {
          fragment.showCallPreview = false;
          fragment.postCallPreviewEvent();
          if (engageAd.getTag() != null) {
            engageAd.setVisibility(View.VISIBLE);
          }
          if (lottieAnimationView.getTag() != null) {
            lottieAnimationView.setVisibility(View.VISIBLE);
          }
          phoneCityView.animate().alpha(0.0f).start();
          prepareActionView.animate().alpha(0.0f).start();

          likeShareView.animate().alpha(1.0f).start();
          titleNameView.animate().alpha(1.0f).start();
          showCallView.animate().alpha(1.0f).start();
        }
      });
      playView.setOnClickListener(onPreviewClick);
    }

    // currentPosition is set before playback starts. ShowFingerRunnable later compares it with
    // this position to decide whether the hint still belongs to the visible page.
    fragment.currentPosition = position;
    fragment.attachPlayerView(playView);
    fragment.startPlayback(fragment.currentPosition, coverImage);
    fragment.previewView = view;
  }
}

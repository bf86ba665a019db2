/*
 * Runs after the delay set by PageBindRunnable and shows or hides the finger hint on that page.
 */
package com.quateno.ttldx.ui.fragment;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

class ShowFingerRunnable implements Runnable {

  final PageBindRunnable outer;
  final LottieAnimationView lottieAnimationView;

  ShowFingerRunnable(PageBindRunnable outer, LottieAnimationView lottieAnimationView) {
    this.outer = outer;
    this.lottieAnimationView = lottieAnimationView;
  }

  @Override
  public void run() {
    // The hint shows only off the first page (position 0), on the page that is still current, and
    // while no finger animation is already showing. The tag "on" lets the preview toggle restore
    // it later.
    if (outer.position != 0 && outer.position == outer.fragment.currentPosition && !outer.fragment.isFingerAnimShowing) {
      lottieAnimationView.setTag("on");
      lottieAnimationView.setVisibility(View.VISIBLE);
    } else {
      lottieAnimationView.setTag(null);
      lottieAnimationView.setVisibility(View.GONE);
    }
  }
}

/*
 * After layout, stores the ring button's vertical position in the window on the fragment and pads
 * the ring hint overlay by that amount, so the hint lines up with the button.
 */
package com.quateno.ttldx.ui.fragment;

import android.widget.LinearLayout;

/**
 * 页面布局完成后记下“设铃声”按钮的位置，设铃声的引导提示对齐到它
 */
class PageLayoutRunnable implements Runnable {

  final PageBindRunnable outer;
  final LinearLayout setRingAction;
  final LinearLayout setWallpaperAction;

  PageLayoutRunnable(PageBindRunnable outer, LinearLayout setRingAction, LinearLayout setWallpaperAction) {
    this.outer = outer;
    this.setRingAction = setRingAction;
    this.setWallpaperAction = setWallpaperAction;
  }

  @Override
  public void run() {
    int[] location = new int[2];
    setRingAction.getLocationInWindow(location);
    outer.fragment.ringTopMargin = location[1];
    // The hint overlay may be null; then only ringTopMargin is stored.
    if (outer.fragment.rl_set_ring_hint != null) {
      outer.fragment.rl_set_ring_hint.setPadding(0, location[1], 0, 0);
    }
  }
}

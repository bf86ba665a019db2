/*
 * Logs the ring completion event, records VIDEO_RING for the ring task's item through
 * updateVideoSetting, then calls onSetComplete on the Scroll_Ad fragment.
 */
package com.quateno.ttldx.ui.fragment;

import com.quateno.utils.EventUtils;

class ScrollSetRingRunnable implements Runnable {

  final RecommendFragment_Scroll_Ad$SetRingTask outer;

  ScrollSetRingRunnable(RecommendFragment_Scroll_Ad$SetRingTask outer) {
    this.outer = outer;
  }

  @Override
  public void run() {
    EventUtils.onEvent(outer.fragment.getActivity(), "home3_button_set_ring_completed");
    outer.fragment.updateVideoSetting("VIDEO_RING", outer.item.getId());
    outer.fragment.onSetComplete();
  }
}

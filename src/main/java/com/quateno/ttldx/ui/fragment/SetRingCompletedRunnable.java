/*
 * Logs the ring completion event, records a VIDEO_RING set action for the ring task's item, then
 * calls the fragment's onSetComplete.
 */
package com.quateno.ttldx.ui.fragment;

import com.quateno.utils.EventUtils;

class SetRingCompletedRunnable implements Runnable {

  final RecommendFragment.SetRingTask outer;

  SetRingCompletedRunnable(RecommendFragment.SetRingTask outer) {
    this.outer = outer;
  }

  @Override
  public void run() {
    EventUtils.onEvent(outer.fragment.getActivity(),"home3_button_set_ring_completed");
    outer.fragment.recordSetAction("VIDEO_RING",
        outer.item.getId());
    outer.fragment.onSetComplete();
  }
}

/*
 * On a successful contact save in the first step, logs the completion event, passes VIDEO and the
 * task's item id to updateVideoSetting, then calls onSetComplete on the Scroll_Ad fragment.
 */
package com.quateno.ttldx.ui.fragment;

import com.quateno.db.impl.IContactImpl;
import com.quateno.utils.EventUtils;

class ScrollFirstStepSaveCallback implements IContactImpl.SaveUserCallBack {

  final RecommendFragment_Scroll_Ad$SetShowTask$FirstStep outer;

  ScrollFirstStepSaveCallback(RecommendFragment_Scroll_Ad$SetShowTask$FirstStep outer) {
    this.outer = outer;
  }

  @Override
  public void onSaveSuccess() {
    EventUtils.onEvent(outer.outer.fragment.getActivity(), "home0_button_set_show_completed");
    outer.outer.fragment.updateVideoSetting("VIDEO", outer.outer.item.getId());
    outer.outer.fragment.onSetComplete();
  }
}

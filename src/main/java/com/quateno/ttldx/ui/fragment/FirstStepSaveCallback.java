/*
 * On a successful contact save in the first step, logs the completion event, records a VIDEO set
 * action for the enclosing task's item, then calls the fragment's onSetComplete.
 */
package com.quateno.ttldx.ui.fragment;

import com.quateno.db.impl.IContactImpl;
import com.quateno.utils.EventUtils;

class FirstStepSaveCallback implements IContactImpl.SaveUserCallBack {

  final RecommendFragment.SetShowTask.FirstStep outer;

  FirstStepSaveCallback(RecommendFragment.SetShowTask.FirstStep outer) {
    this.outer = outer;
  }

  @Override
  public void onSaveSuccess() {
    EventUtils.onEvent(outer.outer.fragment.getActivity(),"home0_button_set_show_completed");
    outer.outer.fragment.recordSetAction("VIDEO",
        outer.outer.item.getId());
    outer.outer.fragment.onSetComplete();
  }
}

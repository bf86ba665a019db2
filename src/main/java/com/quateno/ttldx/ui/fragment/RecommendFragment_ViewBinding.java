/*
 * Wires a RecommendFragment to its layout. The constructor looks up each required view by id,
 * casts it and assigns it to the fragment's field. Clicks on the three hint views go to the
 * fragment's onClick through debouncing listeners. unbind reverses this once: it nulls every field
 * it set and detaches those listeners.
 */
package com.quateno.ttldx.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.aspsine.irecyclerview.IRecyclerView;
import com.quateno.project.R;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * fragment's fields are cleared.
   */
  private View setRingHintView;
  private View ivHintView;
  private View categoryHintView;

  @UiThread
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", IRecyclerView.class);
    // This id comes from keepalive.R rather than the project's R class.
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, keepalive.R.id.lottie_layer_name, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.rlNextVideo = Utils.findRequiredViewAsType(source, R.id.rl_next_video, "field 'rlNextVideo'", RelativeLayout.class);
    target.ivImageFinger = Utils.findRequiredViewAsType(source, R.id.iv_image_finger, "field 'ivImageFinger'", ImageView.class);
    // findRequiredView throws if the id is missing and castView checks the type; the view is also
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_set_ring_hint, "field 'rl_set_ring_hint' and method 'onClick'");
    target.rl_set_ring_hint = Utils.castView(view, R.id.rl_set_ring_hint, "field 'rl_set_ring_hint'", RelativeLayout.class);
    setRingHintView = view;
    // DebouncingOnClickListener ignores clicks until its re-enable runs on the main thread, and
    // that flag is shared by every such listener. A rapid double tap therefore reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_guide_content = Utils.findRequiredViewAsType(source, R.id.ll_guide_content, "field 'll_guide_content'", LinearLayout.class);
    target.iv_hint_1 = Utils.findRequiredViewAsType(source, R.id.iv_hint_1, "field 'iv_hint_1'", ImageView.class);
    target.iv_hint_2 = Utils.findRequiredViewAsType(source, R.id.iv_hint_2, "field 'iv_hint_2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_hint, "field 'iv_hint' and method 'onClick'");
    target.iv_hint = Utils.castView(view, R.id.iv_hint, "field 'iv_hint'", ImageView.class);
    ivHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_category_hint, "field 'rl_category_hint' and method 'onClick'");
    target.rl_category_hint = Utils.castView(view, R.id.rl_category_hint, "field 'rl_category_hint'", RelativeLayout.class);
    categoryHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_image_finger_right = Utils.findRequiredViewAsType(source, R.id.iv_image_finger_right, "field 'iv_image_finger_right'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // A second call throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled, so the fragment no longer holds these views.
    target.mRecyclerView = null;
    target.lottieAnimationView = null;
    target.rlNextVideo = null;
    target.ivImageFinger = null;
    target.rl_set_ring_hint = null;
    target.ll_guide_content = null;
    target.iv_hint_1 = null;
    target.iv_hint_2 = null;
    target.iv_hint = null;
    target.rl_category_hint = null;
    target.iv_image_finger_right = null;

    // Listeners are removed from the saved views, which drops their references to the fragment.
    setRingHintView.setOnClickListener(null);
    setRingHintView = null;
    ivHintView.setOnClickListener(null);
    ivHintView = null;
    categoryHintView.setOnClickListener(null);
    categoryHintView = null;
  }
}

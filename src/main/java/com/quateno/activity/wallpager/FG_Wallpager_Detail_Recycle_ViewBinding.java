/*
 * Binds FG_Wallpager_Detail_Recycle's recycler view and back layout from the inflated view and
 * routes debounced back clicks to its no-argument onClick. unbind clears both fields and the
 * listener, and a second call throws IllegalStateException.
 */
package com.quateno.activity.wallpager;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.quateno.project.R;

public class FG_Wallpager_Detail_Recycle_ViewBinding implements Unbinder {
  private FG_Wallpager_Detail_Recycle target;

  private View llBackView;

  @UiThread
  public FG_Wallpager_Detail_Recycle_ViewBinding(final FG_Wallpager_Detail_Recycle target,
      View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", IRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = Utils.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener drops clicks that arrive too close to the previous one, so a quick
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_Wallpager_Detail_Recycle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mLlBack = null;

    // The back view is kept in its own field, so its listener can still be removed after the
    // target's field is cleared.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}

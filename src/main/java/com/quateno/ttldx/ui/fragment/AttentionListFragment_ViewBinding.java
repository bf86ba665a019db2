/*
 * Connects AttentionListFragment to its inflated layout by filling the recycler and empty-panel
 * fields and routing clicks on tv_attention to onAttentionClick. unbind clears those fields and
 * the listener, and may run only once.
 */
package com.quateno.ttldx.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.quateno.project.R;

public class AttentionListFragment_ViewBinding implements Unbinder {
  private AttentionListFragment target;

  /**
   * Held so unbind can remove the click listener set on it.
   */
  private View viewAttention;

  @UiThread
  public AttentionListFragment_ViewBinding(final AttentionListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", IRecyclerView.class);
    target.mEmptyViewGroup = Utils.findRequiredViewAsType(source, R.id.frame_empty_view, "field 'mEmptyViewGroup'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_attention, "method 'onAttentionClick'");
    viewAttention = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables, so a quick
    // double tap calls onAttentionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttentionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionListFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyViewGroup = null;

    viewAttention.setOnClickListener(null);
    viewAttention = null;
  }
}

/*
 * Binds FG_Search's views for ButterKnife. The constructor finds the required views in source,
 * assigns them to the fragment's fields, and routes tv_search and iv_back clicks to
 * FG_Search.onClick through debouncing listeners. unbind clears those fields and listeners and may
 * be called only once.
 */
package com.quateno.activity.find;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.common.android.library_common.fragment.customview.ClearEditText;
import com.quateno.project.R;

public class FG_Search_ViewBinding implements Unbinder {
  private FG_Search target;

  private View tvSearchView;
  private View ivBackView;
  
  @UiThread
  public FG_Search_ViewBinding(final FG_Search target, View source) {
    this.target = target;

    // Throws if the view is missing from source or has a different type, so the layout must
    // contain every bound id.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", IRecyclerView.class);
    target.ll_search_content = Utils.findRequiredViewAsType(source, R.id.ll_search_content, "field 'll_search_content'", LinearLayout.class);
    target.et_key = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'et_key'", ClearEditText.class);
    target.ll_find_search = Utils.findRequiredViewAsType(source, R.id.ll_find_search, "field 'll_find_search'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onClick'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_Search target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.ll_search_content = null;
    target.et_key = null;
    target.ll_find_search = null;
    target.tv_search = null;

    // Removing the listeners means the views no longer reference the fragment through them.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

/*
 * Binds AC_UserCenter's recycler view and its two empty-state views by id and clears them on
 * unbind. The one-argument constructor searches the activity window's decor view, so the content
 * view must already be set; a missing id or wrong view type fails in the constructor, and a second
 * unbind throws.
 */
package com.quateno.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.quateno.project.R;

public class AC_UserCenter_ViewBinding implements Unbinder {
  private AC_UserCenter target;

  @UiThread
  public AC_UserCenter_ViewBinding(AC_UserCenter target) {
    // Searches from the window's decor view, which holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AC_UserCenter_ViewBinding(AC_UserCenter target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", IRecyclerView.class);
    target.ivNoDataRecommend = Utils.findRequiredViewAsType(source, R.id.iv_no_data_recommend, "field 'ivNoDataRecommend'", ImageView.class);
    target.tvNoCommentData = Utils.findRequiredViewAsType(source, R.id.tv_no_comment_data, "field 'tvNoCommentData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AC_UserCenter target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.ivNoDataRecommend = null;
    target.tvNoCommentData = null;
  }
}

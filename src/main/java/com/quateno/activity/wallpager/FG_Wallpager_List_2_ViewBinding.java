/*
 * Fills FG_Wallpager_List_2's four view fields from an inflated layout by view id and clears them
 * again on unbind. One binding serves one target and can be unbound only once.
 */
package com.quateno.activity.wallpager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.quateno.project.R;

public class FG_Wallpager_List_2_ViewBinding implements Unbinder {
  private FG_Wallpager_List_2 target;

  @UiThread
  public FG_Wallpager_List_2_ViewBinding(FG_Wallpager_List_2 target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws at once, and the
    // message names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", IRecyclerView.class);
    target.mIvNoDataRecommend = Utils.findRequiredViewAsType(source, R.id.iv_no_data_recommend, "field 'mIvNoDataRecommend'", ImageView.class);
    target.mTvNoCommentData = Utils.findRequiredViewAsType(source, R.id.tv_no_comment_data, "field 'mTvNoCommentData'", TextView.class);
    target.mLlNoDataRecommend = Utils.findRequiredViewAsType(source, R.id.ll_no_data_recommend, "field 'mLlNoDataRecommend'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_Wallpager_List_2 target = this.target;
    // target is nulled on the first call, so a second unbind throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views once unbinding is done.
    target.mRecyclerView = null;
    target.mIvNoDataRecommend = null;
    target.mTvNoCommentData = null;
    target.mLlNoDataRecommend = null;
  }
}

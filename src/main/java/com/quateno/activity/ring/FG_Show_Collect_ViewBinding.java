/*
 * Binds the four view fields of FG_Show_Collect from an inflated layout and clears them again. The
 * constructor looks up each view by id with its expected type and stores it on the target; unbind
 * nulls those fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.quateno.activity.ring;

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

public class FG_Show_Collect_ViewBinding implements Unbinder {
  private FG_Show_Collect target;

  @UiThread
  public FG_Show_Collect_ViewBinding(FG_Show_Collect target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of another type, so the layout must
    // contain all four ids with these types.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", IRecyclerView.class);
    target.mIvNoDataRecommend = Utils.findRequiredViewAsType(source, R.id.iv_no_data_recommend, "field 'mIvNoDataRecommend'", ImageView.class);
    target.mTvNoCommentData = Utils.findRequiredViewAsType(source, R.id.tv_no_comment_data, "field 'mTvNoCommentData'", TextView.class);
    target.mLlNoDataRecommend = Utils.findRequiredViewAsType(source, R.id.ll_no_data_recommend, "field 'mLlNoDataRecommend'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_Show_Collect target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIvNoDataRecommend = null;
    target.mTvNoCommentData = null;
    target.mLlNoDataRecommend = null;
  }
}

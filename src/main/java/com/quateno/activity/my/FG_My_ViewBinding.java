/*
 * Connects FG_My to its inflated layout. The constructor looks up each required view in source,
 * stores the ones FG_My declares as fields, and routes taps on nine views to FG_My.onClick through
 * debouncing listeners. The binder keeps its own reference to every clickable view so unbind can
 * detach the listeners, including on views FG_My keeps no field for. unbind clears the fields and
 * listeners and may be called once; after it, the FG_My view fields read null.
 */
package com.quateno.activity.my;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateno.project.R;

public class FG_My_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects a second call.
   */
  private FG_My target;

  /**
   * Each clickable view is held here only so unbind can remove its listener.
   */
  private View viewTvLook;

  private View viewLlCollect;

  private View viewLlAboutus;

  private View viewLlAttention;

  private View viewLlCurrentVideo;

  private View viewLlFixedTool;

  private View viewLlUploadVideo;

  private View viewMyTitle;

  private View viewLlFeedback;

  @UiThread
  public FG_My_ViewBinding(final FG_My target, View source) {
    this.target = target;

    View view;
    target.mTvShowTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_show_title_1, "field 'mTvShowTitle1'", TextView.class);
    target.mTvShowTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_show_title_2, "field 'mTvShowTitle2'", TextView.class);
    // tv_look is both a field and a click target, so it is looked up once, cast for the field and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_look, "field 'mTvLook' and method 'onClick'");
    target.mTvLook = Utils.castView(view, R.id.tv_look, "field 'mTvLook'", TextView.class);
    viewTvLook = view;
    // DebouncingOnClickListener ignores further clicks on any such view until the next frame. This
    // stacks with the ClickUtils check inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvCollectCount = Utils.findRequiredViewAsType(source, R.id.tv_collect_count, "field 'mTvCollectCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_collect, "field 'mLlCollect' and method 'onClick'");
    target.mLlCollect = Utils.castView(view, R.id.ll_collect, "field 'mLlCollect'", LinearLayout.class);
    viewLlCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fixed_tool, "field 'mLlFixedTool' and method 'onClick'");
    target.mLlFixedTool = Utils.castView(view, R.id.ll_fixed_tool, "field 'mLlFixedTool'", LinearLayout.class);
    viewLlFixedTool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_aboutus, "field 'mLlAboutus' and method 'onClick'");
    target.mLlAboutus = Utils.castView(view, R.id.ll_aboutus, "field 'mLlAboutus'", LinearLayout.class);
    viewLlAboutus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.rl_ad_container, "field 'mAdContainer'", ViewGroup.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.user_nick_name, "field 'mNickName'", TextView.class);
    target.mTvAttentionCount = Utils.findRequiredViewAsType(source, R.id.tv_attention_count, "field 'mTvAttentionCount'", TextView.class);
    // ll_attention, my_title, ll_feedback, ll_upload_video and ll_current_video have no field in
    // FG_My, so only their listeners are set.
    view = Utils.findRequiredView(source, R.id.ll_attention, "method 'onClick'");
    viewLlAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_title, "method 'onClick'");
    viewMyTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onClick'");
    viewLlFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_upload_video, "method 'onClick'");
    viewLlUploadVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_current_video, "method 'onClick'");
    viewLlCurrentVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_My target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field references lets the views be released while the fragment lives on.
    target.mTvShowTitle1 = null;
    target.mTvShowTitle2 = null;
    target.mTvLook = null;
    target.mTvCollectCount = null;
    target.mLlCollect = null;
    target.mLlFixedTool = null;
    target.mTvVersion = null;
    target.mLlAboutus = null;
    target.mAdContainer = null;
    target.mAvatar = null;
    target.mNickName = null;
    target.mTvAttentionCount = null;

    // Listeners are removed before the references are dropped, so a detached view no longer calls
    // into FG_My.
    viewTvLook.setOnClickListener(null);
    viewTvLook = null;
    viewLlCollect.setOnClickListener(null);
    viewLlCollect = null;
    viewLlFixedTool.setOnClickListener(null);
    viewLlFixedTool = null;
    viewLlAboutus.setOnClickListener(null);
    viewLlAboutus = null;
    viewLlAttention.setOnClickListener(null);
    viewLlAttention = null;
    viewMyTitle.setOnClickListener(null);
    viewMyTitle = null;
    viewLlFeedback.setOnClickListener(null);
    viewLlFeedback = null;
    viewLlUploadVideo.setOnClickListener(null);
    viewLlUploadVideo = null;
    viewLlCurrentVideo.setOnClickListener(null);
    viewLlCurrentVideo = null;
  }
}

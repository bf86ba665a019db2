/*
 * Connects FG_Current_PhoneShow's bound fields to views in the inflated layout and routes clicks
 * on its four change controls to the fragment's onClick. The constructor looks up each id in
 * source, casts the view to the field's type, and gives the clickable views debouncing listeners.
 * unbind reverses this by nulling the fields and listeners. It may run once; a second call throws
 * IllegalStateException.
 */
package com.quateno.activity.my.show;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hb.views.PinnedSectionListView;
import com.hb.views.SideBar;
import com.quateno.project.R;

public class FG_Current_PhoneShow_ViewBinding implements Unbinder {
  private FG_Current_PhoneShow target;

  /**
   * The clickable views are held here as well as in the target's fields, so unbind can still clear
   * their listeners after it has nulled those fields.
   */
  private View viewVideoChange;

  private View viewChangeDefaultVideo;

  private View viewChangeDefaultSound;

  private View viewSoundChange;

  @UiThread
  public FG_Current_PhoneShow_ViewBinding(final FG_Current_PhoneShow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The message names the field
    // and method, so the broken binding can be found.
    view = Utils.findRequiredView(source, R.id.tv_video_change, "field 'mTvVideoChange' and method 'onClick'");
    target.mTvVideoChange = Utils.castView(view, R.id.tv_video_change, "field 'mTvVideoChange'", TextView.class);
    viewVideoChange = view;
    // A DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not start a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are found and cast in a single step.
    target.mTvDefaultVideoName = Utils.findRequiredViewAsType(source, R.id.tv_default_video_name, "field 'mTvDefaultVideoName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_change_default_video, "field 'mLlChangeDefaultVideo' and method 'onClick'");
    target.mLlChangeDefaultVideo = Utils.castView(view, R.id.ll_change_default_video, "field 'mLlChangeDefaultVideo'", LinearLayout.class);
    viewChangeDefaultVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sound_change, "field 'mTvSoundChange' and method 'onClick'");
    target.mTvSoundChange = Utils.castView(view, R.id.tv_sound_change, "field 'mTvSoundChange'", TextView.class);
    viewSoundChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvDefaultSoundName = Utils.findRequiredViewAsType(source, R.id.tv_default_sound_name, "field 'mTvDefaultSoundName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_change_default_sound, "field 'mLlChangeDefaultSound' and method 'onClick'");
    target.mLlChangeDefaultSound = Utils.castView(view, R.id.ll_change_default_sound, "field 'mLlChangeDefaultSound'", LinearLayout.class);
    viewChangeDefaultSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list, side bar and no-data views must all exist in the layout, or binding stops with an
    // exception here.
    target.mPinnedSectionListView = Utils.findRequiredViewAsType(source, R.id.pinnedSectionListView, "field 'mPinnedSectionListView'", PinnedSectionListView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'mSideBar'", SideBar.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_Current_PhoneShow target = this.target;
    // A null target means unbind already ran. The reference is cleared first, so a repeated call
    // fails here rather than later.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVideoChange = null;
    target.mTvDefaultVideoName = null;
    target.mLlChangeDefaultVideo = null;
    target.mTvSoundChange = null;
    target.mTvDefaultSoundName = null;
    target.mLlChangeDefaultSound = null;
    target.mPinnedSectionListView = null;
    target.mSideBar = null;
    target.ll_no_data = null;
    target.iv_no_data = null;
    target.tv_no_data = null;

    // Removing the listeners drops the references from the views back to the fragment's onClick.
    viewVideoChange.setOnClickListener(null);
    viewVideoChange = null;
    viewChangeDefaultVideo.setOnClickListener(null);
    viewChangeDefaultVideo = null;
    viewSoundChange.setOnClickListener(null);
    viewSoundChange = null;
    viewChangeDefaultSound.setOnClickListener(null);
    viewChangeDefaultSound = null;
  }
}

/*
 * Binds the four views of FG_Wallpager_Detail by id and sends debounced clicks on the back and
 * set-wallpaper views to its onClick(View). Each required lookup throws if its id is missing from
 * the layout, and the message names the field. unbind nulls the target's fields and both
 * listeners, and throws if called a second time.
 */
package com.quateno.activity.wallpager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateno.project.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class FG_Wallpager_Detail_ViewBinding implements Unbinder {
  private FG_Wallpager_Detail target;

  /**
   * The clicked views are kept here so unbind can remove their listeners after the target's fields
   * have been set to null.
   */
  private View llBackView;

  private View setWallpaperView;

  @UiThread
  public FG_Wallpager_Detail_ViewBinding(final FG_Wallpager_Detail target, View source) {
    this.target = target;

    target.mIvWallpager = Utils.findRequiredViewAsType(source, R.id.iv_wallpager, "field 'mIvWallpager'", ImageView.class);
    target.mVvWallpager = Utils.findRequiredViewAsType(source, R.id.vv_wallpager, "field 'mVvWallpager'", TXCloudVideoView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = Utils.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets onClick tell back from set-wallpaper by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_wallpaper, "field 'mTvSetWallpaper' and method 'onClick'");
    target.mTvSetWallpaper = Utils.castView(view, R.id.tv_set_wallpaper, "field 'mTvSetWallpaper'", TextView.class);
    setWallpaperView = view;
    // Same routing as the back view: both buttons reach the single onClick(View) through their own
    // debouncing listener.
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
    FG_Wallpager_Detail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvWallpager = null;
    target.mVvWallpager = null;
    target.mLlBack = null;
    target.mTvSetWallpaper = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
    setWallpaperView.setOnClickListener(null);
    setWallpaperView = null;
  }
}

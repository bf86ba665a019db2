/*
 * Looks up the indicator, pager and container views in the inflated layout and assigns them to
 * FG_CollectHomePage. unbind nulls them so the fragment no longer holds those views.
 */
package com.quateno.activity.wallpager;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateno.project.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FG_CollectHomePage_ViewBinding implements Unbinder {
  private FG_CollectHomePage target;

  @UiThread
  public FG_CollectHomePage_ViewBinding(FG_CollectHomePage target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if any of these ids is missing from the layout or has the wrong
    // type, so the layout must contain all three.
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mVpRingPage = Utils.findRequiredViewAsType(source, R.id.vp_ring_page, "field 'mVpRingPage'", ViewPager.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_CollectHomePage target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field; this class has no superclass binding to delegate to.
    target.mMagicIndicator = null;
    target.mVpRingPage = null;
    target.mLlContainer = null;
  }
}

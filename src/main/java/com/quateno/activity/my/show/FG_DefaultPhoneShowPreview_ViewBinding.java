/*
 * Binds ll_video and ll_sound for the default preview on top of the base binding, which the
 * constructor runs first through super. unbind throws IllegalStateException on a second call,
 * clears the two fields, then calls super.unbind as the base @CallSuper requires.
 */
package com.quateno.activity.my.show;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.quateno.project.R;

public class FG_DefaultPhoneShowPreview_ViewBinding extends FG_PhoneShowPreview_ViewBinding {
	private FG_DefaultPhoneShowPreview target;

	@UiThread
	public FG_DefaultPhoneShowPreview_ViewBinding(FG_DefaultPhoneShowPreview target, View source) {
		super(target, source);

		this.target = target;

		target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", LinearLayout.class);
		target.ll_sound = Utils.findRequiredViewAsType(source, R.id.ll_sound, "field 'll_sound'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		FG_DefaultPhoneShowPreview target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ll_video = null;
		target.ll_sound = null;

		super.unbind();
	}
}

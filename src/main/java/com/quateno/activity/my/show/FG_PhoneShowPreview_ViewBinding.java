/*
 * Wires the layout's views into FG_PhoneShowPreview's fields in the ButterKnife style. The
 * constructor looks each id up in source, casts the view to the field's type and assigns it. The
 * five clickable views also get a DebouncingOnClickListener that forwards to target.onClick,
 * matching the ids in its @OnClick list. Those five views are kept in fields so unbind can detach
 * their listeners after clearing every target field. A binding is single-use: target becomes null
 * on unbind, and a second unbind throws.
 */
package com.quateno.activity.my.show;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateno.customview.VideoView_Mp4;
import com.quateno.project.R;

public class FG_PhoneShowPreview_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses its null state to refuse a second call.
     */
    private FG_PhoneShowPreview target;

    /**
     * These references are kept only for unbind, which removes each listener and then drops the
     * reference.
     */
    private View backView;
    private View previewView;
    private View selectVideoView;
    private View selectSoundView;
    private View videoViewRef;

    @UiThread
    public FG_PhoneShowPreview_ViewBinding(final FG_PhoneShowPreview target, View source) {
        this.target = target;

		View backRef;
		// findRequiredView throws with this description if the id is absent from source; castView
		// does the same when the view is not an ImageView.
		backRef = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
		target.mIvBack = Utils.castView(backRef, R.id.iv_back, "field 'mIvBack'", ImageView.class);
		backView = backRef;
		// Clicks reach target.onClick through ButterKnife's debouncing listener, which drops
		// clicks that arrive in quick succession.
		backRef.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});

        // Views without a click handler use findRequiredViewAsType, which combines the lookup and
        // the cast in one call.
        target.mTvNoSetHint = Utils.findRequiredViewAsType(source, R.id.tv_no_set_hint, "field 'mTvNoSetHint'", TextView.class);

		target.mIvNotSetShow = Utils.findRequiredViewAsType(source, R.id.iv_not_set_show, "field 'mIvNotSetShow'", ImageView.class);

		View previewRef;
		previewRef = Utils.findRequiredView(source, R.id.rl_video_preview, "field 'mRlVideoPreview' and method 'onClick'");
		target.mRlVideoPreview = Utils.castView(previewRef, R.id.rl_video_preview, "field 'mRlVideoPreview'", RelativeLayout.class);
		previewView = previewRef;
		previewRef.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);

		target.mTvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'mTvDefault'", TextView.class);

		target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);

		target.mIvVideoHint = Utils.findRequiredViewAsType(source, R.id.iv_video_hint, "field 'mIvVideoHint'", ImageView.class);

		target.mTvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'mTvVideoName'", TextView.class);

		View selectVideoRef;
		selectVideoRef = Utils.findRequiredView(source, R.id.tv_select_video, "field 'mTvSelectVideo' and method 'onClick'");
		target.mTvSelectVideo = Utils.castView(selectVideoRef, R.id.tv_select_video, "field 'mTvSelectVideo'", TextView.class);
		selectVideoView = selectVideoRef;
		selectVideoRef.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});

        target.mIvSoundHint = Utils.findRequiredViewAsType(source, R.id.iv_sound_hint, "field 'mIvSoundHint'", ImageView.class);

		target.mTvSoundName = Utils.findRequiredViewAsType(source, R.id.tv_sound_name, "field 'mTvSoundName'", TextView.class);

		View selectSoundRef;
		selectSoundRef = Utils.findRequiredView(source, R.id.tv_select_sound, "field 'mTvSelectSound' and method 'onClick'");
		target.mTvSelectSound = Utils.castView(selectSoundRef, R.id.tv_select_sound, "field 'mTvSelectSound'", TextView.class);
		selectSoundView = selectSoundRef;
		selectSoundRef.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});

		View videoViewRefInner;
		// videoview is both a bound field and a click target, so taps on the player toggle
		// playback just like taps on the overlay.
		videoViewRefInner = Utils.findRequiredView(source, R.id.videoview, "field 'videoview' and method 'onClick'");
		target.videoview = Utils.castView(videoViewRefInner, R.id.videoview, "field 'videoview'", VideoView_Mp4.class);
		videoViewRef = videoViewRefInner;
		videoViewRefInner.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
    @CallSuper
    public void unbind() {
        FG_PhoneShowPreview target = this.target;
        // A second unbind throws here instead of reaching the listener references, which the first
        // call has already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The view fields are nulled first; the held references point to the same view objects, so
        // they stay usable for the listener cleanup below.
        target.mIvBack = null;
        target.mTvNoSetHint = null;
        target.mIvNotSetShow = null;
        target.mRlVideoPreview = null;
        target.mTvName = null;
        target.mTvDefault = null;
        target.mTvPhone = null;
        target.mIvVideoHint = null;
        target.mTvVideoName = null;
        target.mTvSelectVideo = null;
        target.mIvSoundHint = null;
        target.mTvSoundName = null;
        target.mTvSelectSound = null;
        target.videoview = null;

		// Removing each listener breaks the view's link to this binding, and through it to the
		// fragment.
		backView.setOnClickListener(null);
		backView = null;
		previewView.setOnClickListener(null);
		previewView = null;
		selectVideoView.setOnClickListener(null);
		selectVideoView = null;
		selectSoundView.setOnClickListener(null);
		selectSoundView = null;
		videoViewRef.setOnClickListener(null);
		videoViewRef = null;
	}
}

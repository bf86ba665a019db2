/*
 * Shows and edits the app-wide default video and ring on the base preview screen, reading them
 * from userSharedPreferences instead of from one contact. The overriding bindContact ignores its
 * argument and fills the views from the stored default names and URLs. refreshDefaultSettings
 * reruns it whenever the fragment resumes or becomes visible again. A boolean argument built by
 * createVideoArguments decides whether the video row or the sound row is shown. The two select
 * methods open the ring list and the video category screen directly, without a contact.
 */
package com.quateno.activity.my.show;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.quateno.activity.ring.FG_SelectRingList;
import com.quateno.bean.BN_Contact_Info;
import com.quateno.project.R;
import com.quateno.ttldx.ui.activity.CategoryActivity;

public class FG_DefaultPhoneShowPreview extends FG_PhoneShowPreview {

	/*布置页面元素 ----start----*/

	protected boolean isVideoMode;
	@BindView(R.id.ll_video)
	LinearLayout ll_video;
	@BindView(R.id.ll_sound)
	LinearLayout ll_sound;

	/*布置页面元素 ----end----*/

	public static Bundle createVideoArguments(boolean isVideoMode) {
		// The key "video" must match the one read in onCreateView; a fragment created with no
		// arguments falls back to sound mode.
		Bundle bundle = new Bundle();
		bundle.putBoolean("video", isVideoMode);
		return bundle;
	}

	@Override
	protected void selectSound() {
		// Unlike the base version there is no permission check and no contact bundle is passed to
		// the ring list.
		startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_SelectRingList.class.getName(), ""));
	}

	@Override
	protected void selectVideo() {
		// CategoryActivity starts without MainApplication.setContactInfo being called here, unlike
		// the base selectVideo.
		CategoryActivity.start(getActivity());
	}

	protected void refreshDefaultSettings() {
		// The labels set here are rewritten by bindContact(null) below, which also swaps an empty
		// name for the hint string; this method is the full refresh that runs on resume and when
		// the fragment is shown again.
		String soundname = userSharedPreferences.getString(AppConstants.defaultSoundNameKey, "");
		String videoname = userSharedPreferences.getString(AppConstants.defaultVideoNameKey, "");
		if (!TextUtils.isEmpty(soundname)) {
			mTvSoundName.setText(soundname);
		}
		if (!TextUtils.isEmpty(videoname)) {
			mTvVideoName.setText(videoname);
		}
		// Passing null works because the override below never reads its argument.
		bindContact(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Layout inflation, backgrounds and a first bindContact all happen in super.onCreateView,
		// which dispatches to the override here; the mode switch must follow it because it uses
		// ll_video and ll_sound.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		Bundle bd = getArguments();
		if (bd != null) {
			isVideoMode = bd.getBoolean("video", false);
		}
		// Example: createVideoArguments(true) shows ll_video and hides ll_sound; a missing bundle
		// leaves isVideoMode false, so the sound row shows.
		if (isVideoMode) {
			ll_video.setVisibility(View.VISIBLE);
			ll_sound.setVisibility(View.GONE);
		} else {
			ll_video.setVisibility(View.GONE);
			ll_sound.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes only when shown again; when hidden, super pauses the video and sets
		// videoPlaying false.
		if (!hidden) {
			refreshDefaultSettings();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, so values written to userSharedPreferences while
		// another screen was on top appear here; each run also restarts the preview through
		// bindContact.
		refreshDefaultSettings();
	}

	@Override
	protected void bindContact(BN_Contact_Info contact) {
		// All five values come from userSharedPreferences; neither the parameter nor this.contact
		// is touched, so the base field keeps whatever the arguments supplied.
		String videoName = userSharedPreferences.getString(AppConstants.defaultVideoNameKey, "");
		String soundName = userSharedPreferences.getString(AppConstants.defaultSoundNameKey, "");
		String videoUrl = userSharedPreferences.getString(AppConstants.defaultVideoUrlKey, "");
		String soundUrl = userSharedPreferences.getString(AppConstants.defaultSoundUrlKey, "");
		String defaultShowCover = userSharedPreferences.getString(AppConstants.defaultVideoCoverKey, "");
		/**
		 * 默认设置页不显示默认标签
		 */
		mTvDefault.setVisibility(View.GONE);
		/**
		 * 视频
		 */
		mTvVideoName.setText(TextUtils.isEmpty(videoName) ? getResources().getString(R.string.show_hint_1) : videoName);
		/**
		 * 默认铃声
		 */
		mTvSoundName.setText(TextUtils.isEmpty(soundName) ? getResources().getString(R.string.show_hint_2) : soundName);
		/**
		 * 姓名
		 */
		mTvName.setText(getResources().getString(R.string.default_show_or_ring));
		/**
		 * 电话
		 */
		mTvPhone.setVisibility(View.GONE);
		if (TextUtils.isEmpty(videoUrl)) {// 如果videoUrl为空，则为未设置状态
			mIvVideoHint.setImageResource(R.drawable.icon_default_video);
			mTvSelectVideo.setBackgroundResource(R.drawable.default_setting_btn);
			mTvSelectVideo.setText(getResources().getString(R.string.show_hint_9));
			mTvNoSetHint.setVisibility(View.VISIBLE);
			mRlVideoPreview.setVisibility(View.GONE);
			videoview.setVisibility(View.GONE);
		} else {
			mRlVideoPreview.setVisibility(View.GONE);
			videoview.setVisibility(View.VISIBLE);
			// Unlike the base bindContact, no performClick follows play, so the default preview
			// keeps running with the overlay hidden and videoPlaying stays true.
			videoPlaying = true;
			videoview.setVideoPath(videoUrl);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (videoview != null) {
						videoview.play();
					}
				}
			}, 500);
			GradientDrawable btnBg = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE,
					getResources().getColor(R.color.transparent), getResources().getColor(R.color.color_05), 1f, 16);
			mTvSelectVideo.setBackgroundDrawable(btnBg);
			mTvSelectVideo.setText(getResources().getString(R.string.change_hint));
			mIvVideoHint.setImageResource(R.drawable.icon_default_video_select);
			mTvNoSetHint.setVisibility(View.GONE);
			mIvNotSetShow.setVisibility(View.GONE);
			// 显示封面
			ImageLoaderManager.getInstance().getLoader().displayImage(getActivity(), defaultShowCover, mIvNotSetShow,
					R.drawable.icon_no_set_show_hint);
		}
		if (TextUtils.isEmpty(soundUrl)) {// 如果 soundUrl 为空，则为未设置状态
			mTvSelectSound.setBackgroundResource(R.drawable.default_setting_btn);
			mTvSelectSound.setText(getResources().getString(R.string.show_hint_9));
			mIvSoundHint.setImageResource(R.drawable.icon_default_sound_grey);
		} else {
			mIvSoundHint.setImageResource(R.drawable.icon_default_sound_select);
			GradientDrawable btnBg = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE,
					getResources().getColor(R.color.transparent), getResources().getColor(R.color.color_05), 1f, 16);
			mTvSelectSound.setBackgroundDrawable(btnBg);
			mTvSelectSound.setText(getResources().getString(R.string.change_hint));
		}
	}

}

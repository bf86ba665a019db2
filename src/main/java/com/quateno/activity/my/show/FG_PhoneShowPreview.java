/*
 * Displays one contact's video and ring settings, lets the user change either, and previews the
 * chosen video. onCreateView inflates fg_phone_show_preview, initBackgrounds pulls the contact
 * from the "contact_info" argument, and bindContact fills every label, button and the player from
 * it. The shared videoPlaying flag and the mRlVideoPreview overlay track playback: onClick toggles
 * them, and onPause and onHiddenChanged force the paused state. Event bus handlers reload the
 * sound after a ring is set, close the screen after a video is set, and open the ring list or
 * video category on request.
 */
package com.quateno.activity.my.show;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.my.AC_PermissionCheck;
import com.quateno.activity.my.FG_PermissionCheckHomePage;
import com.quateno.activity.ring.FG_SelectRingList;
import com.quateno.bean.BN_Contact_Info;
import com.quateno.bean.eventtypes.ET_PhoneShowSpecialLogic;
import com.quateno.bean.eventtypes.ET_RingSpecialLogic;
import com.quateno.customview.VideoView_Mp4;
import com.quateno.db.QuatenoDatabase;
import com.quateno.db.impl.ContactInfoImpl;
import com.quateno.db.impl.IContactImpl;
import com.quateno.project.R;
import com.quateno.ttldx.ui.activity.CategoryActivity;
import com.quateno.utils.EventUtils;
import com.quateno.utils.PermissionUtils;

import app.launch.MainApplication;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FG_PhoneShowPreview extends FG_Tab {

	/*布置页面元素 ----start----*/

	@BindView(R.id.iv_back)
	ImageView mIvBack;
	@BindView(R.id.tv_no_set_hint)
	TextView mTvNoSetHint;
	@BindView(R.id.iv_not_set_show)
	ImageView mIvNotSetShow;
	@BindView(R.id.rl_video_preview)
	RelativeLayout mRlVideoPreview;
	@BindView(R.id.tv_name)
	TextView mTvName;
	@BindView(R.id.tv_default)
	TextView mTvDefault;
	@BindView(R.id.tv_phone)
	TextView mTvPhone;
	@BindView(R.id.iv_video_hint)
	ImageView mIvVideoHint;
	@BindView(R.id.tv_video_name)
	TextView mTvVideoName;
	@BindView(R.id.tv_select_video)
	TextView mTvSelectVideo;
	@BindView(R.id.iv_sound_hint)
	ImageView mIvSoundHint;
	@BindView(R.id.tv_sound_name)
	TextView mTvSoundName;
	@BindView(R.id.tv_select_sound)
	TextView mTvSelectSound;
	@BindView(R.id.videoview)
	VideoView_Mp4 videoview;

	/*布置页面元素 ----end----*/

	/**成员变量 ---- start ----*/
	protected boolean videoPlaying = true;//视频预览开关
	/**
	 * Set from the arguments in initBackgrounds and replaced on each bindContact call; the select
	 * methods, event handlers and onPause read it.
	 */
	protected BN_Contact_Info contact;//联系人数据

	/**成员变量 ---- end ----*/

	public static Bundle createArguments(BN_Contact_Info c) {
		// The key "contact_info" must match the one read in initBackgrounds; the contact goes in
		// as a Serializable.
		Bundle bundle = new Bundle();
		bundle.putSerializable("contact_info", c);
		return bundle;
	}

	private void refreshContact() {
		// Rebinds the current field, so initBackgrounds must already have loaded it.
		bindContact(contact);
	}

	/**
	 * 读取参数并设置背景
	 */
	private void initBackgrounds() {
		// With no arguments contact stays as it was, null on a fresh fragment.
		Bundle bd = getArguments();
		if (bd != null) {
			contact = (BN_Contact_Info) bd.getSerializable("contact_info");
		}
		/**预览背景**/
		GradientDrawable del_bg = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.transparent_75), getResources().getColor(R.color.color_05), 1f, 20);
		mRlVideoPreview.setBackgroundDrawable(del_bg);
		/**默认标签线框**/
		GradientDrawable tv_del_bg = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.transparent), getResources().getColor(R.color.color_02), 1f, 10);
		mTvDefault.setBackgroundDrawable(tv_del_bg);
	}

	protected void bindContact(BN_Contact_Info contact) {
		// The contact must be non-null, since its fields are read without checks; the default
		// subclass overrides this whole method, so it can pass null.
		this.contact = contact;
		/**是否显示默认标签**/
		if (userSharedPreferences.getBoolean(AppConstants.showDefaultSetKey, false)) {
			// The tag shows only when both the showDefaultSetKey preference and the contact's
			// isDefaultSet are true; either one false hides it.
			if (contact.isDefaultSet()) {
				mTvDefault.setVisibility(View.VISIBLE);
			} else {
				mTvDefault.setVisibility(View.GONE);
			}
		} else {
			mTvDefault.setVisibility(View.GONE);
		}
		/**视频**/
		mTvVideoName.setText(TextUtils.isEmpty(contact.videoName) ? getResources().getString(R.string.show_hint_1) : contact.videoName);
		/**默认铃声**/
		mTvSoundName.setText(TextUtils.isEmpty(contact.soundName) ? getResources().getString(R.string.show_hint_2) : contact.soundName);
		/**姓名**/
		mTvName.setText(contact.name);
		/**电话**/
		mTvPhone.setText(contact.phone);

		if (TextUtils.isEmpty(contact.videoUrl)) {//如果videoUrl为空，则为未设置状态
			mIvVideoHint.setImageResource(R.drawable.icon_default_video);
			mTvSelectVideo.setBackgroundResource(R.drawable.default_setting_btn);
			mTvSelectVideo.setText(getResources().getString(R.string.show_hint_9));
			mTvNoSetHint.setVisibility(View.VISIBLE);
			mRlVideoPreview.setVisibility(View.GONE);
			videoview.setVisibility(View.GONE);
		} else {
			mRlVideoPreview.setVisibility(View.GONE);
			videoview.setVisibility(View.VISIBLE);
			// videoPlaying true means the video is playing with the overlay hidden.
			videoPlaying = true;
			videoview.setVideoPath(contact.getVideoUrl());
			// Runs 500 ms later, when onDestroyView may already have nulled videoview.
			// performClick goes through onClick, which with videoPlaying true shows the overlay,
			// pauses, and leaves videoPlaying false.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						if (videoview != null) {
							videoview.play();
							videoview.performClick();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 500);
			// A set video turns the select button into a transparent outlined one labelled
			// change_hint, while the unset branch uses the default_setting_btn resource.
			GradientDrawable btnBg = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.transparent), getResources().getColor(R.color.color_05), 1f, 16);
			mTvSelectVideo.setBackgroundDrawable(btnBg);
			mTvSelectVideo.setText(getResources().getString(R.string.change_hint));
			mIvVideoHint.setImageResource(R.drawable.icon_default_video_select);
			mTvNoSetHint.setVisibility(View.GONE);
			// mIvNotSetShow is hidden, yet the cover is still loaded into it, with
			// icon_no_set_show_hint passed to the loader.
			mIvNotSetShow.setVisibility(View.GONE);
			//显示封面
			ImageLoaderManager.getInstance().getLoader().displayImage(getActivity(), contact.getShowCover(), mIvNotSetShow,
					R.drawable.icon_no_set_show_hint);
		}
		if (TextUtils.isEmpty(contact.soundUrl)) {//如果 soundUrl 为空，则为未设置状态
			mTvSelectSound.setBackgroundResource(R.drawable.default_setting_btn);
			mTvSelectSound.setText(getResources().getString(R.string.show_hint_9));
			mIvSoundHint.setImageResource(R.drawable.icon_default_sound_grey);
		} else {
			// Same outlined-button style as the video branch, so both rows look alike once set.
			mIvSoundHint.setImageResource(R.drawable.icon_default_sound_select);
			GradientDrawable btnBg = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.transparent), getResources().getColor(R.color.color_05), 1f, 16);
			mTvSelectSound.setBackgroundDrawable(btnBg);
			mTvSelectSound.setText(getResources().getString(R.string.change_hint));
		}
	}


	/**
	 * 选择铃声(未获得权限时先进入权限检查页)
	 */
	protected void selectSound() {
		// With permissions the ring list opens with this contact in its bundle; otherwise the
		// permission check page opens with TYPE_RING_FOR_SOMEONE and "set_show", and the
		// ET_PhoneShowSpecialLogic handler below opens the same ring list when that event arrives.
		if (PermissionUtils.hasAllPermissions()) {
			startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_SelectRingList.class.getName(), "",
					FG_SelectRingList.createBundle(contact)));
		} else {
			startActivity(AC_PermissionCheck.createIntent(getActivity(), FG_PermissionCheckHomePage.class.getName(), "",
					FG_PermissionCheckHomePage.createArguments(FG_PermissionCheckHomePage.TYPE_RING_FOR_SOMEONE, "set_show")));
		}
	}

	/**
	 * 选择视频(未获得权限时先进入权限检查页)
	 */
	protected void selectVideo() {
		if (PermissionUtils.hasAllPermissions()) {
			// CategoryActivity.start takes only the activity, so the contact travels through
			// MainApplication and must be set before the start call.
			MainApplication.getInstance().setContactInfo(contact);
			CategoryActivity.start(getActivity());
		} else {
			startActivity(AC_PermissionCheck.createIntent(getActivity(), FG_PermissionCheckHomePage.class.getName(), "",
					FG_PermissionCheckHomePage.createArguments(FG_PermissionCheckHomePage.TYPE_SHOW_FOR_SOMEONE, "set_show")));
		}
	}

	/**
	 * 点击事件
	 */
	@OnClick({R.id.iv_back, R.id.rl_video_preview, R.id.tv_select_sound, R.id.tv_select_video, R.id.videoview})
	public void onClick(android.view.View view) {
		// rl_video_preview and videoview share one toggle. Example: with videoPlaying true, a tap
		// shows the overlay, pauses and leaves the flag false; the next tap hides the overlay,
		// plays and sets it true again.
		switch (view.getId()) {
			case R.id.iv_back://返回
				finishActivity();
				break;
			case R.id.rl_video_preview:
			case R.id.videoview://视频播放
				if (videoPlaying) {
					mRlVideoPreview.setVisibility(View.VISIBLE);//显示预览
					videoview.pause();
				} else {
					mRlVideoPreview.setVisibility(View.GONE);//隐藏预览
					videoview.play();
				}
				videoPlaying = !videoPlaying;
				break;
			case R.id.tv_select_sound://选择铃声(统计)
				// The analytics event fires before the selection starts, whether that leads to the
				// ring list or to the permission page.
				EventUtils.onEvent(getActivity(), "contactperson_ring_button_select_replace");
				selectSound();
				// Pausing here leaves videoPlaying true; onPause, which runs when the new screen
				// covers this one, then sets it false and shows the overlay.
				videoview.pause();
				break;
			case R.id.tv_select_video://选择视频(统计)
				EventUtils.onEvent(getActivity(), "contactperson_show_button_select_replace");
				selectVideo();
				videoview.pause();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, before any view exists; the two @Subscribe handlers below depend on it.
		setNeedEventBus(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The method returns the view that addChildView gives back, not the one from bindView.
		View view = bindView(R.layout.fg_phone_show_preview, container);
		view = addChildView(view, "");
		// Order matters: initBackgrounds loads contact from the arguments and refreshContact then
		// binds it; swapped, this class would bind a null contact.
		initBackgrounds();
		refreshContact();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Releasing and nulling the player lets the delayed play runnable and the pause calls in
		// onPause and onHiddenChanged detect a torn-down view through their null checks.
		if (videoview != null) {
			videoview.release();
			videoview = null;
		}
		super.onDestroyView();
	}

	/**
	 * -------------------------视频页面事件、铃声页面事件--------------------------
	 * -------------------------视频页面事件、铃声页面事件--------------------------
	 * -------------------------视频页面事件、铃声页面事件--------------------------
	 */

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ET_RingSpecialLogic event) {
		// The stored copy is looked up by contactId, and only its sound name and URL are copied
		// into the held contact, so its other fields stay as they were; a null result leaves the
		// screen unchanged. bindContact then reruns, which also restarts the video preview.
		if (event.taskId == ET_RingSpecialLogic.TASKID_SOUND_SET_SUCCESS) {//设置成功
			ContactInfoImpl contactInfoImpl = ContactInfoImpl.getInstance(QuatenoDatabase.getInstance(LibraryApplication.getAppContext()));
			contactInfoImpl.getContactById(contact.contactId, new IContactImpl.GetOneCallback() {
				@Override
				public void onShowLoaded(BN_Contact_Info contact) {
					if (contact != null) {
						FG_PhoneShowPreview.this.contact.setSoundName(contact.getSoundName());
						FG_PhoneShowPreview.this.contact.setSoundUrl(contact.getSoundUrl());
						bindContact(FG_PhoneShowPreview.this.contact);
					}
				}
			});
		} else if (event.taskId == ET_RingSpecialLogic.TASKID_VIDEO_SET_SUCCESS) {
			// A saved video ends this screen instead of refreshing it.
			finishActivity();
		}
	}

	/**
	 * -------------------------视频页面事件、铃声页面事件--------------------------
	 * -------------------------视频页面事件、铃声页面事件--------------------------
	 * -------------------------视频页面事件、铃声页面事件--------------------------
	 */

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// While hidden, the overlay shows if a video exists and playback pauses. videoPlaying
		// false makes the next tap resume.
		if (hidden) {
			// A null contact skips the overlay change but still pauses and clears the flag.
			if (contact != null) {
				if (TextUtils.isEmpty(contact.videoUrl)) {
					mRlVideoPreview.setVisibility(View.GONE);
				} else {
					mRlVideoPreview.setVisibility(View.VISIBLE);
				}
			}
			if (videoview != null) {
				videoview.pause();
			}
			videoPlaying = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Same steps as on hiding, so leaving for another screen or for the background also leaves
		// the overlay up and videoPlaying false; the next tap on the overlay resumes playback.
		if (contact != null) {
			if (TextUtils.isEmpty(contact.videoUrl)) {
				mRlVideoPreview.setVisibility(View.GONE);
			} else {
				mRlVideoPreview.setVisibility(View.VISIBLE);
			}
		}
		if (videoview != null) {
			videoview.pause();
		}
		videoPlaying = false;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ET_PhoneShowSpecialLogic event) {//铃声/视频选择分支
		// These branches match the permitted paths of selectVideo and selectSound, including
		// handing the contact to MainApplication before CategoryActivity starts.
		if (event.taskId == ET_PhoneShowSpecialLogic.TASKID_SET_SHOW_FOR_SOMEONE) {
			MainApplication.getInstance().setContactInfo(contact);
			CategoryActivity.start(getActivity());
		} else if (event.taskId == ET_PhoneShowSpecialLogic.TASKID_SET_RING_FOR_SOMEONE) {
			startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_SelectRingList.class.getName(), "",
					FG_SelectRingList.createBundle(contact)));
		}
	}

}

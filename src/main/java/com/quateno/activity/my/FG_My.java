/*
 * Builds the "my" tab. It inflates fg_my, fills in the version text and an optional ad, then loads
 * the user's nickname and avatar and the attention and collection counts from the network. Profile
 * loading runs on create and on every resume. Counts reload on resume and whenever the hidden tab
 * is shown again. loadUserInfo also refreshes phoneBound from preferences, and onClick reads that
 * flag to choose between the login screen and the signed-in screens. Each row tap logs an
 * analytics event, where it has one, and opens the matching screen through AC_ContainFGBase
 * intents.
 */
package com.quateno.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.content.NetworkApi;
import app.api.user.UserRequests;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util.AppUtils;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.utils.ClickUtils;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.my.show.FG_Current_PhoneShow;
import com.quateno.activity.ring.FG_CollectRingOrShow;
import com.quateno.bean.my.BN_UserInfo;
import com.quateno.db.QuatenoDatabase;
import com.quateno.db.impl.ContactInfoImpl;
import com.quateno.db.impl.IContactImpl;
import com.quateno.project.R;
import com.quateno.ttldx.AdStateHolder;
import com.quateno.ttldx.sdk.PermissionReasonListLoadCallback;
import com.quateno.ttldx.ui.activity.AttentionListActivity;
import com.quateno.utils.EventUtils;
import com.quateno.utils.ImageUtils;
import com.qb.adsdk.AdManager;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class FG_My extends FG_Tab {
    @BindView(R.id.ll_collect)
    LinearLayout mLlCollect;
    @BindView(R.id.ll_aboutus)
    LinearLayout mLlAboutus;
    @BindView(R.id.tv_look)
    TextView mTvLook;
    @BindView(R.id.iv_avatar)
    ImageView mAvatar;
    @BindView(R.id.user_nick_name)
    TextView mNickName;

    @BindView(R.id.tv_collect_count)
    TextView mTvCollectCount;
    @BindView(R.id.ll_fixed_tool)
    LinearLayout mLlFixedTool;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.rl_ad_container)
    ViewGroup mAdContainer;
    @BindView(R.id.tv_attention_count)
    TextView mTvAttentionCount;
    @BindView(R.id.tv_show_title_1)
    TextView mTvShowTitle1;
    @BindView(R.id.tv_show_title_2)
    TextView mTvShowTitle2;
    /**
     * Holds the one express ad requested by loadAd once it is shown in mAdContainer. It stays null
     * when ads are not ready or no load callback has arrived.
     */
    private AdManager.ExpressAd nativeAd;

    private PrefStore userInfoPrefs;
    /**
     * Copy of S_PHONE_STATUS from the USER_INFO preferences, false when unset. The upload and
     * title branches of onClick read it, so it is only as fresh as the last loadUserInfo call.
     */
    private boolean phoneBound;

    private IContactImpl contactInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Both helpers below write into views of this layout, so they must run after it is
        // inflated.
        View view = addChildView(bindView(R.layout.fg_my, container), "");

        setupViews();
        loadUserInfo();
        return view;
    }

    /**
     * Reads the bound flag and the cached avatar URL synchronously, then requests the profile. The
     * cached URL is captured before the request, so a value saved while the request is in flight
     * is not used until the next call. It is called from onCreateView and again from onResume, so
     * a first display makes two requests.
     */
    private void loadUserInfo() {
        userInfoPrefs = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
        phoneBound = userInfoPrefs.getBoolean("S_PHONE_STATUS", false);

        PrefStore userAvatarStore = new PrefStore(LibraryApplication.getAppContext(), "USER_CENTER");
        String cachedAvatarUrl = userAvatarStore.getString("USER_AVATAR", "");

        UserRequests.fetchUserInfo(LibraryApplication.getAppContext(), new ResultSubscriber<BN_UserInfo>(getActivity()) {
            @Override
            protected void onSuccess(BN_UserInfo bn_userInfo) {
                // An empty or null name leaves whatever the nickname view already shows.
                if (!TextUtils.isEmpty(bn_userInfo.getName())) {
                    mNickName.setText(bn_userInfo.getName());
                }

                // A locally cached avatar takes precedence over the server one
                if (TextUtils.isEmpty(cachedAvatarUrl)) {
                    // With no cached URL and an empty server URL, the avatar view is left
                    // untouched.
                    if (!TextUtils.isEmpty(bn_userInfo.getAvatarUrl())) {
                        ImageUtils.loadCircleImage(FG_My.this.getActivity(), bn_userInfo.getAvatarUrl(), mAvatar);
                    }
                } else {
                    ImageUtils.loadCircleImage(FG_My.this.getActivity(), cachedAvatarUrl, mAvatar);
                }
            }

            @Override
            protected void onApiError(BN_Exception e) {

            }
        }, false, mLifeCycleEvents);
    }

    @Override
    protected void setMonSdkUsingReason(boolean usingMonSdkNow) {

    }

    private void setupViews() {
        // 设置立即查看按钮背景
        GradientDrawable colorDrawable = DrawableFactory.create(getActivity(),
                DrawableFactory.Shape.RECTANGLE,
                getResources().getColor(R.color.transparent),
                getResources().getColor(R.color.color_05), 2, 15);
        mTvLook.setBackgroundDrawable(colorDrawable);

        // The version name is formatted into the version_hint string resource.
        mTvVersion.setText(getResources()
                .getString(R.string.version_hint, AppUtils.getVersionName(getActivity())));

        loadAd();
    }

    /**
     * Does nothing until AdStateHolder reports ads ready, and there is no retry here. An ad that
     * becomes ready later only appears when the view is created again.
     */
    private void loadAd() {
        if (!AdStateHolder.getInstance().isAdReady()) {
            return;
        }

        // Ad width is the screen width minus a 12dp margin on each side, passed in dp: a
        // 360dp-wide screen gives 360 − 24 = 336dp.
        float screenWidth = UIUtil.getScreenWidth(getActivity());
        float margin = ScreenUtils.dp2px(getActivity(), 12);
        float viewWidth = screenWidth - margin * 2;
        float viewWidthDp = ScreenUtils.px2dp(getActivity(), viewWidth);
        try {
            // Asks for a single ad under the eventL901 slot, and the callback shows the first one
            // in mAdContainer. Exceptions thrown while starting the load are printed and the
            // container stays empty.
            AdManager.getInstance().loadExpressAd(getActivity(), AppConstants.eventL901, viewWidthDp, 1, new PermissionReasonListLoadCallback() {
                @Override
                public void onAdLoaded(List<AdManager.ExpressAd> nativeAds) {
                    nativeAd = nativeAds.get(0);
                    nativeAd.show(mAdContainer);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding and showing a tab fragment does not call onResume, so the counts are refreshed
        // here when the tab becomes visible again. The profile is not refreshed here.
        if (!hidden) {
            loadCounts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume refreshes both counts and the profile. This also picks up a change to the bound
        // flag after returning from the login screen.
        loadCounts();
        loadUserInfo();
    }

    /**
     * Logs the my_view event each time, then fires two independent requests whose results fill the
     * attention and collection counters in whatever order they arrive. A failure in one does not
     * affect the other and shows its error text as a toast.
     */
    protected void loadCounts() {
        EventUtils.onEvent(getActivity(), "my_view");

        NetworkApi.getAttentionCount(getActivity(), new ResultSubscriber<Integer>(getActivity()) {
            @Override
            protected void onSuccess(Integer countBean) {
                try {
                    int count = 0;
                    // A null count is shown as 0.
                    if (countBean != null) {
                        count = countBean;
                    }
                    mTvAttentionCount.setText(String.valueOf(count));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onApiError(BN_Exception e) {
                ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
            }
        }, false, mLifeCycleEvents);
        NetworkApi.getCollectCount(getActivity(), new ResultSubscriber<Integer>(getActivity()) {
            @Override
            protected void onSuccess(Integer countBean) {
                try {
                    int count = 0;
                    if (countBean != null) {
                        count = countBean;
                    }
                    mTvCollectCount.setText(String.valueOf(count));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onApiError(BN_Exception e) {
                ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
            }
        }, false, mLifeCycleEvents);

        try {
            QuatenoDatabase localDb = QuatenoDatabase.getInstance(LibraryApplication.getAppContext());
            contactInfo = ContactInfoImpl.getInstance(localDb);
            contactInfo.readContactShowCount(new IContactImpl.ReadContactShowCountCallback() {
                @Override
                public void onShowLoaded(int count) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every branch is gated by ClickUtils.isValidClick, so repeated taps inside its window do
     * nothing. tv_look and ll_current_video open the same screen.
     */
    @OnClick({R.id.ll_collect, R.id.ll_attention, R.id.ll_fixed_tool, R.id.ll_feedback, R.id.ll_aboutus, R.id.my_title, R.id.ll_upload_video, R.id.ll_current_video, R.id.tv_look})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_upload_video:
                if (ClickUtils.isValidClick()) {

                    // Upload taps carry a source of "my" in the event parameters, unlike the other
                    // rows.
                    Map<String, String> args = new HashMap<>();
                    args.put("source", "my");
                    EventUtils.onEvent("upload_ldx_click", args);

                    // Without a bound phone the user is sent to login instead. JUMP_STATUS is
                    // stored in LOGIN_STATUS before the login screen starts, with 2 for this entry
                    // and 1 for the title entry below.
                    if (phoneBound) {
                        startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_UploadVideo.class.getName(), ""));
                    } else {
                        ToastUtil.show(getActivity(), "登录后才可以上传视频");
                        Intent loginIntent = AC_ContainFGBase.createIntent(getActivity(), FG_Login.class.getName(), "");
                        PrefStore prefs = new PrefStore(LibraryApplication.getAppContext(), "LOGIN_STATUS");
                        prefs.put("JUMP_STATUS", Integer.valueOf(2));
                        startActivity(loginIntent);
                    }
                }
                break;
            case R.id.ll_feedback:
                if (ClickUtils.isValidClick()) {
                    EventUtils.onEvent(getActivity(), "my_button_feedback");
                    startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_Feedback.class.getName(), ""));
                }
                break;
            case R.id.ll_current_video:
            case R.id.tv_look:
                if (ClickUtils.isValidClick()) {
                    EventUtils.onEvent(getActivity(), "my_button_current_show");
                    startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_Current_PhoneShow.class.getName(), ""));
                }
                break;
            case R.id.ll_collect:
                if (ClickUtils.isValidClick()) {
                    EventUtils.onEvent(getActivity(), "my_button_my_collection");
                    startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_CollectRingOrShow.class.getName(), ""));
                }
                break;
            case R.id.ll_fixed_tool:
                if (ClickUtils.isValidClick()) {
                    EventUtils.onEvent(getActivity(), "my_button_repair_tool");
                    // Opens the permission check page in its own host activity with pageSource
                    // "my" and no type, so FG_PermissionCheckHomePage reads auto as false.
                    startActivity(AC_PermissionCheck.createIntent(getActivity(), FG_PermissionCheckHomePage.class.getName(), "", FG_PermissionCheckHomePage.createBundle("my")));
                }
                break;
            case R.id.ll_aboutus:
                if (ClickUtils.isValidClick()) {
                    EventUtils.onEvent(getActivity(), "my_button_about_us");
                    startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_Setting.class.getName(), ""));
                }
                break;
            case R.id.my_title:
                if (ClickUtils.isValidClick()) {
                    // Signed-in users go to the personal center; others go to login with
                    // JUMP_STATUS 1.
                    if (phoneBound) {
                        startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_PersonalCenter.class.getName(), ""));
                    } else {
                        PrefStore prefs = new PrefStore(LibraryApplication.getAppContext(), "LOGIN_STATUS");
                        prefs.put("JUMP_STATUS", Integer.valueOf(1));
                        startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_Login.class.getName(), ""));
                    }
                }
                break;
            case R.id.ll_attention:
                if (ClickUtils.isValidClick()) {
                    // The attention list is the only row that logs no event here.
                    AttentionListActivity.start(requireActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns a two-slot array: index 0 holds the general device id and index 1 the MAC, both from
     * DeviceConfig. A null context returns both null. If a lookup throws, that slot and any after
     * it stay null.
     */
    public static String[] getDeviceIds(Context context) {
        String[] result = new String[2];
        if (context == null) {
            return result;
        } else {
            try {
                result[0] = DeviceConfig.getDeviceIdForGeneral(context);
                result[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
            return result;
        }
    }

}

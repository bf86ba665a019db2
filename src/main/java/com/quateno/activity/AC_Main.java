/*
 * Runs the app's main screen: a side drawer menu, a two-tab wallpaper pager and a home-data
 * fragment, together with the privacy, guide, exit and advertising dialogs around them. onCreate
 * binds the views, fetches any ad or app config not yet stored, builds the pager and drawer, and
 * measures the cache. It then posts a privacy-check event, which the ET_AC_Main_SpecialLogic
 * subscriber here turns into the privacy dialog, the guide dialog or a launch ad. Background work
 * reports back through the handler field, which also holds the delayed interstitial message that
 * each ET_WindowTouch event re-arms. The dialog field is shared by the exit and privacy dialogs,
 * and PrefStore flags such as AGREE_PRIVATE_FLAG and SP_KEY_APP_QUIT link these flows across
 * launches.
 */
package com.quateno.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.api.config.ConfigRequests;
import app.api.content.NetworkApi;
import app.core.preload.PreloadManager;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.fragment.utils.FileUtil;
import com.common.android.library_common.fragment.utils.FragmentConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.util_common.ActivityMgr;
import com.common.android.library_common.util.AppState;
import com.common.android.library_common.util.AppUtils;
import com.common.android.library_common.util.DialogBuilder;
import com.common.android.library_common.network.ApiClient;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util_common.eventtype.ET_WindowTouch;
import com.common.android.library_common.util_common.eventtype.ActivityEventRegistry;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_custom_dialog.CustomDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.quateno.activity.guide.FG_Guide_Transparent_Dialog;
import com.quateno.activity.home.FG_Home_Data;
import com.quateno.activity.my.FG_Feedback;
import com.quateno.activity.my.FG_Setting;
import com.quateno.activity.wallpager.FG_CollectWallpager_List;
import com.quateno.activity.wallpager.FG_DownloadWallpager_List;
import com.quateno.activity.wallpager.FG_WallpagerHomePage;
import com.quateno.bean.ET_AC_Main_SpecialLogic;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.eventtypes.ET_HomePageDataSpecailLogic;
import com.quateno.bean.my.BN_Person;
import com.quateno.bean.my.hm.HM_Login;
import com.quateno.customview.HorizonMenuView;
import com.quateno.customview.ScaleTransitionPagerTitleView;
import com.quateno.customview.indicator.LinePagerIndicatorEx;
import com.quateno.h5.utils.H5_PageForward;
import com.quateno.project.R;
import com.qb.adsdk.AdManager;
import com.quateno.ttldx.sdk.PermissionReasonListLoadCallback;
import com.quateno.upgrade.UpgradeManager;
import com.quateno.utils.EventUtils;
import com.quateno.utils.LauncherUtil;
import com.quateno.utils.ConfigUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class AC_Main extends AC_Main_Base {

    protected static final String TAG = "AC_Main";

    /**
     * Boolean extra put on the restart intent built for TASKID_TOKEN_LESS.
     */
    public static final String EXTRA_BACK_TO_HOME = "is_back_to_home";

    public static final String EXTRA_BACK_TO_FIND = "is_back_to_find";

    public static final String EXTRA_FROM_NOTIFICATION = "FROM_NOTIFICATION";

    /**
     * Tab labels, in pager order. Both adapters take their page count from this array, so it must
     * stay the same length as the fragment list built in initViewPagerAndIndicator.
     */
    private static final String[] tabTitles = {"动态壁纸", "静态壁纸"};

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.nav_view)
    NavigationView mNavView;

    @BindView(R.id.iv_more)
    ImageView mIvMore;

    @BindView(R.id.indicator)
    MagicIndicator mIndicator;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.rl_indicator)
    RelativeLayout mRlIndicator;

    @BindView(R.id.hmv_clean_cache)
    HorizonMenuView hmv_clean_cache;

    @BindView(R.id.hmv_download)
    HorizonMenuView hmv_download;

    @BindView(R.id.hmv_collect)
    HorizonMenuView hmv_collect;

    @BindView(R.id.hmv_feedback)
    HorizonMenuView hmv_feedback;

    @BindView(R.id.hmv_about_us)
    HorizonMenuView mHmvAboutUs;

    protected boolean stateFlag;

    /**
     * Created on the activity's thread during construction, so messages posted from clearCache's
     * worker thread are handled on the main thread. What 11 means the cache was cleared, 22
     * carries a size in KB, and MSG_LOAD_AD shows the touch-window interstitial.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    // onDestroy unbinds the views, so a message that arrives after that finds the
                    // view null and returns early.
                    if (hmv_clean_cache == null) {
                        return;
                    }
                    // Writes the exact text "0KB", which onViewClicked compares against to decide
                    // that there is nothing to clear.
                    hmv_clean_cache.setContent("0KB");
                    ToastUtil.show(AC_Main.this, R.string.my_account_clear_local_cache_finished);
                    break;
                case 22:
                    if (hmv_clean_cache == null) {
                        return;
                    }
                    long size = (long) msg.obj;
                    // msg.obj is in KB. Below 1024 it is shown as KB with one decimal, for example
                    // 500 gives "500.0KB" and 0 gives "0KB". From 1024 upward it is divided down
                    // to MB, for example 2560 gives 2.5 and "2.5MB".
                    if ((int) size < 1024) {
                        double finalSize = new BigDecimal(size).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        // A size of zero formats as "0.0". It is mapped to "0KB" so the
                        // clear-cache click sees the same text as after a clear.
                        if (String.valueOf(finalSize).equals("0.0")) {
                            hmv_clean_cache.setContent("0KB");
                        } else {
                            hmv_clean_cache.setContent(finalSize + "KB");
                        }
                    } else {
                        double finalSize = new BigDecimal(size / 1024.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        hmv_clean_cache.setContent(finalSize + "MB");
                    }
                    break;
                // Reached only after delaySeconds pass with no new touch event, because every
                // ET_WindowTouch event removes this message and posts it again.
                case MSG_LOAD_AD: {
                    // Of all the listener callbacks, only onAdDismiss does anything. After a load
                    // error or any other outcome, nothing reposts, so the timer starts again only
                    // with the next TASK_TOUCH_WINDOW event.
                    AdManager.getInstance().showInterstitialAd(AC_Main.this, FragmentConstants.AD_POS_TOUCH_WINDOW, true, new AdManager.InterstitialAdListener() {
                        @Override
                        public void onAdLoad(String posId) {

                        }

                        @Override
                        public void onAdClick(String posId) {

                        }

                        @Override
                        public void onError(String posId, int code, String message) {

                        }

                        @Override
                        public void onAdDismiss(String posId) {
                            // 广告关闭后重新开始计时
                            EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));
                        }

                        @Override
                        public void onAdShow(String posId) {

                        }

                        @Override
                        public void onVideoComplete(String posId) {

                        }

                        @Override
                        public void onVideoSkip(String posId) {

                        }

                        @Override
                        public void onAdExpose(String posId) {

                        }
                    });
                }
                break;
            }
        }
    };

    /**
     * Adds the size of the external Downloads directory to the size of the internal cache
     * directory and posts the total to the handler as message 22. Any exception is printed and no
     * message is sent, so the menu item keeps its previous text.
     */
    protected void calculateCacheSize() {
        try {
            File externalFilesDir = LibraryApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            long size = FileUtil.getFileSize(externalFilesDir);
            long cacheSize = FileUtil.getFileSize(new File(LibraryApplication.getAppContext().getCacheDir().getAbsolutePath()));
            Message message = new Message();
            message.what = 22;
            // Integer division truncates to whole KB. For example, 1,500,000 bytes gives 1464 KB,
            // which the handler then shows as "1.4MB".
            message.obj = (size + cacheSize) / 1024;// 计算的是KB
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds two pages from the same fragment class, told apart only by createArgs(true) and
     * createArgs(false). It then wires a MagicIndicator tab bar to the pager so that taps and
     * swipes stay in sync.
     */
    protected void initViewPagerAndIndicator() {
        FG_WallpagerHomePage fragment1 = new FG_WallpagerHomePage();
        fragment1.setArguments(FG_WallpagerHomePage.createArgs(true));

        FG_WallpagerHomePage fragment2 = new FG_WallpagerHomePage();
        fragment2.setArguments(FG_WallpagerHomePage.createArgs(false));

        final List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(fragment1);
        fragments.add(fragment2);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state. The other page stays created but is only started.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @NonNull
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };

        mViewPager.setAdapter(fragmentPagerAdapter);
        // With two fragments the limit is 1, so both pages are kept alive and switching tabs never
        // recreates either one.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            // Builds one tab title per index. It is bold and in the selected colour while its page
            // is current, and scaling is disabled because the minimum scale is set to 1.
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView linePagerTitleView = new ScaleTransitionPagerTitleView(context);
                linePagerTitleView.setTextSize(20);
                linePagerTitleView.setMinScale(1);
                linePagerTitleView.setBoldTextWhenSelected(true);
                linePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_03));
                linePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_01));
                linePagerTitleView.setText(tabTitles[index]);
                linePagerTitleView.setPadding(UIUtil.dip2px(context, 15),
                        UIUtil.dip2px(context, 0),
                        UIUtil.dip2px(context, 15),
                        UIUtil.dip2px(context, 0));
                // Jumps to the tapped page without the smooth-scroll animation. Index 0 reports
                // one analytics event and every other index reports another.
                linePagerTitleView.setOnClickListener(view -> {
                    mViewPager.setCurrentItem(index, false);
                    if (index == 0) {
                        EventUtils.onEventSelf("recommand_tab_click");
                    } else {
                        EventUtils.onEventSelf("video_category_tab_click");
                    }
                });

                return linePagerTitleView;
            }

            // Draws a fixed 18dp by 4dp line with rounded ends under the current tab. MODE_EXACTLY
            // uses that width rather than the width of the title.
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicatorEx indicator = new LinePagerIndicatorEx(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 18));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setRoundRadius(2.f);
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection callbacks to the indicator, so swiping moves
        // the tab highlight too.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * Each config is fetched only when its stored JSON string is empty. After one successful
     * fetch, this method does not request that config again.
     */
    protected void requestAppConfig() {
        if (TextUtils.isEmpty(new PrefStore(LibraryApplication.getAppContext(), FragmentConstants.SP_AD_CONFIG).getString(FragmentConstants.SP_KEY_AD_CONFIG, ""))) {
            // The channel comes from the manifest meta-data, and the request also sends the ad SDK
            // version and the device id.
            ConfigRequests.fetchAdConfig(this, AppUtils.getMetaData(this, "UMENG_CHANNEL"), "2.1.0", AdManager.getInstance().getSdkVersion(),
                    AppUtils.getDeviceId(LibraryApplication.getAppContext()),
                    "YOUR_APP_KEY", new ResultSubscriber<BN_AdConfig>(this) {
                        @Override
                        protected void onSuccess(BN_AdConfig bn_adConfig) {
                            // Saves the ad config as JSON under SP_KEY_AD_CONFIG. The
                            // ET_WindowTouch handler later reads its f2 entry for the interstitial
                            // delay.
                            PrefStore prefsStore = new PrefStore(LibraryApplication.getAppContext(), FragmentConstants.SP_AD_CONFIG);
                            String json = new Gson().toJson(bn_adConfig);
                            prefsStore.put(FragmentConstants.SP_KEY_AD_CONFIG, json);
                            // Tells subscribers that a fresh ad config is now stored.
                            EventBus.getDefault().post(new ET_AC_Main_SpecialLogic(ET_AC_Main_SpecialLogic.TASKID_REFRESH_AD_CONFIG));
                        }

                        @Override
                        protected void onFailure(BN_Exception exception) {

                        }
                    }, false, null);
        }

        if (TextUtils.isEmpty(new PrefStore(LibraryApplication.getAppContext(), "APP_CONFIG_INFO").getString("SP_APP_CONFIG_KEY", ""))) {
            // Stores the response map as a JSON string under SP_APP_CONFIG_KEY in the
            // APP_CONFIG_INFO file. A failure only shows the server's error text, and the empty
            // value lets the next call retry.
            NetworkApi.getAppConfig(this, new ResultSubscriber<Map<String, String>>(this) {
                @Override
                protected void onSuccess(Map<String, String> map) {
                    String json = new Gson().toJson(map);
                    PrefStore prefsStore = new PrefStore(LibraryApplication.getAppContext(), "APP_CONFIG_INFO");
                    prefsStore.put("SP_APP_CONFIG_KEY", json);
                }

                @Override
                protected void onFailure(BN_Exception exception) {
                    ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
                }
            }, false, requestTag);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result. No request code is acted on here.
        Logger.log(AC_Main.class.getSimpleName() + " requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityEventRegistry.register(this);

        // Reuses a view inflated ahead of time when PreloadManager has one, and otherwise inflates
        // ac_main_new.
        View contentView = PreloadManager.getInstance().getPreloadView();
        if (contentView != null) {
            setContentView(contentView);
        } else {
            setContentView(R.layout.ac_main_new);
        }

        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 修改Dialog的样式
        DialogBuilder dialogConfig = new DialogBuilder.Builder(this)
                .setTitleBackgroundColor(android.R.color.white)
                .setTitleColor(R.color.color_01)
                .setAlertIcon(android.R.drawable.ic_dialog_alert)
                .setInfoIcon(android.R.drawable.ic_dialog_info)
                .setMessageColor(R.color.color_02)
                .setConfirmColor(R.color.color_01).build();
        // Sets the colours and icons that later DialogBuilder.with(this) calls use, including the
        // exit and privacy dialogs.
        DialogBuilder.with(this).setConfig(dialogConfig);
        // Android 8.0 强制横竖屏会报错，因此这里判断是否是 Android 8.0
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Binding must come after setContentView and before any step that uses the bound fields.
        // adjustNavWidth, setupNavHeader, initViewPagerAndIndicator and the handler all use them.
        unbinder = ButterKnife.bind(this);
        // 联网获取广告配置信息
        requestAppConfig();
        // Intent处理
        handleIntent(getIntent());
        // 不卡顿
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 自动版本更新检查
                UpgradeManager.getInstance(AC_Main.this).checkUpdate(true);
            }
        }, 100);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Places the home-data fragment into the ll_home_data container. commitAllowingStateLoss
        // lets the commit go through even if the state has already been saved.
        fragmentTransaction.replace(R.id.ll_home_data, new FG_Home_Data());
        fragmentTransaction.commitAllowingStateLoss();

        // The drawer header, the pager and the cache label all depend on views bound above, so
        // these calls must stay after ButterKnife.bind.
        adjustNavWidth();
        setupNavHeader(mNavView);
        initViewPagerAndIndicator();
        // Runs synchronously on the main thread. The result reaches the label through handler
        // message 22.
        calculateCacheSize();

        // 第一启动检查是否要弹出隐私协议弹窗
        EventBus.getDefault().post(new ET_AC_Main_SpecialLogic(ET_AC_Main_SpecialLogic.TASKID_CHECK_PRIVATE_DIALOG));
    }

    /**
     * Sets the drawer to three quarters of the screen width. The division happens first, in
     * integers, so 1080 px gives 270 * 3 = 810 px.
     */
    private void adjustNavWidth() {
        ViewGroup.LayoutParams params = mNavView.getLayoutParams();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        params.width = metrics.widthPixels / 4 * 3;
        mNavView.setLayoutParams(params);
    }

    protected void setupNavHeader(NavigationView navigationView) {
        // Expects header view 0 to contain an iv_icon view. Tapping it closes the drawer from the
        // END side, where iv_more opens it.
        ImageView iv = navigationView.getHeaderView(0).findViewById(R.id.iv_icon);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.closeDrawer(GravityCompat.END);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending cache messages and the delayed interstitial so that none of them runs
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Handles token and network events on the main thread. An invalid token triggers a silent
     * re-login with device data, a network error shows a toast, and a missing token restarts this
     * activity with a login request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_TokenLogic event) {
        int taskId = event.taskId;
        if (taskId == ET_TokenLogic.TASKID_TOKEN_INVALIDE) {
            // Token失效时清空用户信息并重新登录
            final PrefStore prefsStore = new PrefStore(AC_Main.this, "USER_INFO");
            // Clears the whole USER_INFO file before logging in again, so uid and token are empty
            // until onSuccess writes the new values.
            prefsStore.clear();
            HM_Login hm_login = new HM_Login();
            // The device id serves as the guid, with brand and model joined by a space, for
            // example "Brand Model".
            hm_login.guid = AppUtils.getDeviceId(LibraryApplication.getAppContext());
            hm_login.model = Build.BRAND + " " + Build.MODEL;
            hm_login.osVersion = Build.VERSION.RELEASE;
            NetworkApi.login(AC_Main.this, hm_login, new ResultSubscriber<BN_Person>(this) {
                @Override
                protected void onSuccess(BN_Person info) {
                    // Writes the new credentials both to USER_INFO and to AppState, so they
                    // survive a restart and are also used at once.
                    prefsStore.put("S_USER_PASSPORTID", info.getUid());
                    prefsStore.put("S_USER_TOKEN", info.getToken());
                    // ApiClient sends these while they are set, so the renewed ones replace the invalid ones.
                    AppState.uid = info.getUid();
                    AppState.token = info.getToken();
                }

                @Override
                protected void onFailure(BN_Exception e) {
                    ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
                }
            }, false, requestTag);

        } else if (taskId == ET_TokenLogic.TASKID_NETWORK_INVALIDE) {
            // The server's error description is appended only when the device reports a
            // connection. Offline, the toast shows the generic server_error text alone.
            if (ApiClient.isNetworkAvailable(AC_Main.this)) {
                ToastUtil.show(LibraryApplication.getAppContext(), LibraryApplication.getAppContext().getResources().getString(R.string.server_error) + event.getErrorDesc());
            } else {
                ToastUtil.show(LibraryApplication.getAppContext(), LibraryApplication.getAppContext().getResources().getString(R.string.server_error));
            }
        } else if (taskId == ET_TokenLogic.TASKID_TOKEN_LESS) {
            PrefStore prefsStore = new PrefStore(AC_Main.this, "USER_INFO");
            // Reads isLogin before clear() below. Once the file is cleared, the value could no
            // longer be read.
            boolean isLogin = prefsStore.getBoolean("isLogin", false);
            if (!isLogin) {
                PreloadManager.getInstance().setLoginState(false);
            }
            prefsStore.clear();
            // CLEAR_TOP with SINGLE_TOP brings an existing AC_Main to the front and finishes the
            // activities above it, instead of stacking a second copy.
            Intent intent = new Intent(AC_Main.this, AC_Main.class);
            int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK;
            intent.setFlags(flags);
            // 返回首页
            intent.putExtra(EXTRA_BACK_TO_HOME, true);
            // The needLogin and EXTRA_BACK_TO_HOME extras ride on the restart intent for whichever
            // code reads them.
            intent.putExtra("needLogin", true);
            startActivity(intent);
        }
    }


    /**
     * Consumes the back key on ACTION_DOWN and shows the exit dialog instead of closing the
     * screen. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            tryShowExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void tryShowExitDialog() {
        try {
            showExitDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the exit dialog and the privacy dialog. Each show overwrites it, and the button
     * listeners dismiss whichever dialog was stored last.
     */
    CustomDialog dialog;

    /**
     * Inflates the exit prompt, shows it as a dialog that cannot be cancelled, wires its two
     * buttons, and then tries to fill its ad slot. tv_sure only closes the prompt, while tv_cancel
     * quits the app.
     */
    private void showExitDialog() {
        View custom = LayoutInflater.from(this).inflate(R.layout.dialog_exit_hint, null);
        TextView title = (TextView) custom.findViewById(R.id.tv_title);
        RelativeLayout rl_ad_root = (RelativeLayout) custom.findViewById(R.id.rl_ad_root);
        RelativeLayout rl_ad = (RelativeLayout) custom.findViewById(R.id.rl_ad);
        TextView tv_sure = (TextView) custom.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) custom.findViewById(R.id.tv_cancel);

        try {
            dialog = DialogBuilder.with(this).createDialog(null, null, null, null, null, custom, null, null);
            // Blocking outside taps and the back key means the only way out is one of the two
            // buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sets SP_KEY_APP_QUIT to true. The privacy check reads this flag to skip the
                // guide dialog and go straight to the launch ad on later launches.
                new PrefStore(LibraryApplication.getAppContext(), "sugarBean").put(FragmentConstants.SP_KEY_APP_QUIT, true);
                EventUtils.onEvent(LibraryApplication.getAppContext(), "quit_app");
                // Removes every notification this app has posted before the activities are closed.
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                ActivityMgr.getInstance().exitApp(true);
            }
        });

        loadAd(rl_ad, rl_ad_root, title);
    }

    private AdManager.ExpressAd nativeAd;

    /**
     * Loads a single express ad into rl_ad when ads are enabled and the user is not VIP. Otherwise
     * the title stays visible and the ad slot is left as inflated.
     */
    private void loadAd(RelativeLayout rl_ad, RelativeLayout rl_ad_root, TextView title) {
        // 是否广告开关打开了
        boolean userAdEnableFlag = AdManager.getInstance().isAdEnabled();
        // VIP用户不展示广告
        boolean isVipUser = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO").getBoolean("isVip", false);
        if (userAdEnableFlag && !isVipUser) {
            // The title is hidden as soon as a load starts. On an error the whole ad root is
            // hidden as well.
            title.setVisibility(View.GONE);
            // The ad width is the screen width minus 50dp on each side, in dp. For example, a 1080
            // px screen at density 3 gives 1080 - 300 = 780 px, or 260 dp.
            float expectExpressWidth = ScreenUtils.px2dp(AC_Main.this,
                    UIUtil.getScreenWidth(AC_Main.this) - ScreenUtils.dp2px(AC_Main.this, 50f) * 2);
            try {
                AdManager.getInstance().loadExpressAd(AC_Main.this, FragmentConstants.AD_POS_EXIT_DIALOG, expectExpressWidth, 1, new PermissionReasonListLoadCallback() {
                    @Override
                    public void onAdLoaded(List<AdManager.ExpressAd> nativeAds) {
                        // One ad is requested, so only the first entry of the list is shown. The
                        // field keeps a reference to it.
                        nativeAd = nativeAds.get(0);
                        nativeAd.show(rl_ad);
                    }

                    @Override
                    public void onError(String id, int code, String error) {
                        super.onError(id, code, error);
                        rl_ad_root.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The request code for checkStoragePermission. Results are not filtered by it in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1024;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissions[i] and grantResults[i] describe the same permission. The storage and
        // contacts permissions each log a separate allow or prohibit analytics event.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    EventUtils.onEvent(AC_Main.this, "storagepermissions_button_allow");
                } else {
                    EventUtils.onEvent(AC_Main.this, "storagepermissions_button_prohibit");
                }
            }
            if (permission.equals(Manifest.permission.READ_CONTACTS)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    EventUtils.onEvent(AC_Main.this, "contactpermissions_button_allow");
                } else {
                    EventUtils.onEvent(AC_Main.this, "contactpermissions_button_prohibit");
                }
            }
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                }
            }
        }
    }

    /**
     * Returns true when the storage permission is already held, or always below API 23, where it
     * is granted at install. Otherwise it starts the system request and returns false, and the
     * outcome arrives later in onRequestPermissionsResult.
     */
    private boolean checkStoragePermission(boolean requestPermission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // 检查该权限是否已经获取
        List<String> permissionList = new ArrayList<String>();
        // Only WRITE_EXTERNAL_STORAGE is checked, so the list holds zero or one entry.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionList.isEmpty()) {
            return true;
        } else {
            String[] permissions = new String[permissionList.size()];
            permissionList.toArray(permissions);
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            return false;
        }
    }

    private void handleIntent(Intent intent) {
        // A null intent returns at once. Missing extras read as false or 0.
        if (intent == null) {
            return;
        }
        boolean isBackToFind = intent.getBooleanExtra(EXTRA_BACK_TO_FIND, false);
        boolean isFromNotification = intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false);
        int linkType = intent.getIntExtra("linkType", 0);
        boolean isFirst = intent.getBooleanExtra("first", false);
    }

    private Unbinder unbinder;

    /**
     * Handles the more button and the drawer entries. Each drawer entry except clear cache opens a
     * fragment in AC_ContainFGBase by class name and closes the drawer.
     */
    @OnClick({R.id.iv_more, R.id.hmv_clean_cache, R.id.hmv_download,
            R.id.hmv_collect, R.id.hmv_feedback, R.id.hmv_about_us})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the drawer from the END side, the same edge the header icon and the menu
            // entries close.
            case R.id.iv_more:
                mDrawerLayout.openDrawer(GravityCompat.END);
                EventUtils.onEvent("settings_page_show");
                break;
            case R.id.hmv_clean_cache:
                String cacheSize = hmv_clean_cache.getContent().getText().toString();
                // Relies on the label text written by the handler. "0KB" means nothing to clear,
                // and any other text, even before the first measurement, starts clearCache.
                if (cacheSize.equals("0KB")) {
                    ToastUtil.show(LibraryApplication.getAppContext(), R.string.my_account_no_cache);
                } else {
                    clearCache();
                }
                break;
            case R.id.hmv_download:
                Intent downloadIntent = AC_ContainFGBase.createIntent(this, FG_DownloadWallpager_List.class.getName(), "");
                startActivity(downloadIntent);
                mDrawerLayout.closeDrawer(GravityCompat.END);
                break;
            case R.id.hmv_collect:
                Intent collectIntent = AC_ContainFGBase.createIntent(this, FG_CollectWallpager_List.class.getName(), "");
                startActivity(collectIntent);
                mDrawerLayout.closeDrawer(GravityCompat.END);
                break;
            case R.id.hmv_feedback:
                Intent feedIntent = AC_ContainFGBase.createIntent(this, FG_Feedback.class.getName(), "");
                startActivity(feedIntent);
                mDrawerLayout.closeDrawer(GravityCompat.END);
                break;
            case R.id.hmv_about_us:
                Intent intent = AC_ContainFGBase.createIntent(this, FG_Setting.class.getName(), "");
                startActivity(intent);
                mDrawerLayout.closeDrawer(GravityCompat.END);
                break;
        }
    }

    /**
     * Deletes the internal cache directory and the external Downloads directory on a new thread,
     * so file I/O stays off the main thread. Message 11 then resets the label and shows a toast on
     * the main thread.
     */
    private void clearCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File externalFilesDir = LibraryApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                FileUtil.deleteFile(LibraryApplication.getAppContext().getCacheDir());
                FileUtil.deleteFile(externalFilesDir);
                // The message is sent only if both deletes return without throwing. Nothing here
                // catches an exception on the worker thread.
                handler.sendEmptyMessage(11);
            }
        }).start();
    }


    /**
     * Shows the privacy consent dialog, with two links in its text that open web pages. It cannot
     * be cancelled, so declining only shows a toast and the dialog stays open until the user
     * agrees.
     */
    private void showPrivacyDialog() {
        // Remote text from the copy/privacy config takes priority. When it is empty, the
        // private_hint_3 resource is used with the app name filled in.
        String privacyText = ConfigUtils.getConfigValue("copy", "privacy");

        EventUtils.onEvent(this, "privacy_policy_view");
        View custom = LayoutInflater.from(this).inflate(R.layout.dialog_private_hint, null);
        TextView tv_cancel = (TextView) custom.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) custom.findViewById(R.id.tv_sure);
        TextView tv_private_content = (TextView) custom.findViewById(R.id.tv_private_content);

        if (TextUtils.isEmpty(privacyText)) {
            privacyText = getResources().getString(R.string.private_hint_3, getResources().getString(com.qq.e.R.string.app_name));
        }
        // The link positions are derived from the first match of this four-character phrase. With
        // no match (-1), the whole span block is skipped and the text shows without links.
        int spanPosition = privacyText.indexOf("用户协议");
        SpannableStringBuilder styledText = new SpannableStringBuilder(privacyText);
        if (spanPosition >= 0) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.protocl_color));
        // The first link covers the four matched characters. The second covers the five characters
        // that start one character after them. For example, a match at index 10 gives spans 10–14
        // and 15–20.
        styledText.setSpan(colorSpan, spanPosition, spanPosition + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.protocl_color));
        styledText.setSpan(colorSpan1, spanPosition + 5, spanPosition + 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tv_private_content.setMovementMethod(LinkMovementMethod.getInstance());
        // Opens the user agreement page named in the doc config, if a URL is set. Analytics events
        // are sent even when it is not.
        styledText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.protocl_color));
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(@NonNull View view) {
                String userProtocalValue = ConfigUtils.getConfigValue("doc", "userProtocalValue");
                String userProtocalName = ConfigUtils.getConfigValue("doc", "userProtocalName");
                if (!TextUtils.isEmpty(userProtocalValue)) {
                    H5_PageForward.h5ForwardToH5Page(AC_Main.this, userProtocalValue, userProtocalName, 2023, true);
                }
                EventUtils.onEvent(LibraryApplication.getAppContext(), "button_user_agreement");
                EventUtils.onEventSelf("user_agreement_click");
            }
        }, spanPosition, spanPosition + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same as the span above, but for the privacy policy keys and analytics events, over the
        // second range.
        styledText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.protocl_color));
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(@NonNull View view) {
                String privacyProtocalValue = ConfigUtils.getConfigValue("doc", "privacyProtocalValue");
                String privacyProtacalName = ConfigUtils.getConfigValue("doc", "privacyProtocalName");
                if (!TextUtils.isEmpty(privacyProtocalValue)) {
                    H5_PageForward.h5ForwardToH5Page(AC_Main.this, privacyProtocalValue, privacyProtacalName, 2023, true);
                }
                EventUtils.onEvent(LibraryApplication.getAppContext(), "button_privacy_policy");
                EventUtils.onEventSelf("private_policy_click");
            }
        }, spanPosition + 5, spanPosition + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_private_content.setText(styledText);
        // A transparent highlight stops the tapped link from flashing a background colour.
        tv_private_content.setHighlightColor(getResources().getColor(R.color.transparent));
        try {
            // This overload takes an extra false argument that the exit dialog's call does not
            // pass. The dialog is also stored in the shared dialog field.
            dialog = DialogBuilder.with(this).createDialog(null, null, null, null, null, custom, null, null, false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            EventUtils.onEventSelf("private_policy_popup");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining reports agreePrivacy = "0" through an event and does not dismiss the
                // dialog.
                ET_HomePageDataSpecailLogic hmConfigInfoLogic = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS);
                hmConfigInfoLogic.key = "agreePrivacy";
                hmConfigInfoLogic.value = "0";
                EventBus.getDefault().post(hmConfigInfoLogic);

                EventUtils.onEvent(AC_Main.this, "startpage_button_disagree");
                ToastUtil.show(LibraryApplication.getAppContext(), "点击“同意并继续”后，方可继续使用" + getResources().getString(com.qq.e.R.string.app_name) + "提供的服务！");
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ET_HomePageDataSpecailLogic hmConfigInfoLogic = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS);
                hmConfigInfoLogic.key = "agreePrivacy";
                hmConfigInfoLogic.value = "1";
                EventBus.getDefault().post(hmConfigInfoLogic);

                EventUtils.onEvent(AC_Main.this, "startpage_button_agree");
                EventUtils.onEventSelf("private_policy_argee_click");
                // The stored flag makes later privacy checks skip this dialog. Accepting does not
                // post the check event again, so the guide or launch ad does not follow from this
                // click.
                new PrefStore(AC_Main.this, "sugarBean").put("AGREE_PRIVATE_FLAG", true);
                // The return value is ignored. If storage permission is missing, the system prompt
                // appears on top as the dialog closes.
                checkStoragePermission(true);
                dialog.dismiss();
            }
        });
    }

    /**
     * Handles the startup privacy check and the hot-start launch ad, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_AC_Main_SpecialLogic event) {
        int taskId = event.taskId;
        if (taskId == ET_AC_Main_SpecialLogic.TASKID_CHECK_PRIVATE_DIALOG) {
            // 弹隐私协议弹窗
            PrefStore prefsStore = new PrefStore(LibraryApplication.getAppContext(), "sugarBean");
            boolean agree = prefsStore.getBoolean("AGREE_PRIVATE_FLAG", false);

            // 配置不要求展示隐私协议时，视为已同意
            String showPrivacy = ConfigUtils.getConfigValue("common", "showPrivacy");
            // A non-empty showPrivacy value other than "1" counts as consent and is saved. An
            // empty value leaves the decision to the stored flag.
            if (!TextUtils.isEmpty(showPrivacy) && !"1".equals(showPrivacy)) {
                prefsStore.put("AGREE_PRIVATE_FLAG", true);
                agree = true;
            }

            if (!agree) {
                showPrivacyDialog();
                return;
            } else {
                // Despite the local name, this reads SP_KEY_APP_QUIT, which the exit dialog sets.
                // Until the user has quit through that dialog once, every check shows the guide
                // dialog instead of the launch ad.
                boolean alreadySHowGuide = new PrefStore(LibraryApplication.getAppContext(), "sugarBean").getBoolean(FragmentConstants.SP_KEY_APP_QUIT, false);
                if (!alreadySHowGuide) {
                    // 弹新手引导弹窗，判断是否展示新手引导
                    FG_Guide_Transparent_Dialog guideDialog = new FG_Guide_Transparent_Dialog();
                    // The guide dialog returns early, so the launch ad is not shown in the same
                    // pass.
                    guideDialog.setArguments(FG_Guide_Transparent_Dialog.createArguments(1));
                    guideDialog.show(getSupportFragmentManager(), "FG_Guide_Transparent_Dialog");
                    return;
                }

                LauncherUtil.showLaunchAd(this, 274);
            }
        } else if (taskId == ET_AC_Main_SpecialLogic.TASKID_SHOW_HOT_LAUNCHER_AD) {
            Logger.log("展示热启动【插屏or全屏】");
            // Same launcher call as the cold-start branch, but with 275 instead of 274.
            LauncherUtil.showLaunchAd(this, 275);
        }
    }

    /**
     * The what value of the delayed interstitial message. It must not collide with handler codes
     * 11 and 22.
     */
    protected static final int MSG_LOAD_AD = 102;
    /**
     * Becomes true only after f2.n has been parsed from the stored ad config. While it is false,
     * every touch event tries to parse it again.
     */
    protected boolean isAdConfigLoaded = false;
    /**
     * Idle time in seconds before the interstitial, taken from f2.n in the ad config.
     */
    private int delaySeconds;

    /**
     * TASK_REMOVE_TOUCH_WINDOW cancels the pending interstitial. TASK_TOUCH_WINDOW restarts its
     * countdown, and it is also posted when an interstitial is dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_WindowTouch eventTypeTouch) {
        int taskId = eventTypeTouch.taskId;
        if (taskId == ET_WindowTouch.TASK_REMOVE_TOUCH_WINDOW) {
            if (handler != null) {
                handler.removeMessages(MSG_LOAD_AD);
            }
        } else if (taskId == ET_WindowTouch.TASK_TOUCH_WINDOW) {
            if (handler != null) {
                if (!isAdConfigLoaded) {
                    PrefStore prefsStore = new PrefStore(LibraryApplication.getAppContext(), FragmentConstants.SP_AD_CONFIG);
                    // An empty string here means the config has not been fetched yet, so nothing
                    // is parsed and no timer starts.
                    String configAdInfo = prefsStore.getString(FragmentConstants.SP_KEY_AD_CONFIG, "");
                    Gson gson = new Gson();
                    try {
                        if (!TextUtils.isEmpty(configAdInfo)) {
                            BN_AdConfig bn_adConfig = gson.fromJson(configAdInfo, BN_AdConfig.class);
                            // A missing params or f2 entry leaves the flag false. This is not
                            // treated as an error.
                            BN_AdConfig.ParamsBean params = bn_adConfig.getParams();
                            if (params != null) {
                                BN_AdConfig.ParamsBean.F2Bean f2Bean = params.getF2();
                                if (f2Bean != null) {
                                    // A non-numeric n throws NumberFormatException, which the
                                    // catch below prints. delaySeconds and the flag then stay as
                                    // they were.
                                    this.delaySeconds = Integer.parseInt(f2Bean.getN());
                                    isAdConfigLoaded = true;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Removes any pending message first, so repeated touches never queue more than one
                // interstitial.
                handler.removeMessages(MSG_LOAD_AD);
                Logger.d("delay_n", delaySeconds + "");
                // Each touch event cancels the pending ad message and posts it again, so the
                // interstitial appears only after delaySeconds pass without a new touch. With n =
                // "30" the message fires after 30 * 1000 = 30000 ms. Until a config has been
                // parsed, no message is posted.
                if (isAdConfigLoaded) {
                    handler.sendEmptyMessageDelayed(MSG_LOAD_AD, delaySeconds * 1000);
                }
            }
        }
    }
}

/*
 * Shows a full-screen progress dialog for a wallpaper action, then a completion screen for a set,
 * collect or download. The static bundle builders write flags that onActivityCreated reads back,
 * and it then calls at most one of showSetSuccess, showCollectSuccess or showDownloadSuccess,
 * checked in that order. onCreateDialog binds the views the other methods use and posts a
 * 30-second auto-dismiss message. Each success method then either loads a native ad or, when ads
 * are off or the user is VIP, posts a 2-second auto-dismiss. One handler and one message type
 * drive every timed close, and onDismiss clears pending messages and stops the GIF.
 */
package com.quateno.activity.wallpager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.FragmentConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.fragment.FG_Dialog_Base;
import com.quateno.bean.eventtypes.ET_HomeSpecialLogic;
import com.quateno.bean.eventtypes.ET_WallpagerSpecialLogic;
import com.quateno.project.R;
import com.qb.adsdk.AdManager;
import com.quateno.ttldx.sdk.PermissionReasonListLoadCallback;
import com.quateno.utils.EventUtils;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import pl.droidsonroids.gif.GifDrawable;

public class FG_ProgressViewShow extends FG_Dialog_Base {
    /**
     * Assigned only in loadNativeAd's load callback, from the first ad in the returned list, so
     * the ad stays referenced after the callback returns.
     */
    private AdManager.ExpressAd nativeAd;

    /**
     * The handler acts only on this message type. It is posted at 30000 ms from onCreateDialog and
     * at 2000 ms from the no-ad branches, so the earlier one wins. It is removed by the close
     * button, by a tap-to-dismiss and by onDismiss.
     */
    protected final static int MSG_AUTO_DISMISS = 136;
    /**
     * 自动关闭
     */
    protected final static int AUTO_DISMISS_DELAY = 30000;

    protected RelativeLayout noAdLayout;
    protected CardView adContainer;
    protected RelativeLayout adRootLayout;
    protected RelativeLayout adLayout;
    /**
     * setComplete, collectComplete and downloadComplete mirror the argument flags and choose the
     * completion screen in onActivityCreated.
     */
    protected boolean setComplete;
    protected boolean dynamic;
    protected String categoryName;
    protected boolean downloadComplete;
    /**
     * Set to true by each success method. A tap anywhere on the dialog only dismisses it once this
     * is true.
     */
    protected boolean downloadDone;
    protected TextView successHint;
    protected boolean collectComplete;
    protected String unitId;
    protected TextView changeText;
    protected TextView descText;
    protected TextView loadText;
    protected ImageView loadingIcon;
    protected GifDrawable gifDrawable = null;
    /**
     * Read from the argument key "fromAvator", which only avatorDownloadBundle sets. It changes
     * the download analytics event, suppresses the ad and makes a timed close post a success
     * event.
     */
    protected boolean fromAvatar;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * fragment, so the dismiss runs on that thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AUTO_DISMISS:
                    // The avatar success event is posted only when the dialog closes by timeout.
                    // The close button, the change entry and tap-to-dismiss close it without
                    // posting.
                    if(fromAvatar){
                        EventBus.getDefault().post(new ET_WallpagerSpecialLogic(ET_WallpagerSpecialLogic.TASKID_DOWNLOAD_SUCCESS_INTER));
                    }
                    dismissAllowingStateLoss();
                    break;
            }
        }
    };


    /**
     * Collect-mode arguments with an ad unit. An empty or missing unitId makes showCollectSuccess
     * fall back to AD_UNIT_COLLECT.
     */
    public static Bundle collectBundle(boolean collectComplete, String unitid){
        Bundle bundle = new Bundle();
        bundle.putBoolean("collectComplete", collectComplete);
        bundle.putString("unitId", unitid);
        return bundle;
    }

    /**
     * Sets "fromAvator" to true but never sets "dynmaic", so dynamic reads as false for avatar
     * downloads.
     */
    public static Bundle avatorDownloadBundle(boolean complete, String categoryName){
        Bundle bundle = new Bundle();
        bundle.putBoolean("downloadComplete", complete);
        bundle.putBoolean("fromAvator", true);
        bundle.putString("categoryName",categoryName);
        return bundle;
    }

    /**
     * Must run after onCreateDialog. The loadText check covers only the progress views, while
     * successHint and the ad layouts are used without a check.
     */
    public void showCollectSuccess() {
        downloadDone = true;
        if (loadText != null) {
            loadingIcon.setImageResource(R.drawable.icon_download_complete);
            loadText.setText(getResources().getString(R.string.collect_complete));
            loadText.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);
            loadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        }
        successHint.setText(getResources().getString(R.string.collect_complete));
        // The VIP flag comes from the "USER_INFO" preferences and defaults to false. An ad is
        // shown only when the ad SDK is enabled and the user is not VIP.
        PrefStore userPrefStore = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
        boolean isVip = userPrefStore.getBoolean("isVip", false);
        if (AdManager.getInstance().isAdEnabled() && !isVip) {
            noAdLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            // A caller-supplied unit wins; for example, collectCompleteBundle stores no unitId, so
            // AD_UNIT_COLLECT is used.
            if (TextUtils.isEmpty(unitId)) {
                loadNativeAd(adLayout, adRootLayout, FragmentConstants.AD_UNIT_COLLECT);
            } else {
                loadNativeAd(adLayout, adRootLayout, unitId);
            }
        } else {
            // 不显示广告时候  2s
            handler.sendEmptyMessageDelayed(MSG_AUTO_DISMISS, 2000);
            noAdLayout.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Works like showCollectSuccess, but it always uses AD_UNIT_SET_WALLPAPER, logs a set event
     * and may reveal the change entry.
     */
    public void showSetSuccess() {
        downloadDone = true;
        if (loadText != null) {
            loadingIcon.setImageResource(R.drawable.icon_download_complete);
            loadText.setText(getResources().getString(R.string.set_complete));
            loadText.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);
            loadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        }
        // 第一次设置成功时显示切换入口，之后不再显示
        PrefStore editor = new PrefStore(LibraryApplication.getAppContext(), "sugarBean");
        // FIRST_LOCAL in the "sugarBean" preferences defaults to true. The first success ever
        // shows changeText and stores false, so later successes leave changeText as the layout set
        // it.
        boolean firstLocal = editor.getBoolean(FragmentConstants.FIRST_LOCAL, true);
        if (firstLocal) {
            changeText.setVisibility(View.VISIBLE);
            editor.put(FragmentConstants.FIRST_LOCAL, Boolean.valueOf(false));
        }

        // The type argument is TYPE_DYNAMIC or TYPE_STATIC, taken from the "dynmaic" flag read in
        // onActivityCreated.
        EventUtils.onTypeEvent("details_page_set_wallpaper_successful", dynamic ? FragmentConstants.TYPE_DYNAMIC : FragmentConstants.TYPE_STATIC, categoryName);
        successHint.setText(getResources().getString(R.string.set_complete));
        PrefStore userPrefStore = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
        boolean isVip = userPrefStore.getBoolean("isVip", false);
        if (AdManager.getInstance().isAdEnabled() && !isVip) {
            noAdLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            loadNativeAd(adLayout, adRootLayout, FragmentConstants.AD_UNIT_SET_WALLPAPER);
        } else {
            // 不显示广告时候  2s
            handler.sendEmptyMessageDelayed(MSG_AUTO_DISMISS, 2000);
            noAdLayout.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is created before onActivityCreated, so the views bound in onCreateDialog already
     * exist here. Missing argument keys default to false or to an empty string.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            setComplete = arguments.getBoolean("setComplete", false);
            // The key "dynmaic" must match the spelling written at the setCompleteBundle and
            // downloadCompleteBundle builders, or dynamic silently reads as false.
            dynamic = arguments.getBoolean("dynmaic", false);
            categoryName = arguments.getString("categoryName", "");
            downloadComplete = arguments.getBoolean("downloadComplete", false);
            collectComplete = arguments.getBoolean("collectComplete", false);
            unitId = arguments.getString("unitId", "");
            fromAvatar = arguments.getBoolean("fromAvator", false);
        }
        loadText.setText("0%");
        try {
            // The loading GIF plays at 0.8 speed from 1800 ms into the animation. If loading
            // throws an IOException, gifDrawable stays null and onDismiss skips stopping it.
            GifDrawable gifFromResource = new GifDrawable(getResources(), R.drawable.load);
            gifDrawable = gifFromResource;
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.setImageDrawable(gifFromResource);
            gifFromResource.setSpeed(0.8f);
            gifFromResource.seekTo(1800);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Example: a bundle with both setComplete and collectComplete set to true shows only the
        // set screen. With no flag set, the dialog stays in progress mode and is updated through
        // showLoadingText.
        if (setComplete) {
            showSetSuccess();
        } else if (collectComplete) {
            showCollectSuccess();
        } else if (downloadComplete) {
            showDownloadSuccess(dynamic, categoryName);
        }
    }

    /**
     * The window is made transparent and fills the screen, and on API 28 and later it extends into
     * short-edge display cutouts.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // 这句话加上就能全屏显示
            window.getDecorView().setPadding(0, 0, 0, 0);
            // 设置背景全透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(lp);
        }

        // Inflating with a null root drops the layout root's own params; the window params set
        // above size the dialog instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fg_progress_download_dialog, null);
        loadingIcon = view.findViewById(R.id.iv_rotate);
        loadText = view.findViewById(R.id.tv_load);
        descText = view.findViewById(R.id.tv_desc);
        changeText = view.findViewById(R.id.tv_change);
        GradientDrawable drawable = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.color_06), getResources().getColor(R.color.color_06),
                0, 22f);
        changeText.setBackgroundDrawable(drawable);
        // Logs a click, asks the home screen to switch its top tab to position 2, then dismisses;
        // onDismiss clears the pending timeout.
        changeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtils.onEvent("details_page_set_wallpaper_successful_head_poetrait_click");
                ET_HomeSpecialLogic event = new ET_HomeSpecialLogic(ET_HomeSpecialLogic.TASKID_CHANGE_TOP_TAB);
                event.pos = 2;
                EventBus.getDefault().post(event);
                dismissAllowingStateLoss();
            }
        });
        noAdLayout = view.findViewById(R.id.rl_no_ad);
        adContainer = view.findViewById(R.id.frame_ad_container);

        ImageView close = view.findViewById(R.id.iv_close);
        // The quit event is logged only in set mode. The pending auto-dismiss is removed before
        // dismissing.
        close.setOnClickListener(v -> {
            if (setComplete) {
                EventUtils.onEvent("details_page_set_wallpaper_successful_quit");
            }
            handler.removeMessages(MSG_AUTO_DISMISS);
            dismissAllowingStateLoss();
        });
        successHint = view.findViewById(R.id.tv_success_hint);
        adRootLayout = view.findViewById(R.id.rl_ad_root);
        adLayout = view.findViewById(R.id.rl_ad);
        // Taps during progress are ignored. After any success method has run, a tap dismisses the
        // dialog and cancels the timer.
        view.setOnClickListener(view1 -> {
            if (downloadDone) {
                handler.removeMessages(MSG_AUTO_DISMISS);
                dismissAllowingStateLoss();
            }
        });

        dialog.setContentView(view);
        // Neither Back nor a touch outside closes the dialog; only the close button, the change
        // entry, a tap after success or a timeout does.
        dialog.setCancelable(false);// 不可用Back键取消
        dialog.setCanceledOnTouchOutside(false);// 不可触摸外面取消
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                // 按返回键操作并且不让dialog消失
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // 默认返回 false 不拦截
                return false;
            }
        });
        // The 30-second limit starts when the dialog is created, not when it completes. A progress
        // screen that never gets a success call therefore closes after 30 s.
        handler.sendEmptyMessageDelayed(MSG_AUTO_DISMISS, AUTO_DISMISS_DELAY);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removing the pending message here stops a leftover 30 s or 2 s message from firing on a
        // dialog that is already gone.
        if (handler != null) {
            handler.removeMessages(MSG_AUTO_DISMISS);
        }
        if (gifDrawable != null) {
            gifDrawable.pause();
            gifDrawable.stop();
        }
    }

    /**
     * Set-mode arguments. This builder stores no "fromAvator" or "unitId" key.
     */
    public static Bundle setCompleteBundle(boolean setComplete, boolean dynamic, String categoryName) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("setComplete", setComplete);
        bundle.putBoolean("dynmaic", dynamic);
        bundle.putString("categoryName", categoryName);
        return bundle;
    }

    /**
     * Download-mode arguments for the non-avatar path, so fromAvatar reads as false and an ad may
     * load.
     */
    public static Bundle downloadCompleteBundle(boolean downloadComplete, boolean dynamic, String categoryName) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("downloadComplete", downloadComplete);
        bundle.putBoolean("dynmaic", dynamic);
        bundle.putString("categoryName", categoryName);
        return bundle;
    }

    /**
     * Collect mode without a unit, so showCollectSuccess uses AD_UNIT_COLLECT.
     */
    public static Bundle collectCompleteBundle(boolean collectComplete) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("collectComplete", collectComplete);
        return bundle;
    }

    /**
     * The caller passes a preformatted string such as "45%". It is drawn at 36sp, against the 24sp
     * used by the completion screens. Before the views are bound the call does nothing.
     */
    public void showLoadingText(String percent) {
        if (loadText != null) {
            loadText.setVisibility(View.VISIBLE);
            descText.setVisibility(View.VISIBLE);
            loadText.setText(percent);
            loadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f);
        }
    }

    /**
     * The parameters, not the fields, choose the event type and category. For avatar downloads no
     * ad is ever loaded, even when ads are enabled, and the 2 s auto-dismiss runs instead.
     */
    public void showDownloadSuccess(boolean dynamic, String categoryName) {
        downloadDone = true;
        if (loadText != null) {
            loadingIcon.setImageResource(R.drawable.icon_download_complete);
            loadText.setText(getResources().getString(R.string.download_complete));
            loadText.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);
            loadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        }
        if(fromAvatar){
            EventUtils.onCategoryEvent("head_poetrait_details_page_download_successful", categoryName);
        }else {
            EventUtils.onTypeEvent("details_page_download_successful", dynamic ? FragmentConstants.TYPE_DYNAMIC : FragmentConstants.TYPE_STATIC, categoryName);
        }
        successHint.setText(getResources().getString(R.string.download_complete));
        PrefStore userPrefStore = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
        boolean isVip = userPrefStore.getBoolean("isVip", false);
        if (AdManager.getInstance().isAdEnabled() && !isVip) {
            if(fromAvatar){
                handler.sendEmptyMessageDelayed(MSG_AUTO_DISMISS, 2000);
                noAdLayout.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.GONE);
            }else {
                noAdLayout.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
                loadNativeAd(adLayout, adRootLayout, FragmentConstants.AD_UNIT_DOWNLOAD);
            }
        } else {
            // 不显示广告时候  2s
            handler.sendEmptyMessageDelayed(MSG_AUTO_DISMISS, 2000);
            noAdLayout.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
        }

    }

    /**
     * 加载广告View
     *
     * @param adLayout     广告容器
     * @param adRootLayout 广告外层容器
     * @param unitid       广告id
     */
    private void loadNativeAd(RelativeLayout adLayout, RelativeLayout adRootLayout, String unitid) {
        // The ad and VIP conditions are checked again here, so nothing loads if either state
        // differs from the caller's check.
        PrefStore userPrefStore = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
        boolean isVip = userPrefStore.getBoolean("isVip", false);
        if (AdManager.getInstance().isAdEnabled() && !isVip) {
            // A cached ad is taken from the cache once it shows or fails to show, so the same
            // cached response is not reused.
            if (AdManager.getInstance().hasCachedAd(unitid)) {
                AdNativeExpressResponse adNativeExpressResponse = (AdNativeExpressResponse) AdManager.getInstance().getCachedAd(unitid);
                adNativeExpressResponse.show(adLayout, new AdNativeExpressResponse.AdNativeExpressInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdManager.getInstance().removeCachedAd(unitid);
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdDismiss(AdNativeExpressResponse nativeResponse) {
                        // Closing the ad hides the whole ad root, which leaves the success hint
                        // without an ad.
                        adRootLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdShowError(int code, String message) {
                        AdManager.getInstance().removeCachedAd(unitid);
                    }
                });
            } else {
                // The requested width is the screen width less 30dp on each side, in dp. For
                // example, at 1080 px and density 3, padding is 90 px and 1080 - 180 = 900 px,
                // which gives 300 dp.
                float width = UIUtil.getScreenWidth(getActivity());
                float padding = ScreenUtils.dp2px(getActivity(), 30f);
                float adWidth = ScreenUtils.px2dp(getActivity(), width - 2 * padding);
                try {
                    // One ad is requested and the first list entry is shown. If the request
                    // throws, the stack trace is printed and the ad container stays visible but
                    // empty.
                    AdManager.getInstance().loadExpressAd(getActivity(), unitid, adWidth, 1, new PermissionReasonListLoadCallback() {
                                @Override
                                public void onAdLoaded(List<AdManager.ExpressAd> list) {
                                    nativeAd = list.get(0);
                                    nativeAd.show(adLayout);
                                }

                                @Override
                                public void onAdClose(String s) {
                                    super.onAdClose(s);
                                    adRootLayout.setVisibility(View.GONE);
                                }
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

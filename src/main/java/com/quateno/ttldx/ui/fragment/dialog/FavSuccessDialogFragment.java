/*
 * Shows a full-screen dialog that the user cannot cancel, with a native express ad for the fixed
 * unit eventL507 and two controls that both dismiss it. onCreateDialog inflates the layout and
 * binds the ad container and buttons. onActivityCreated runs after it, wires the buttons and
 * requests the ad, which fills the container when it loads. onDestroy releases any ad that was
 * shown.
 */
package com.quateno.ttldx.ui.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.quateno.project.R;
import com.quateno.ttldx.sdk.PermissionReasonListLoadCallback;
import com.qb.adsdk.AdManager;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class FavSuccessDialogFragment extends DialogFragment {

    public static final String TAG = "FavSuccessDialogFragment";

    /**
     * Filled by the ad callback; closeButton and okButton share a single dismiss listener.
     */
    private ViewGroup adContainer;
    private ImageView closeButton;
    private TextView okButton;

    //广告
    private AdManager.ExpressAd nativeAd;

    /**
     * 加载原生广告
     */
    @SuppressLint("LongLogTag")
    private void loadAd() {
        // Same width rule as the countdown dialog: UIUtil.getScreenWidth minus a 30dp margin on each side, sent in
        // dp.
        float adCanUseWidth = UIUtil.getScreenWidth(getActivity()) - ScreenUtils.dp2px(getActivity(), 30f) * 2;

        AdManager.getInstance().loadExpressAd(getActivity(), AppConstants.eventL507, ScreenUtils.px2dp(getActivity(), adCanUseWidth), 1, new PermissionReasonListLoadCallback() {
            @Override
            public void onAdLoaded(List<AdManager.ExpressAd> list) {
                Log.d(TAG, "NativeExpressAd onAdLoad");
                // Only the first ad is used; the list must hold at least one.
                AdManager.ExpressAd ad = list.get(0);
                // An ad that arrives after onDestroy is released here, because nothing else holds
                // it.
                if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    ad.destroy();
                    return;
                }
                // Saved so that onDestroy can destroy it.
                nativeAd = ad;

                nativeAd.show(adContainer);
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The state-loss dismiss avoids an exception when a tap lands after the host's state is
        // saved.
        View.OnClickListener okClickListener = view -> {dismissAllowingStateLoss();};

        closeButton.setOnClickListener(okClickListener);
        okButton.setOnClickListener(okClickListener);

        // Runs after onCreateDialog, so adContainer is already bound when the ad shows.
        loadAd();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_fav_success, null);

        //广告容器
        adContainer = (ViewGroup) view.findViewById(R.id.frame_ad_container);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        okButton = (TextView) view.findViewById(R.id.tv_ok);

        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        // Cancel, outside touch and Back are all blocked, so the dialog closes only through its
        // two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the Back press; every other key returns false and is
                // handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when no ad loaded, or when the callback destroyed a late ad itself.
        if (nativeAd !=null){
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Holds no arguments; the dialog has no per-instance settings.
     */
    public static FavSuccessDialogFragment newInstance() {
        Bundle args = new Bundle();
        FavSuccessDialogFragment fragment = new FavSuccessDialogFragment();

        fragment.setArguments(args);
        return fragment;
    }
}

/*
 * Shows a full-screen success dialog that the user cannot cancel, with a native express ad whose
 * unit depends on the function type. onCreateDialog binds the views. onActivityCreated then reads
 * the arguments, wires both buttons to one listener and loads the ad. For video, that listener
 * dismisses only when the phone permissions are granted; otherwise it asks for them and schedules
 * a follow-up check. onDestroy releases the ad.
 */
package com.quateno.ttldx.ui.fragment.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.quateno.project.R;
import com.quateno.ttldx.sdk.PermissionReasonListLoadCallback;
import com.quateno.utils.EventUtils;
import com.qb.adsdk.AdManager;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能设置成功弹框
 */
public class FuncSetSuccessDialogFragment extends DialogFragment implements  EasyPermissions.PermissionCallbacks {

    /**
     * Request code passed with the phone permission request.
     */
    private static final int REQUEST_PHONE_PERMISSIONS = 321;
    public static final String TAG = "FuncSetSuccessDialogFragment";

    private ViewGroup adContainer;
    private ImageView closeButton;
    private TextView okButton;

    public static final String ARG_AUTO = "auto";
    private static final String ARG_FUN_TYPE = "ARG_FUN_TYPE";
    public final static int TYPE_RING = 0;
    public final static int TYPE_WALLPAPER = 1;
    public final static int TYPE_VIDEO = 2;
    /**
     * Stays 0 (TYPE_RING) when there are no arguments; with arguments but no type key it becomes
     * TYPE_VIDEO.
     */
    public int funType;

    //广告
    private AdManager.ExpressAd nativeAd;
    //自动弹出该Dialog
    protected boolean autoMode;

    /**
     * 加载原生广告
     */
    @SuppressLint("LongLogTag")
    private void loadAd() {
        float adCanUseWidth = UIUtil.getScreenWidth(getActivity()) - ScreenUtils.dp2px(getActivity(), 30f) * 2;

        AdManager.getInstance().loadExpressAd(getActivity(), getAdUnitId(funType), ScreenUtils.px2dp(getActivity(), adCanUseWidth), 1, new PermissionReasonListLoadCallback() {
            @Override
            public void onAdLoaded(List<AdManager.ExpressAd> list) {
                Log.d(TAG, "NativeExpressAd onAdLoad");
                // Expects a non-empty list; only the first ad is kept.
                AdManager.ExpressAd ad = list.get(0);
                // A late ad arrives after onDestroy, so it is released here.
                if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    ad.destroy();
                    return;
                }
                nativeAd = ad;

                nativeAd.show(adContainer);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null){
            // Both keys are always written by newInstance; the defaults apply only if the
            // arguments come from elsewhere.
            autoMode = bundle.getBoolean(ARG_AUTO, false);
            funType = bundle.getInt(ARG_FUN_TYPE, TYPE_VIDEO);
        }

        // The close and OK buttons share this listener, so closing a video dialog also runs the
        // permission check.
        View.OnClickListener okClickListener = view -> {
          if (funType == TYPE_VIDEO){
              EventUtils.onEvent("set_show_completed_ok_click");
              // Both CALL_PHONE and READ_PHONE_STATE must be granted; the check uses the
              // application context.
              if ((ContextCompat.checkSelfPermission(LibraryApplication.getAppContext(), Manifest.permission.CALL_PHONE)) == PackageManager.PERMISSION_GRANTED
                      && (ContextCompat.checkSelfPermission(LibraryApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE)) == PackageManager.PERMISSION_GRANTED) {

                  dismissAllowingStateLoss();
              } else {
                  // Asks for both permissions through the activity, so the system delivers the
                  // answer to the activity, not to this fragment.
                  ActivityCompat.requestPermissions(getActivity(),
                          new String[]{Manifest.permission.CALL_PHONE,Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_PERMISSIONS);
                  // The Handler is created on the click thread's looper and runs
                  // PermissionCheckRunnable with this fragment after 800 ms, whatever the user has
                  // answered by then.
                  new Handler().postDelayed(new PermissionCheckRunnable(this), 800);
              }

          }else {
              // Ring and wallpaper types close without any permission check.
              dismissAllowingStateLoss();
          }
        };

        closeButton.setOnClickListener(okClickListener);
        okButton.setOnClickListener(okClickListener);

        loadAd();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_function_success, null);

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

        // With the key listener below, only the button listener can close this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallows the Back press; all other keys are left to the default handling.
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
        if (nativeAd !=null){
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Non-automatic variant; it stores autoMode as false.
     */
    public static FuncSetSuccessDialogFragment newInstance( int ptype) {
        return newInstance(false,ptype);
    }

    public static FuncSetSuccessDialogFragment newInstance(boolean autoMode,int ptype) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_AUTO, autoMode);
        args.putInt(ARG_FUN_TYPE, ptype);
        FuncSetSuccessDialogFragment fragment = new FuncSetSuccessDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ring maps to eventL701 and wallpaper to eventL601; TYPE_VIDEO and any other value fall back
     * to eventL501.
     */
    public  String getAdUnitId(int type) {
        if (type == TYPE_RING) {
            return AppConstants.eventL701;

        } else if (type == TYPE_WALLPAPER) {
            return AppConstants.eventL601;
        }
        return AppConstants.eventL501;
    }

    /**
     * Required by EasyPermissions.PermissionCallbacks; neither callback takes any action.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
    }
}

/*
 * Checks a server for a newer app version, offers it in a dialog, and either installs an already
 * downloaded apk or starts NotificationService to download it. checkUpdate records the silent flag
 * and opens the preferences, then fetchLatestVersion requests the version info. On success,
 * fetchLatestVersion stores it in AppVersionHolder and in the preferences, then calls
 * showUpdateDialogIfNeeded. That method decides whether to call showUpdateDialog, whose buttons
 * lead either to installApk or openApkWithViewIntent, or to the download service. The single
 * instance shares static contexts that each getInstance call replaces. The install and dialog
 * paths use the current dialog, the silent flag and the preferences object set by checkUpdate.
 */
package com.quateno.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util.AppUtils;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.http.bean.BN_Exception;
import com.quateno.bean.system.BN_AppVersion;
import com.quateno.project.R;
import com.quateno.utils.EventUtils;
import com.quateno.utils.PermissionUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import app.api.config.ConfigRequests;

/*检测，下载，安装版本*/
public class UpgradeManager {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static UpgradeManager instance;
    /**
     * Replaced on every getInstance call, so preferences and intents all use the application
     * context of whichever context was passed last.
     */
    private static Context appContext;
    /**
     * The context passed last, held weakly so a closed screen can be collected; the dialog is
     * built on it.
     */
    private static WeakReference<Context> screenContext;

    /**
     * Set to true when the server reports an enabled version; nothing in this class sets it back
     * to false.
     */
    public static boolean isUpdateAvailable = false;

    /**
     * Set by each checkUpdate call. In silent mode the no-update toast is skipped, and a declined
     * non-forced version is remembered and not offered again.
     */
    private boolean isSilent;
    /**
     * Assigned only in checkUpdate, so checkUpdate must run before fetchLatestVersion or any
     * dialog button uses it.
     */
    private SharedPreferences sp;

    /**
     * Holds the dialog currently shown; its dismiss listener clears it back to null.
     */
    public Dialog dialog;

    /*静默下载，弹框提升升级*/
    private void showUpdateDialogIfNeeded() {
        //    上次保存的版本号
        String versionName = sp.getString(appContext.getResources().getString(R.string.versionName), "");
        // The saved name is the version the user last declined in silent mode, or empty if none
        // was declined.
        Log.i("", "当前获取的版本：" + AppVersionHolder.appVersion.getVersion() + "保存的版本：" + versionName);
        // A non-forced upgrade found by a silent check is shown only when the fetched version
        // differs from the declined one. For example, declined "2.1" and fetched "2.1" shows
        // nothing, while fetched "2.2" shows the dialog. Forced upgrades and non-silent checks
        // always show it.
        if (!AppVersionHolder.appVersion.isForcedUpgrade() && isSilent) {
//            保存的版本和获取的版本不等
            if (versionName.equals("") || !versionName.equals(AppVersionHolder.appVersion.getVersion())) {
                showUpdateDialog();
            }
        } else {
//        获取的是否强制更新
            showUpdateDialog();
        }
    }

    public static UpgradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        // Both contexts are refreshed even when the instance already exists, so the dialog
        // attaches to the most recent screen.
        appContext = context.getApplicationContext();
        screenContext = new WeakReference<>(context);
        return instance;
    }

    private static Context getScreenContext() {
        return screenContext == null ? null : screenContext.get();
    }

    /*弹框提示升级信息*/
    private void showUpdateDialog() {
        // Closes any dialog already open, so at most one update dialog is shown at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        final Context screen = getScreenContext();
        // Shows nothing if the last screen has been collected, since a dialog needs a live screen
        // context.
        if (screen == null) {
            return;
        }
        final View contentView = LayoutInflater.from(screen).inflate(R.layout.dialog_download, null);
        dialog = new Dialog(screen, R.style.TransparentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The dismiss callback can arrive after a newer dialog has replaced this one, so
                // the field is cleared only if it still points at the dialog being dismissed.
                if (dialog == dialogInterface) {
                    dialog = null;
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        dialogWindow.setAttributes(lp);

        View viewBottom = contentView.findViewById(R.id.view_bottom);
        // Corner radius in pixels, for example 8 × density 3.0 = 24.
        int dialog_corner = (int) (8 * ScreenUtils.getDensity(appContext));
        viewBottom.setBackgroundDrawable(DrawableFactory.create(appContext,
                DrawableFactory.Shape.RECTANGLE,
                appContext.getResources().getColor(R.color.color_05),
                appContext.getResources().getColor(R.color.color_05),
                0, new float[]{0, 0, 0, 0, dialog_corner, dialog_corner, dialog_corner, dialog_corner}));
        LinearLayout ll_progress = (LinearLayout) contentView.findViewById(R.id.ll_progress);
        LinearLayout ll_bottom = (LinearLayout) contentView.findViewById(R.id.ll_bottom);
        TextView tv_update_cancel = (TextView) contentView.findViewById(R.id.tv_update_cancel);
        TextView tv_update = (TextView) contentView.findViewById(R.id.tv_update);
        ll_bottom.setVisibility(View.VISIBLE);
        ll_progress.setVisibility(View.GONE);
        TextView tvVersion = contentView.findViewById(R.id.tv_version);
        TextView tvDesc = contentView.findViewById(R.id.tv_desc);
        tvVersion.setText("V" + AppVersionHolder.appVersion.getVersion());
        // Newlines are turned into <br> because Html.fromHtml collapses plain line breaks into
        // spaces.
        tvDesc.setText(Html.fromHtml(AppVersionHolder.appVersion.getRemark().replaceAll("\n", "<br>")));
//        强制升级，不允许取消
        if (AppVersionHolder.appVersion.isForcedUpgrade()) {
            tv_update_cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
        }
//        不升级，dialog取消
        tv_update_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtils.onEvent(LibraryApplication.getAppContext(), "unforced_upgrade_button_not_to_upgrade");
                dialog.dismiss();
//              静默下载，不升级后保存版本
                if (isSilent) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(appContext.getResources().getString(R.string.versionName), AppVersionHolder.appVersion.getVersion());
                    editor.commit();
                }
            }
        });

//        下载升级包响应
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
//                 强制弹窗（点击升级）
                if (AppVersionHolder.appVersion.isForcedUpgrade()) {
                    EventUtils.onEvent(LibraryApplication.getAppContext(), "forced_to_upgrade_button_upgrade");
                } else {
//                非强制弹窗（点击升级）
                    EventUtils.onEvent(LibraryApplication.getAppContext(), "unforced_upgrade_button_upgrade");
                }
//                呼起下载
                String path = LibraryApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
                String name = AppVersionHolder.appVersion.getVersion() + ".apk";
                File file = new File(path, name);
                // The file existing is not enough: the saved completion flag must also be true
                // before the apk is installed; otherwise it is downloaded again.
                boolean isSuccess = sp.getBoolean(appContext.getResources().getString(R.string.download_complete_flag), false);
                Log.i("", "是否下载完整：" + isSuccess + " 文件是否存在：" + file.exists());
//                先判断文件是否存在，然后判断是否下载成功
                if (file.exists() && isSuccess) {
//                    根据build获得版本号
                    // Above API 24 the install intent is used; at 24 and below the apk is opened
                    // through a view intent.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        installApk(file.getAbsolutePath());
                    } else {
                        openApkWithViewIntent(file.getAbsolutePath());
                    }
//                    强制更新点击升级直接安装
                    if (AppVersionHolder.appVersion.isForcedUpgrade()) {
                        // About 500 ms after the installer is launched, a forced upgrade ends this
                        // process, so the current version does not keep running.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        }, 500);
                    }
                } else {
//                    文件不存在或者下载失败都通知下载
                    Intent updateService = new Intent(appContext, NotificationService.class);
                    appContext.startService(updateService);
                }
            }
        });
        dialog.show();
//        如果是强制更新
        if (AppVersionHolder.appVersion.isForcedUpgrade()) {
            EventUtils.onEvent(LibraryApplication.getAppContext(), "forced_to_upgrade_view");
        } else {
            EventUtils.onEvent(LibraryApplication.getAppContext(), "unforced_upgrade_view");
        }
    }


    /*
     *检测更新
     * @param isSilent  是否是静默检测更新 true静默 false 非静默
     * */
    public void checkUpdate(boolean isSilent) {
        // The flag and preferences must be set before the request, because the response callback
        // reads both.
        this.isSilent = isSilent;
        sp = appContext.getSharedPreferences("sugarBean", Context.MODE_PRIVATE);
        fetchLatestVersion();

    }


    /*获取版本升级信息*/
    public void fetchLatestVersion() {
        // Falls back to the application context when the last screen has been collected, so the
        // request still runs.
        Context requestContext = getScreenContext();
        if (requestContext == null) {
            requestContext = appContext;
        }

        ConfigRequests.requestUpgradeInfo(requestContext, AppUtils.getVersionName(LibraryApplication.getAppContext()), new ResultSubscriber<BN_AppVersion>(requestContext) {
            @Override
            protected void onSuccess(BN_AppVersion appVersion) {
                // A null or disabled version counts as no update.
                if (appVersion != null && appVersion.isEnabled()) {
                    UpgradeManager.isUpdateAvailable = true;
//                      保存版本信息
                    AppVersionHolder.setAppVersion(appVersion);
                    // The stored fields are copied into the preferences before the dialog is
                    // considered.
                    if (AppVersionHolder.appVersion != null) {
//                        保存版本信息到share中
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("versionName_v", AppVersionHolder.appVersion.getVersion());
                        editor.putString("updateLog_v", AppVersionHolder.appVersion.getRemark());
                        editor.putString("downloadUrl_v", AppVersionHolder.appVersion.getDownloadUrl());
                        editor.putBoolean("updateInstall_v", AppVersionHolder.appVersion.isForcedUpgrade());
                        editor.putString("size_v", AppVersionHolder.appVersion.getSize());
                        editor.commit();
                        // The dialog is not rebuilt while one is already showing.
                        if (UpgradeManager.isUpdateAvailable && (dialog == null || !dialog.isShowing())) {
                            UpgradeManager.this.showUpdateDialogIfNeeded();
                        }
                    }
                } else {
                    if (!UpgradeManager.this.isSilent) {
                        ToastUtil.show(LibraryApplication.getAppContext(), "暂无版本更新！");
                    }
                }
            }

            @Override
            protected void onApiError(BN_Exception exception) {
                // API errors are shown as a toast even in silent mode.
                ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
            }
        }, false, null);
    }

    /**
     * 安装apk
     *
     * @param savePath apk路径
     */
    private void installApk(String savePath) {
        File file = new File(savePath);
        if (!file.exists()) {
            return;
        }

        PermissionUtils.setMonUsingReason(true);

        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //ContentUri方式处理
        Uri contentUri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileprovider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        appContext.startActivity(intent);
    }


    /**
     * 以VIEW方式打开apk
     *
     * @param savePath apk路径
     */
    private void openApkWithViewIntent(String savePath) {
        // Same steps as installApk, except the apk is handed to ACTION_VIEW instead of
        // ACTION_INSTALL_PACKAGE.
        File file = new File(savePath);
        if (!file.exists()) {
            return;
        }

        PermissionUtils.setMonUsingReason(true);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileprovider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        appContext.startActivity(intent);
    }
}

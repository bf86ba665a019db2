/*
 * Runs the app-upgrade flow as a started service. onStartCommand rebuilds the target version from
 * values stored in the "sugarBean" preferences, opens TranslucentActivity, and starts a
 * DownloadTask that streams the APK into the app's external Downloads folder through an OkHttp
 * call. Each chunk posts an ET_Update with TASKID_DOWNLOAD_REFRESH on EventBus. The main-thread
 * subscriber passes it on as TASKID_REFRESH for the dialog; at 100 percent it sets the completion
 * flag, launches the package installer and schedules a tappable "downloaded" notification. A
 * connectivity receiver cancels the call when the network drops and reruns the same task when it
 * returns, unless the flag already says complete.
 */
package com.quateno.upgrade;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.common.android.library_common.log.Logger;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.PathUtil;
import com.common.android.library_common.network.ApiClient;
import com.quateno.bean.eventtypes.ET_Update;
import com.quateno.bean.system.BN_AppVersion;
import com.quateno.project.R;
import com.quateno.utils.DateUtils;
import com.quateno.utils.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NotificationService extends Service {

    /**
     * Message codes for messageHandler. handleMessage has branches only for MSG_PROGRESS,
     * MSG_CANCEL_NOTIFY and MSG_INSTALL; any other code falls to the default branch and is
     * ignored.
     */
    private static final int MSG_START = 0;
    private static final int MSG_RETRY = 1;
    private static final int MSG_PROGRESS = 3;
    private static final int MSG_CANCEL_NOTIFY = 4;
    private static final int MSG_INSTALL = 5;
    /**
     * The shared status-bar notification, posted under id 0 by every notify call here. MSG_INSTALL
     * replaces it with a new object, so later updates change the replacement.
     */
    Notification notification;
    IntentFilter connectivityFilter;
    /**
     * Set to the service itself in onCreate. Every preference, toast and startActivity call goes
     * through it, so it must not be used before onCreate.
     */
    Context appContext;
    /**
     * Kept so the network receiver can cancel this instance on disconnect and start it again on
     * reconnect.
     */
    private DownloadTask downloadTask;
    // 主线程Handler
    // 用于更新下载进度通知、取消通知及提示安装
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created while the service is constructed on the main thread, so
            // notification and toast work here runs on the UI thread.
            switch (msg.what) {
                case MSG_PROGRESS:
                    // MSG_PROGRESS expects the percent under "result" and the byte count under
                    // "fileTotalSize" in the message bundle; a missing key reads as 0.
                    int percent = msg.getData().getInt("result");
                    final int fileTotalSize = msg.getData().getInt("fileTotalSize");
                    // For a forced upgrade the status bar is left alone, and the percent goes to
                    // the dialog as a TASKID_REFRESH event instead.
                    if (appVersion.isForcedUpgrade()) {
                        ET_Update eT_Update = new ET_Update(ET_Update.TASKID_REFRESH);
                        eT_Update.progress = percent;
                        EventBus.getDefault().post(eT_Update);
                    } else {
                        // 更新进度
                        RemoteViews contentView = new RemoteViews(appContext.getPackageName(), R.layout.notification_version);
                        notification.contentView = contentView;
                        contentView.setTextViewText(R.id.n_process_per, percent + "%");
                        // 更新进度条
                        contentView.setProgressBar(R.id.n_progress, 100, percent, false);
                        // 显示下载时间
                        contentView.setTextViewText(R.id.n_time, DateUtils.formatCurrentTime());

                        String fileSize = PathUtil.formatFileSize(fileTotalSize);//文件总大小
                        if (!TextUtils.isEmpty(fileSize)) {
                            // Drops the last two characters of the formatted size and parses the
                            // rest as megabytes. This relies on formatFileSize ending in a
                            // two-character unit; with any other suffix length parseDouble throws.
                            double downLoadMb = Double.parseDouble(fileSize.substring(0, fileSize.length() - 2));
                            double textSize = downLoadMb * percent / 100;
                            BigDecimal decimal = new BigDecimal(textSize);  //并保留一位位小数点
                            // Rounds the downloaded share half-up to one decimal. For example, a
                            // size of 20.0 at 37 percent gives 7.4, shown as 7.4M/ followed by the
                            // formatted size.
                            final double result = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            contentView.setTextViewText(R.id.n_process_per_total, result + "M/" + fileSize);
                        }
                        notificationManager.notify(0, notification);
                    }
                    //当进度为100时
                    if (percent == 100) {
                        Toast.makeText(appContext, "下载完成", Toast.LENGTH_SHORT).show();
                        //标记下载完成
                        SharedPreferences sharedPreferences = appContext.getSharedPreferences("sugarBean", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean(appContext.getResources().getString(R.string.download_complete_flag), true);
                        // commit writes synchronously, so the flag is on disk before the installer
                        // takes focus. onStartCommand and the network receiver both read it to
                        // decide whether to download again.
                        editor.commit();
                        // From Android 7.0 (N) on, a file: URI handed to another app is rejected.
                        // So the FileProvider path is used there, and the plain file URI only
                        // below it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            installApkWithProvider(apkFilePath);
                        } else
                            installApkDirect(apkFilePath);
                        messageHandler.sendEmptyMessageDelayed(MSG_INSTALL, 500);
                    }

                    break;

                // This message is posted with a delay after a disconnect and on destroy. The null
                // check covers the case where no notification manager was ever fetched.
                case MSG_CANCEL_NOTIFY:
                    if (notificationManager != null)
                        notificationManager.cancel(0);
                    break;
                case MSG_INSTALL:
                    // Returns without posting when no notification was ever built. notification is
                    // only assigned in showDownloadNotification and in this branch.
                    if (notification == null) return;

                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.contentView = null;

                    // 点击安装PendingIntent
                    Intent installIntent = buildInstallIntent(apkFilePath);

                    //安装包不存在时使用只带文件路径的空Intent
                    if (null == installIntent) {
                        installIntent = new Intent();
                        installIntent.putExtra("apkFilePath", apkFilePath);

                    }
                    // Request code 0 with FLAG_UPDATE_CURRENT means a repeat of this branch reuses
                    // the same PendingIntent and replaces its extras.
                    PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Android 8.0 (O) and later need a channel, so the "update" channel is created
                    // with high importance first. Older versions use the plain Notification
                    // constructor.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createNotificationChannel("update", "update", NotificationManager.IMPORTANCE_HIGH);
                        notification = new Notification.Builder(appContext, "update").setSmallIcon(R.drawable.app_icon).setContentTitle(getResources().getString(com.qq.e.R.string.app_name) + "已下载完成").setWhen(System.currentTimeMillis()).build();
                    } else {
                        notification = new Notification(R.drawable.app_icon, getResources().getString(com.qq.e.R.string.app_name) + "已下载完成", System.currentTimeMillis());
                    }
                    notification.contentIntent = contentIntent;
                    // Posting under id 0 replaces the progress notification with the finished one.
                    notificationManager.notify(0, notification);

                    break;
                default:
                    break;
            }
        }
    };
    private String apkFileName;
    private String apkFilePath;
    private NotificationManager notificationManager;
    private boolean downloadPaused;
    /**
     * Receives the CONNECTIVITY_ACTION broadcasts registered in onCreate. It pauses by cancelling
     * the running call and resumes by running downloadTask on a new thread, which writes the file
     * again from byte zero.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ApiClient.isNetworkAvailable(context)) {
                //恢复下载
                if (downloadPaused) {
                    downloadPaused = false;
                    //读取标记文件 判断文件是否下载完整
                    SharedPreferences sharedPreferences = context.getSharedPreferences("sugarBean", MODE_PRIVATE);
                    // This flag decides whether a reconnect restarts the download. onStartCommand
                    // sets it to false, and reaching 100 percent sets it to true.
                    boolean complete = sharedPreferences.getBoolean(context.getResources().getString(R.string.download_complete_flag), false);
                    Log.i("", "是否下载完整：" + complete);
                    if (!complete) {
                        new Thread(downloadTask).start();
                    }
                }
            } else {
                //网络断开，标记下载已暂停
                downloadPaused = true;
                if (downloadTask != null)
                    downloadTask.cancel();
                // Clears the status-bar notification 1.5 seconds after the disconnect, so no stale
                // progress bar stays up while paused.
                messageHandler.sendEmptyMessageDelayed(MSG_CANCEL_NOTIFY, 1500);
            }
        }
    };
    /**
     * Rebuilt in each onStartCommand from stored preferences. The progress branch reads it to
     * choose between updating the notification and updating the dialog.
     */
    private BN_AppVersion appVersion;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here lets onEventMainThread receive progress posted from the OkHttp callback
        // thread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        appContext = this;
        //初始化下载网络监听广播
        connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, connectivityFilter);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
        //下载中途取消或服务被终止，清除通知，防止通知不消失
        messageHandler.sendEmptyMessageDelayed(MSG_CANCEL_NOTIFY, 600);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Update update) {
        // Only TASKID_DOWNLOAD_REFRESH is handled. The TASKID_REFRESH events this method posts
        // also arrive here and fail this check, so they do not loop.
        if (update.taskId == ET_Update.TASKID_DOWNLOAD_REFRESH) {
            int result = update.result;
            Logger.debug("TASKID_DOWNLOAD_REFRESH", result + "");
            int size = update.fileTotalSize;
            ET_Update eT_Update = new ET_Update(ET_Update.TASKID_REFRESH);
            eT_Update.progress = result;
            eT_Update.fileTotalSize = size;
            // Every progress step goes to TranslucentActivity, which keeps only increasing values.
            EventBus.getDefault().post(eT_Update);
            if (result == 100) {
                // The manager is still null if showDownloadNotification never ran, so it is
                // fetched here before cancelling id 0.
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                }
                notificationManager.cancel(0);
                Toast.makeText(appContext, "下载完成", Toast.LENGTH_SHORT).show();
                SharedPreferences sharedPreferences = appContext.getSharedPreferences("sugarBean", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(appContext.getResources().getString(R.string.download_complete_flag), true);
                editor.commit();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    installApkWithProvider(apkFilePath);
                } else
                    installApkDirect(apkFilePath);
                messageHandler.sendEmptyMessageDelayed(MSG_INSTALL, 500);

            }

        }
    }

    //显示更新对话框并开始下载
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //在未下载完成时显示
        //1.读取标记文件
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("sugarBean", MODE_PRIVATE);
        // Called on each startService and decides whether to start a download. Every path,
        // including the early exits, returns the default result from super.onStartCommand.
        boolean complete = sharedPreferences.getBoolean(appContext.getString(R.string.download_complete_flag), false);
        //获取版本信息
        appVersion = new BN_AppVersion();
        // Missing values default to empty strings and false. An unset version name therefore
        // yields a file named ".apk".
        appVersion.setVersion(sharedPreferences.getString("versionName_v", ""));
        appVersion.setRemark(sharedPreferences.getString("updateLog_v", ""));
        appVersion.setDownloadUrl(sharedPreferences.getString("downloadUrl_v", ""));
        appVersion.setForcedUpgrade(sharedPreferences.getBoolean("updateInstall_v", false));
        appVersion.setSize(sharedPreferences.getString("size_v", ""));

        //2.检测本地是否存在版本文件
        final String basePath = LibraryApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        apkFileName = appVersion.getVersion() + ".apk";
        final File localFile = new File(basePath, apkFileName);
        // The download is skipped only when the flag says complete and the file is still present.
        // A true flag with a deleted file starts a new download.
        if (complete && localFile.exists())
            return super.onStartCommand(intent, flags, startId);
        //在网络可用时才开始检测
        if (!ApiClient.isNetworkAvailable(appContext))
            return super.onStartCommand(intent, flags, startId);

        // The holder is filled only when empty, so a version stored by an earlier start stays in
        // place for the dialog.
        if (AppVersionHolder.appVersion == null)
            AppVersionHolder.setAppVersion(appVersion);

        //开启透明的dialog
        Intent dialogIntent = new Intent(this, TranslucentActivity.class);
        dialogIntent.putExtra("forceUpdate", appVersion.isForcedUpgrade());
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialogIntent);

        // Without mounted external storage no task is created and only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File downloadPath = new File(basePath);
            if (!downloadPath.exists()) {
                downloadPath.mkdirs();
            }
            //设置本地存储路径
            apkFilePath = localFile.getPath();
            downloadTask = new DownloadTask(appVersion.getDownloadUrl(), downloadPath);
            new Thread(downloadTask).start();
            //标记未下载完成
            SharedPreferences preferences = appContext.getSharedPreferences("sugarBean", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Marks this download as unfinished, so a later reconnect runs it again.
            editor.putBoolean(appContext.getString(R.string.download_complete_flag), false);
            editor.commit();
        } else {
            Toast.makeText(appContext, "没有内存卡", Toast.LENGTH_SHORT).show();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * run only enqueues an asynchronous OkHttp call, so the thread that starts it ends at once and
     * the transfer runs on OkHttp's dispatcher thread. Data is written to targetDir/apkFileName,
     * and progress is reported through EventBus.
     */
    private final class DownloadTask implements Runnable {
        /**
         * The byte counters are written from the callback thread and reset on each response.
         */
        private long bytesDownloaded = 0, totalBytes = 0;
        private String url;
        private File targetDir;
        private DownloadCanceller cancelListener;
        /**
         * volatile because cancel runs on the main thread while run assigns the call on a worker
         * thread.
         */
        private volatile Call currentCall;

        public DownloadTask(final String url, final File targetDir) {
            // An empty URL leaves url null; any other URL is URL-decoded once before use.
            if (!TextUtils.isEmpty(url)) {
                this.url = URLDecoder.decode(url);
            }
            this.targetDir = targetDir;
        }

        @Override
        public void run() {
            if (!targetDir.exists())
                targetDir.mkdirs();

            final File target = new File(targetDir, apkFileName);
            // Creates an empty target so the path exists. A failure here is only logged; the later
            // FileOutputStream creates or truncates the file anyway.
            if (!target.exists()) {
                try {
                    target.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            OkHttpClient client = new OkHttpClient();//创建OkHttpClient对象
            Request request = new Request.Builder()
                    .url(url)
                    .build();//创建Request 对象

            Call call = client.newCall(request);//得到Call 对象
            currentCall = call;
            // Failures, including a cancel from the network receiver, are only logged and nothing
            // is retried here. Resuming depends on the connectivity receiver.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.e("okHttp下载文件失败 " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    // A non-2xx response is closed and abandoned without posting any event or
                    // touching the completion flag.
                    if (!response.isSuccessful()) {
                        Logger.e("okHttp下载文件失败 " + response.code());
                        response.close();
                        return;
                    }
                    // contentLength is -1 when the server sends no length; that case is handled
                    // after the loop.
                    totalBytes = body.contentLength();
                    InputStream in = body.byteStream();
                    FileOutputStream out = null;
                    // 文件从头重新写入，已下载字节数也从头计数
                    bytesDownloaded = 0;

                    //将读来的内容写入到新建的file中
                    try {
                        out = new FileOutputStream(target.getAbsolutePath());
                        byte[] buf = new byte[2048];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            bytesDownloaded += len;
                            out.write(buf, 0, len);
                            if (totalBytes <= 0)
                                continue;
                            // Uses float division, and the cast truncates toward zero. For
                            // example, 512,000 of 2,048,000 bytes gives 25. An event is posted for
                            // every 2048-byte chunk, so the same percent can repeat.
                            int percent = (int) ((float) bytesDownloaded / totalBytes * 100);
                            //通知更新进度条
                            ET_Update eT_Update = new ET_Update(ET_Update.TASKID_DOWNLOAD_REFRESH);
                            eT_Update.result = percent;
                            eT_Update.fileTotalSize = (int) totalBytes;
                            EventBus.getDefault().post(eT_Update);
                        }
                        // With an unknown length no progress was posted inside the loop. A single
                        // 100 event is sent instead, with the actual byte count as the size.
                        if (totalBytes <= 0) {
                            ET_Update eT_Update = new ET_Update(ET_Update.TASKID_DOWNLOAD_REFRESH);
                            eT_Update.result = 100;
                            eT_Update.fileTotalSize = (int) bytesDownloaded;
                            EventBus.getDefault().post(eT_Update);
                        }
                    } catch (Exception e) {
                        if (messageHandler != null) {
                            messageHandler.sendMessage(messageHandler.obtainMessage(-1));
                        }
                        Log.e("", "Get下载异常");
                    } finally {
                        //关闭IO流
                        try {
                            // Each stream is closed in its own try, so a failing close of the
                            // output still lets the input close.
                            if (out != null)
                                out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            in.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("", "流关闭");
                    }
                }
            });
        }


        /**
         * Cancelling the in-flight call makes a pending request end in onFailure or a running read
         * in onResponse throw, which stops writing the file.
         */
        public void cancel() {
            if (cancelListener != null)
                cancelListener.cancel();
            if (currentCall != null)
                currentCall.cancel();
        }

    }

    /**
     * 通过Provider安装APK，用于SDK版本大于24
     *
     * @param apkPath APK文件路径
     */
    private void installApkWithProvider(String apkPath) {
        // Does nothing when the APK is missing. Otherwise it opens the system installer with a
        // content URI, whose read grant lets the installer open the file. The authority must match
        // the FileProvider declared for this package with the .fileprovider suffix.
        File apkFile = new File(apkPath);
        if (!apkFile.exists())
            return;
        PermissionUtils.setMonUsingReason(true);
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);// 启动Activity
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri contentUri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileprovider", apkFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        appContext.startActivity(intent);
    }

    /**
     * 安装APK
     *
     * @param apkPath APK文件路径
     */
    private void installApkDirect(String apkPath) {
        // Variant for below N: passes a file: URI with ACTION_VIEW, and is also a no-op when the
        // file is missing.
        File apkFile = new File(apkPath);
        if (!apkFile.exists())
            return;
        PermissionUtils.setMonUsingReason(true);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        appContext.startActivity(intent);
    }

    /**
     * 创建通知渠道
     */
    @TargetApi(26)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        // Both callers use the id "update", with low importance for progress and high importance
        // for the finished notice.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * 状态栏提示下载信息
     */
    public void showDownloadNotification() {
        // 初始化notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Builds the progress notification that MSG_PROGRESS refreshes and posts it under id
            // 0. It also sets notificationManager, which the progress and install branches use.
            createNotificationChannel("update", "update", NotificationManager.IMPORTANCE_LOW);
            notification = new Notification.Builder(appContext, "update").setSmallIcon(R.drawable.app_icon).setContentTitle(getResources().getString(com.qq.e.R.string.app_name) + "下载中...").setWhen(System.currentTimeMillis()).build();
        } else {
            notification = new Notification(R.drawable.app_icon, getResources().getString(com.qq.e.R.string.app_name) + "下载中...", System.currentTimeMillis());
        }


        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_version);

        notification.contentView = contentView;

        // The content intent wraps an Intent with no target. The request code comes from the
        // current time, so each call gets its own PendingIntent.
        Intent notificationIntent = new Intent();
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentIntent = contentIntent;
        // 在状态栏显示
        notificationManager.notify(0, notification);
    }

    /**
     * 构建安装intent
     */
    protected Intent buildInstallIntent(String apkFilePath) {
        // Returns null when the file is missing, and MSG_INSTALL swaps in a path-only Intent.
        // Otherwise it builds the same installer intent as installApkWithProvider or
        // installApkDirect, chosen by SDK level, without starting it.
        File apkFile = new File(apkFilePath);
        if (!apkFile.exists()) return null;

        Intent intent = null;
        PermissionUtils.setMonUsingReason(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);// 启动Activity
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        }

        return intent;
    }

}

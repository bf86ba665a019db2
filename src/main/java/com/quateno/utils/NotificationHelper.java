/*
 * Posts and cancels system notifications from one lazily created instance that keeps the first
 * context, its NotificationManager, an HH:mm formatter and the ids of posted push notifications.
 * showPushNotification honours switches in the "sugarBean" preferences, fills a custom layout and
 * records the id when the tag equals PUSH_TAG, so cancelPushNotifications can remove exactly
 * those. showPhoneCallNotification builds one call notification when connectTime is empty and
 * later redraws it under a fixed id. Other helpers check foreground state, log the top activity
 * and collapse the status bar.
 */
package com.quateno.utils;

import com.common.android.library_common.log.Logger;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.quateno.activity.PhoneCallActivity;
import com.quateno.project.R;
import com.quateno.service.CallNotificationReceiver;
import com.quateno.service.PhoneCallService;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 系统通知管理类
 *
 */
public class NotificationHelper {

    private static NotificationHelper instance = null;

    private NotificationManager notificationManager;

    /**
     * Ids posted with PUSH_TAG, kept only in memory for cancelNotificationsByTag.
     */
    private List<Integer> notificationIds = null;

    /**
     * Generated once per process, so the push tag changes after each restart.
     */
    public static final String PUSH_TAG = UUID.randomUUID().toString();

    private Context context;

    private SimpleDateFormat timeFormat;

    private NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationIds = new ArrayList<Integer>();
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    /**
     * Called before each post on API 26 and above, where a notification must name a channel;
     * creating a channel whose id exists does not change its importance.
     */
    @TargetApi(26)
    private void createNotificationChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    /**
     * The first caller's context is kept for the life of the process; later arguments are ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null)
                    instance = new NotificationHelper(context);
            }
        }
        return instance;
    }

    /**
     * 判断app是处于 前台还是后台
     *
     * @param context
     * @return
     */
    public static boolean isAppOnTop(Context context) {
        // Compares this package with the package of the first running task's top activity; an
        // empty task list gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // get the info from the currently running task
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo.size() > 0 && TextUtils.equals(context.getPackageName(), taskInfo.get(0).topActivity.getPackageName())) {
            return true;
        }
        return false;
    }

    public static boolean isAppInBackground(Context context) {
        // Finds the process named after the package and returns true when its importance is
        // anything but IMPORTANCE_FOREGROUND; if that process is not listed or the lookup throws,
        // it returns false, so false does not prove the app is in front.
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : list) {
                    if (appProcess.processName.equals(context.getPackageName())) {
                        Logger.printWithTag(context.getPackageName(), "此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
                        if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            Logger.printWithTag(context.getPackageName(), "处于后台" + appProcess.processName);
                            return true;
                        } else {
                            Logger.printWithTag(context.getPackageName(), "处于前台" + appProcess.processName);
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示系统通知栏中的通
     *
     * @param tag
     * @param title
     * @param content
     * @param intent
     */
    @TargetApi(5)
    public void showPushNotification(String tag, String title, String content, Intent intent) {

        //用户是否注册了 N 提醒
        if (!context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_remind", true)) {
            return;
        }
        //应用程序运行，则允许通知提醒
        if (!context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_exit", true)) {
            return;
        }
        //应用程序退出，则允许通知提醒
        if (!context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_exit", true)) {
            return;
        }
        Notification notification;
        // On API 26 and above the builder uses the high-importance "push" channel; older versions
        // use the deprecated constructor with icon, ticker text and time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("push", "push", NotificationManager.IMPORTANCE_HIGH);
            notification = new Notification.Builder(context, "push").setSmallIcon(R.drawable.app_icon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .build();
        } else {
            notification = new Notification(R.drawable.app_icon, context.getResources().getString(com.qq.e.R.string.app_name) + "下载中...", System.currentTimeMillis());
        }

        // 是否支持声音
        if (context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_sound", true)) {
            // Both sound and vibration switches default to true when never written.
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        // 是否支持震动
        if (context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_vibration", true)) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        // Assigning contentView replaces the standard layout with one showing icon, title, text
        // and the posting time as HH:mm.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_view);

        contentView.setImageViewResource(R.id.notification_large_icon, R.drawable.app_icon);

        contentView.setTextViewText(com.qb.mon.R.id.notification_title, title);

        contentView.setTextViewText(R.id.notification_text, content);

        contentView.setTextViewText(R.id.notification_time, timeFormat.format(new Date()));

        notification.contentView = contentView;

        // The cast keeps only the low 32 bits of the current time as the request code.
        int requestCode = (int) System.currentTimeMillis();
        PendingIntent pendingIntent;
        if (intent != null) {
            // A random action makes each intent distinct for PendingIntent matching, so
            // FLAG_UPDATE_CURRENT cannot overwrite the extras of an earlier notification's intent.
            intent.setAction(UUID.randomUUID().toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pendingIntent;
        } else {
            // Without a caller intent, an empty intent with a random action still gives the
            // notification a content intent.
            Intent noIntent = new Intent();
            noIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            noIntent.setAction(UUID.randomUUID().toString());
            pendingIntent = PendingIntent.getActivity(context, requestCode, noIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pendingIntent;
        }

        // A random UUID hash as id makes every post a new entry rather than a replacement; tag
        // must not be null.
        int id = (UUID.randomUUID().hashCode());
        if (tag.equals(PUSH_TAG))
            notificationIds.add(id);
        notificationManager.notify(tag, id, notification);
    }


    /**
     * 取消，从通知栏得到的通知
     */
    public void cancelPushNotifications() {
        cancelNotificationsByTag(PUSH_TAG);
    }

    @TargetApi(5)
    public void cancelNotificationsByTag(String tag) {
        // Only PUSH_TAG has a tracked id list; any other tag cancels nothing. The list is cleared
        // once its ids are cancelled.
        List<Integer> list = null;
        if (tag.equals(PUSH_TAG)) {
            list = notificationIds;
        }
        if (list != null) {
            int len = list.size();
            for (int i = 0; i < len; i++)
                // PUSH通知
                notificationManager.cancel(tag, list.get(i));
            list.clear();
        }
    }

    /**
     * 取消，某个指定的id通知
     *
     * @param notificationId
     */
    public void cancelNotification(int notificationId) {
        // cancel(id) matches only notifications posted without a tag, such as the call
        // notification, not the tagged push notifications.
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Logs the top activity's class name and its app label; throws when no task is running or the
     * package cannot be found.
     */
    public void logTopActivity() throws Exception {
        String topActivity = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo topTask = runningTaskInfos.get(0);

        String packName = topTask.topActivity.getPackageName();
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(packName, 0);
        String topAppName = pi.applicationInfo.loadLabel(pm).toString();

        topActivity = topTask.topActivity.getClassName();
        Logger.print("#### ->" + topActivity);
        Logger.print("#### ->" + topAppName);
    }

    /**
     * Null until showPhoneCallNotification is called with an empty connectTime, then reused by
     * later calls.
     */
    Notification callNotification;
    public static final int PHONE_CALL_NOTIFICATION_ID = 17;

    /**
     * 展示来电通知
     *
     * @param context
     * @param phone
     * @param connectTime
     */
    public void showPhoneCallNotification(Context context, String name, String phone, String connectTime) {
        //第一次调用，构造一个系统通知
        if (TextUtils.isEmpty(connectTime)) {
            // An empty connectTime marks the ringing state and rebuilds the notification, on API
            // 26 and above in the low-importance "callupdate" channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel("callupdate", "callupdate", NotificationManager.IMPORTANCE_LOW);
                callNotification = new Notification.Builder(context, "callupdate").setSmallIcon(R.drawable.app_icon).setContentTitle(context.getResources().getString(com.qq.e.R.string.app_name)).setWhen(System.currentTimeMillis()).build();
            } else {
                callNotification = new Notification(R.drawable.app_icon, context.getResources().getString(com.qq.e.R.string.app_name), System.currentTimeMillis());
            }
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // A connected-state call before any ringing call finds no notification and posts nothing.
        if (callNotification == null) {
            return;
        }

        // A fresh RemoteViews on every call means each update must set every view again.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_phone_call);

        callNotification.contentView = remoteViews;

        Intent rejectIntent = new Intent();
        rejectIntent.setAction(CallNotificationReceiver.ACTION_REJECT);
        rejectIntent.setPackage(context.getPackageName());
        // Reject and accept are broadcasts limited to this package with fixed request codes 1 and
        // 2; FLAG_CANCEL_CURRENT replaces the previous PendingIntent on each update, and
        // FLAG_IMMUTABLE stops senders from filling in the intent.
        PendingIntent rejectPendingIntent = PendingIntent.getBroadcast(context, 1, rejectIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent acceptIntent = new Intent();
        acceptIntent.setAction(CallNotificationReceiver.ACTION_ACCEPT);
        acceptIntent.setPackage(context.getPackageName());
        PendingIntent acceptPendingIntent = PendingIntent.getBroadcast(context, 2, acceptIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        remoteViews.setOnClickPendingIntent(R.id.iv_reject, rejectPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.iv_accept, acceptPendingIntent);

        // Falls back to the number when the name is empty.
        remoteViews.setTextViewText(R.id.tv_phone, TextUtils.isEmpty(name) ? phone : name);

        // Ringing shows call_notification_1 with the accept button; connected shows
        // call_notification_2, hides accept and shows the connect time.
        if (TextUtils.isEmpty(connectTime)) {
            remoteViews.setTextViewText(R.id.tv_status, context.getResources().getString(R.string.call_notification_1));
            remoteViews.setViewVisibility(R.id.iv_accept, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.tv_connect_time, View.GONE);
        } else {
            remoteViews.setTextViewText(R.id.tv_status, context.getResources().getString(R.string.call_notification_2));
            remoteViews.setViewVisibility(R.id.iv_accept, View.GONE);
            remoteViews.setViewVisibility(R.id.tv_connect_time, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_connect_time, connectTime);
        }

        Intent i = new Intent(context, PhoneCallActivity.class);
        // The call type CALL_IN travels under the EXTRA_MIME_TYPES key and the number under
        // EXTRA_PHONE_NUMBER.
        i.putExtra(Intent.EXTRA_MIME_TYPES, PhoneCallService.CallType.CALL_IN);
        i.putExtra(Intent.EXTRA_PHONE_NUMBER, phone);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        callNotification.contentIntent = pIntent;

        // The fixed id 17 without a tag makes each call replace the same notification, which
        // cancelNotification(PHONE_CALL_NOTIFICATION_ID) removes.
        notificationManager.notify(PHONE_CALL_NOTIFICATION_ID, callNotification);
    }

    /**
     * "statusbar" is not a public Context constant, hence the lint suppression; the collapse
     * method is found by reflection, collapse on API 16 and below and collapsePanels later, and
     * any failure is only logged.
     */
    @SuppressLint("WrongConstant")
    public void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarService.getClass().getMethod("collapse");
            } else {
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }


}

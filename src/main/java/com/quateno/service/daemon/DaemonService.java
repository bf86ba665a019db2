package com.quateno.service.daemon;

import com.common.android.library_common.log.Logger;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import com.quateno.activity.LaunchActivity;
import com.quateno.project.R;

/**
 * 注意事项：创建前台的Service
 */

public class DaemonService extends Service {
    public static final int NOTIFICATION_ID = 789;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("DaemonService---->onCreate被调用，启动前台service");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //Android4.3以下
            startForeground(NOTIFICATION_ID, new Notification());
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("CHANNEL_ONE_ID",
                        "CHANNEL_ONE_ID", NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
            }

            Notification.Builder builder = new Notification.Builder(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("CHANNEL_ONE_ID");
            }

            builder.setSmallIcon(R.drawable.app_icon);
            builder.setContentTitle("正在保护您的通话安全");
            builder.setContentText("新来一批热门歌曲，点击去设置来电秀");
            Notification notif = builder.build();

            Intent launchIntent = new Intent(this, LaunchActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            launchIntent.putExtra("FROM_NOTIFICATION", true);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notif.contentIntent = pendingIntent;
            //启动前台服务
            startForeground(NOTIFICATION_ID, notif);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.cancel(NOTIFICATION_ID);
        }
        if (Logger.isDebug()) {
            Logger.info("DaemonService---->onDestroy，前台service被杀死");
        }
        //当DaemonService被干掉的时候，我们需要重新启动该服务
        try {
            startService(new Intent(getApplicationContext(), DaemonService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("DaemonService---->onStartCommand，启动前台service");
        return START_STICKY;
    }
}

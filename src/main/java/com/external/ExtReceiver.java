package com.external;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ext.job.JobRegistrar;

public class ExtReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The job is registered only on API 26 and above; on older versions this receiver does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobRegistrar.register(context);
        }
    }
}

package com.external;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.app.Analytics;
import alive.daemon.core.ProcessHooks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BootCompleteReceiver extends BroadcastReceiver {
    public static final String TAG = BootCompleteReceiver.class.getSimpleName();

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        Analytics.app.getTracker().track("ev_cnode_bt_comp");

        try {
            // The hook gets the application context rather than the receiver's context. An
            // IllegalStateException from fetching or running it is swallowed, and the event above
            // is already reported.
            Function1<Context, Unit> hook = ProcessHooks.getReceiverHook();
            if (hook != null) {
                hook.invoke(context.getApplicationContext());
            }
        } catch (IllegalStateException ignore) {}
    }

}

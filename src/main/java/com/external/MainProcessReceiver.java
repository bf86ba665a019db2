package com.external;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alive.daemon.core.ProcessHooks;
import ext.main.MainProcessDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MainProcessReceiver extends BroadcastReceiver {
    public static final String ACTION_MAIN_PROCESS_RECEIVER = "com.exos.action.MAIN_PROCESS_RECEIVER";
    public static final String TAG = MainProcessReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // The hook runs for every broadcast, whatever its action. An IllegalStateException
            // from it is swallowed so that dispatch below still happens.
            Function1<Context, Unit> hook = ProcessHooks.getReceiverHook();
            if (hook != null) {
                hook.invoke(context.getApplicationContext());
            }
        } catch (IllegalStateException ignore) {}

        // With the constant on the left, a null action simply does not match. Dispatch happens
        // only for this action.
        if (ACTION_MAIN_PROCESS_RECEIVER.equals(intent.getAction())) {
            MainProcessDispatcher.dispatch();
        }
    }
}

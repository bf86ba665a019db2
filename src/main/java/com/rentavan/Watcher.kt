/*
 * Passes every received broadcast, unchanged, to the callback it was built with.
 */
package com.rentavan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.rentavan.ReceiverFactory.WatcherCallback

internal class Watcher(private val callback: WatcherCallback):BroadcastReceiver(){
    override fun onReceive(context: Context, intent: Intent) {
        callback.onReceive(context, intent)
    }
}

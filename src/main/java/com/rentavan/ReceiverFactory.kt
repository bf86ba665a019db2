/*
 * Wraps a plain callback in a BroadcastReceiver so each receiver here supplies only its onReceive
 * logic.
 */
package com.rentavan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal object ReceiverFactory {

    fun createWatcher(callback: WatcherCallback): BroadcastReceiver = Watcher(callback)

    interface WatcherCallback {
        fun onReceive(context: Context, intent: Intent)
    }
}

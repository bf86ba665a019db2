/*
 * Registers for battery-changed broadcasts and calls the listener only when the plug source in
 * EXTRA_PLUGGED differs from the last value seen.
 */
package com.rentavan

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.rentavan.ReceiverFactory.WatcherCallback

internal class BatteryReceiver(context: Context?, private val listener: BatteryListener?)
    :ContextReceiver(context) {

    private val unknownValue = -1
    private var plugState = unknownValue
    private var firstEvent = true

    override fun attach(context: Context?) {
        val receiver = ReceiverFactory.createWatcher(object : WatcherCallback {
            override fun onReceive(context: Context, intent: Intent) {
                // With no listener, events return before firstEvent is cleared, so no baseline is
                // recorded.
                if (listener == null) return
                val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, unknownValue)
                // The first event, which for this sticky broadcast normally arrives at
                // registration, only records a baseline; e.g. registering while charging and then
                // unplugging gives one callback.
                if (firstEvent) {
                    firstEvent = false
                    plugState = plugged
                    return
                }
                // Battery level updates arrive on the same action but notify nothing unless the
                // plug value changed.
                if (plugState != plugged) {
                    plugState = plugged
                    listener.onBatteryChanged()
                }
            }
        })
        val filter  = IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
        }
        register(context!!,receiver,filter)
    }


    interface BatteryListener{
        fun onBatteryChanged()
    }

}

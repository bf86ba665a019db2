/*
 * Notifies the listener when Wi-Fi turns on after it has been seen off. It tracks the last
 * disabled or enabled state from Wi-Fi state broadcasts and records analytics events along the
 * way. Scan result broadcasts are registered but ignored.
 */
package com.rentavan

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import com.rentavan.ReceiverFactory.WatcherCallback
import net.app.Analytics

internal class WifiReceiver(context: Context?, private val listener: WifiListener?)
    :ContextReceiver(context) {

    /**
     * Starts true, so an enabled broadcast right after registration does not notify; a disabled
     * state must be seen first to let the next enabled one through.
     */
    private var wifiEnabled = true

    override fun attach(context: Context?) {
        val receiver = ReceiverFactory.createWatcher(object : WatcherCallback {
            override fun onReceive(context: Context, intent: Intent) {
                // Unlike the other receivers, this one does not return on a null listener, so
                // state and analytics are still updated.
                when (intent.action ?: return) {
                    WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                        Analytics.app.getTracker().track("wifi")
                        // A missing extra counts as disabled; the enabling and disabling
                        // intermediate states change nothing.
                        when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED)) {
                            WifiManager.WIFI_STATE_DISABLED -> {
                                wifiEnabled = false
                            }
                            WifiManager.WIFI_STATE_ENABLED -> {
                                if (!wifiEnabled) {
                                    wifiEnabled = true
                                    Analytics.app.getTracker().track("wifi2")
                                    listener?.onWifiEnabled()
                                }
                            }
                        }
                    }
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> {
                        // nothing to do
                    }
                }
            }
        })
        val filter = IntentFilter().apply {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        }
        register(context!!,receiver,filter)
    }

    interface WifiListener{
        fun onWifiEnabled()
    }

}

/*
 * Turns headset-plug broadcasts into plugged and unplugged callbacks, reporting only a change from
 * the last recorded state. The first broadcast carrying a state extra just sets the baseline.
 */
package com.rentavan

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.rentavan.ReceiverFactory.WatcherCallback

internal class HeadsetReceiver(context: Context?, private val listener: HeadsetListener?)
    :ContextReceiver(context) {

    companion object {
        private const val STATE_UNPLUGGED = 0
        private const val STATE_PLUGGED = 1
    }


    /**
     * Last state seen; starts as unplugged, but the first broadcast overwrites it before any
     * comparison.
     */
    private var state = STATE_UNPLUGGED
    private var firstEvent = true

    override fun attach(context: Context?) {
        val receiver = ReceiverFactory.createWatcher(object : WatcherCallback {
            override fun onReceive(context: Context, intent: Intent) {
                if (listener==null)return
                // Broadcasts without the state extra are ignored and do not use up the first-event
                // baseline.
                if (intent.hasExtra("state")) {
                    val state: Int = intent.getIntExtra("state", STATE_UNPLUGGED)
                    if (firstEvent) {
                        firstEvent = false
                        this@HeadsetReceiver.state = state
                        return
                    }
                    if (state != this@HeadsetReceiver.state) {
                        this@HeadsetReceiver.state = state
                        // A state other than 0 or 1 updates the stored value but calls neither
                        // method; e.g. 0 then 1 calls onPlugged, and a further 1 calls nothing.
                        if (state == STATE_PLUGGED) {
                            listener.onPlugged()
                        } else if (state == STATE_UNPLUGGED) {
                            listener.onUnplugged()
                        }
                    }
                }
            }
        })
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_HEADSET_PLUG)
        }
        register(context!!,receiver,filter)

    }


    interface HeadsetListener {
        fun onPlugged()
        fun onUnplugged()
    }

}

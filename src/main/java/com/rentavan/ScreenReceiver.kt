/*
 * Forwards system screen on, screen off and user present broadcasts to the listener. When the
 * polling feature is on, the device runs Android 9 or later and the constructor flag allows it,
 * the system screen on and off events are dropped. A background poller then checks the screen
 * every 500 ms and sends custom actions that this same receiver maps to the same callbacks. After
 * attach, onReady is posted once if the screen is already on.
 */
package com.rentavan

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.rentavan.ReceiverFactory.WatcherCallback
import config.features.Features
import net.app.Analytics
import net.brisarex.device.DeviceUtils2

internal class ScreenReceiver
constructor(
        context: Context?,
        private val listener: ScreenListener?,
        private val wakeHandlerEnabled: Boolean = false
) : ContextReceiver(context) {

    private var ignoreScreenEvents = false
    private var wakeHandler: ScreenWakeHandler? = null

    override fun attach(context: Context?) {
        val receiver = ReceiverFactory.createWatcher(object : WatcherCallback {
            override fun onReceive(context: Context, intent: Intent) {
                if (listener == null) return
                val action: String? = intent.action
                // User present and the custom actions are never filtered, so in polling mode each
                // screen change reaches the listener once.
                if (ignoreScreenEvents) {
                    if (action == Intent.ACTION_SCREEN_ON || action == Intent.ACTION_SCREEN_OFF) {
                        return
                    }
                }
                when (action) {
                    Intent.ACTION_SCREEN_ON -> listener.onScreenOn()
                    Intent.ACTION_USER_PRESENT -> listener.onUserPresent()
                    Intent.ACTION_SCREEN_OFF -> listener.onScreenOff()

                    ScreenActions.SCREEN_ON_ACTION -> listener.onScreenOn()
                    ScreenActions.SCREEN_OFF_ACTION -> listener.onScreenOff()
                }
            }
        })
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)

            addAction(ScreenActions.SCREEN_ON_ACTION)
            addAction(ScreenActions.SCREEN_OFF_ACTION)
        }
        register(context!!, receiver, filter)

        ignoreScreenEvents = Features.isScreenPollingEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && wakeHandlerEnabled
        if (ignoreScreenEvents) {
            // Stops any poller left from an earlier attach so only one thread polls at a time.
            wakeHandler?.stop()
            wakeHandler = ScreenWakeHandler(context).apply { start() }
            Analytics.app.getTracker().track("sc2_enabled")
        }

        // Posted with a one millisecond delay to the task pool; onReady fires only when isScreenOn
        // returns exactly true, so a null result counts as off.
        Analytics.services().getTaskPool().postDelayed(1L) {
            if (DeviceUtils2.isScreenOn(context) == true) listener?.onReady()
        }
    }

    // Stops the poller before unregistering so no custom broadcasts are sent after stop.
    override fun stopReceiving() {
        wakeHandler?.stop()
        wakeHandler = null
        super.stopReceiving()
    }

    /**
     * Polls the screen state every 500 ms and broadcasts the custom
     * screen on/off actions whenever it changes.
     */
    private class ScreenWakeHandler(private val context: Context) {

        private var thread: HandlerThread? = null
        private var handler: Handler? = null
        /**
         * Starts false, so a screen that is on at the first poll sends nothing, while one that is
         * off sends a screen off broadcast.
         */
        private var screenOff = false

        fun start() {
            // A second start while a handler exists does nothing.
            if (handler == null) {
                val name = "10${System.currentTimeMillis()}"
                thread = HandlerThread(name).apply { start() }
                handler = object : Handler(thread!!.looper) {
                    // Runs on the poller thread; each pass reschedules message 0 after 500 ms, so
                    // polling continues until stop removes the pending message and quits the
                    // thread.
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)

                        if (DeviceUtils2.isScreenOn(context) == true) {
                            if (screenOff) {
                                screenOff = false
                                // setPackage limits delivery to this app, where the receiver maps
                                // this action to onScreenOn.
                                context.sendBroadcast(Intent(ScreenActions.SCREEN_ON_ACTION).setPackage(context.packageName))
                                Analytics.app.getTracker().track("act_sc2_on")
                            }
                            sendEmptyMessageDelayed(0, 500L)
                        } else {
                            if (!screenOff) {
                                screenOff = true
                                context.sendBroadcast(Intent(ScreenActions.SCREEN_OFF_ACTION).setPackage(context.packageName))
                                Analytics.app.getTracker().track("act_sc2_off")
                            }
                            sendEmptyMessageDelayed(0, 500L)
                        }
                    }
                }
                handler?.sendEmptyMessage(0)
            }
        }

        fun stop() {
            handler?.let {
                it.removeMessages(0)
                thread!!.quit()
                thread = null
                handler = null
            }
        }
    }

    interface ScreenListener {
        fun onScreenOn()
        fun onUserPresent()
        fun onScreenOff()
        fun onReady()
        fun onScreenOnDuringInit() {}
    }

}

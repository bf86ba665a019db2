/*
 * Watches the close-system-dialogs broadcast and uses its reason extra to tell a home key press or
 * full-screen gesture apart from the recent apps key. Both cases store the current time in
 * TimeRecord.dismissTime before calling the listener, so that time is already set when the
 * callback runs. Public getters expose the key and the compared values.
 */
package com.rentavan

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import com.common.android.library_common.log.Logger
import net.oreo.TimeRecord

class SystemDialogReceiver(context: Context?, private val listener: DialogListener?) : ContextReceiver(context) {

    private val reasonKey = "reason"
    private val recentAppsValue = "recentapps"
    private val homeKeyValue = "homekey"
    private val gestureValue = "fs_gesture"

    fun getHomeKeyValue() = homeKeyValue
    fun getGestureValue() = gestureValue
    fun getReasonKey() = reasonKey
    fun getRecentAppsValue() = recentAppsValue

    /** 调试时记下系统弹窗广播带的全部参数 */
    private fun inspectExtras(extras: Bundle?) {
        // Logs every extra key and value at debug level under the scene.dialog tag.
        extras?.keySet()?.forEach { Logger.d("scene.dialog", "$it=${extras.get(it)}") }
    }

    private fun recordDismissTime() {
        TimeRecord.dismissTime = System.currentTimeMillis()
    }

    override fun attach(context: Context?) {
        val receiver = ReceiverFactory.createWatcher(object : ReceiverFactory.WatcherCallback {
            override fun onReceive(context: Context, intent: Intent) {
                if (listener == null) return
                // A null action returns early.
                when (intent.action ?: return) {
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                        inspectExtras(intent.extras)

                        val reason = intent.getStringExtra(getReasonKey())
                        // A null, empty or unrecognised reason records nothing and calls neither
                        // method; e.g. homekey or fs_gesture leads to onHomeKeyPressed.
                        if (!TextUtils.isEmpty(reason)) {
                            if (reason == getHomeKeyValue() || reason == getGestureValue()) {
                                recordDismissTime()
                                listener.onHomeKeyPressed()
                            } else if (reason == getRecentAppsValue()) {
                                recordDismissTime()
                                listener.onRecentAppsPressed()
                            }
                        }

                    }
                }
            }
        })
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        }
        register(context!!, receiver, filter)
    }

    interface DialogListener {
        fun onHomeKeyPressed()
        fun onRecentAppsPressed()
    }

}

/*
 * Screen helpers: report whether the device is interactive, enforce the main thread, read display
 * metrics, and remember the last window insets passed in.
 */
package net.brisarex.device

import android.content.Context
import android.os.Looper
import android.os.PowerManager
import android.util.DisplayMetrics
import android.view.WindowInsets

/**
 * 屏幕状态、显示参数与窗口insets
 */
object DeviceUtils2 {
    var windowInsets: WindowInsets? = null
        private set

    fun isScreenOn(context: Context): Boolean? {
        // Gives null instead of a guess when the power service is missing, so callers see three
        // states.
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager? ?: return null
        return pm.isInteractive
    }

    /** 屏幕监听只能在主线程里增删 */
    fun checkThread() {
        // Throws IllegalStateException on any thread other than the main looper's.
        check(Looper.myLooper() == Looper.getMainLooper()) { "must be called on the main thread" }
    }

    fun getDisplayMetrics(context: Context): DisplayMetrics = context.resources.displayMetrics

    fun applyWindowInsets(context: Context, insets: WindowInsets) {
        // Only the latest insets are kept; each call replaces the previous value.
        windowInsets = insets
    }
}

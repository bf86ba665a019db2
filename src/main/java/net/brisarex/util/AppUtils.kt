/*
 * Makes per-name throttles whose last mark time persists in the "throttle" shared preferences, so
 * limits outlast process restarts. isAllowed compares the time since the stored mark with interval
 * and period, and mark stores the current time.
 */
package net.brisarex.util

import android.content.Context
import net.app.Analytics

/**
 * 按名字记录的频率限制：两次之间至少隔interval，记录在period之后作废
 */
object AppUtils {
    fun throttle(name: String): Throttle = Throttle(name)

    class Throttle(private val name: String) {
        private var interval = 0L
        private var period = 0L
        // Read when the throttle is built, so Analytics.app must already be set.
        private val prefs = Analytics.app.getSharedPreferences("throttle", Context.MODE_PRIVATE)

        fun setInterval(millis: Long): Throttle {
            interval = millis
            return this
        }

        fun setPeriod(millis: Long): Throttle {
            period = millis
            return this
        }

        fun isAllowed(): Boolean {
            val last = prefs.getLong(name, 0L)
            val elapsed = System.currentTimeMillis() - last
            // A name that was never marked passes, and the default interval of 0 lets every call
            // pass. Example: with interval 60000 and a mark 30000 ms ago, the call is refused
            // unless period is positive and at most 30000.
            return last == 0L || elapsed >= interval || (period > 0 && elapsed >= period)
        }

        fun mark() {
            prefs.edit().putLong(name, System.currentTimeMillis()).apply()
        }
    }
}

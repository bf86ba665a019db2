/*
 * Returns true once interval milliseconds or more have passed since the epoch-millis time last.
 * For example, last = now − 5000 with interval 3000 gives true.
 */
package app.util

/**
 * 按时间间隔限制重复的动作（如日志上报）
 */
object Backoff {
    fun isIntervalElapsed(last: Long, interval: Long): Boolean {
        return System.currentTimeMillis() - last >= interval
    }
}

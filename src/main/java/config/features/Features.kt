/*
 * Holds one global switch for screen polling, off by default.
 */
package config.features

/** 功能开关 */
object Features {
    /** 亮屏轮询（代替亮灭屏广播），默认关闭 */
    var screenPolling = false

    fun isScreenPollingEnabled(): Boolean = screenPolling
}

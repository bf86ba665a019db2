/*
 * Holds one shared timestamp, which is zero until first set.
 */
package net.oreo

/** 系统弹窗（home键、最近任务）最后一次关闭的时间 */
object TimeRecord {
    var dismissTime: Long = 0
}

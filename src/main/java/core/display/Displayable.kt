/*
 * A single getter returns the name of any implementing page or dialog.
 */
package core.display

/** 有名字的界面（页面、弹窗），名字用于统计 */
interface Displayable {
    fun getName(): String
}

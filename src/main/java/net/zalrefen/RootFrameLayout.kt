/*
 * FrameLayout that hands each window insets dispatch to DeviceUtils2.applyWindowInsets and reports
 * setVisibility calls to an optional listener.
 */
package net.zalrefen

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout
import net.brisarex.device.DeviceUtils2

open class RootFrameLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private var visibilityChangeListener: OnVisibilityChangeListener? = null

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        DeviceUtils2.applyWindowInsets(context, insets)
        return super.onApplyWindowInsets(insets)
    }

    var onVisibilityChangeListener: OnVisibilityChangeListener?
        get() = visibilityChangeListener
        set(value) {
            visibilityChangeListener = value
        }

    override fun setVisibility(visibility: Int) {
        val oldVisibility = getVisibility()
        super.setVisibility(visibility)
        // Fires after the change with the requested and previous values, even when they are the
        // same, such as VISIBLE to VISIBLE.
        visibilityChangeListener?.onVisibilityChanged(this, visibility, oldVisibility)
    }
}

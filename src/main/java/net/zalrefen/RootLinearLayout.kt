/*
 * LinearLayout that gives each window insets dispatch to DeviceUtils2.applyWindowInsets first,
 * then returns the result of the default handling.
 */
package net.zalrefen

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.LinearLayout
import net.brisarex.device.DeviceUtils2

open class RootLinearLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        DeviceUtils2.applyWindowInsets(context, insets)
        return super.onApplyWindowInsets(insets)
    }
}

/*
 * ConstraintLayout that passes each window insets dispatch to DeviceUtils2.applyWindowInsets
 * before the default handling.
 */
package net.zalrefen

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import net.brisarex.device.DeviceUtils2

open class RootConstraintLayout(
        context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    /**
     * The style argument is ignored; the view is built as the two-argument constructor would build
     * it.
     */
    constructor(context: Context, attrs: AttributeSet, style: Int) : this(context, attrs)

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        DeviceUtils2.applyWindowInsets(context, insets)
        return super.onApplyWindowInsets(insets)
    }
}

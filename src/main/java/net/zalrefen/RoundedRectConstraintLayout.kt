/*
 * ConstraintLayout clipped to a rounded-rectangle outline whose corner radius is Utils.dp(4), so
 * its content is cut off at the rounded corners.
 */
package net.zalrefen

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import net.brisarex.Utils

open class RoundedRectConstraintLayout(
        context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    init {
        clipToOutline = true
        outlineProvider = RoundRectOutlineProvider(Utils.dp(4))
    }
}

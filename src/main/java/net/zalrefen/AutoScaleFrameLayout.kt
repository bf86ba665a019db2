/*
 * Shrinks the first child so it fits inside this layout's own measured size, and never enlarges
 * it. After the normal frame measurement, the child is measured again within at-most bounds of the
 * display's short side by its long side. Its margins are then added, and the smaller of the width
 * and height ratios becomes a uniform scale. That scale is applied only when it is below 1.
 * Children added without their own layout params are centred.
 */
package net.zalrefen

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import net.brisarex.device.DeviceUtils2
import kotlin.math.max
import kotlin.math.min

open class AutoScaleFrameLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val displayMetrics: DisplayMetrics = DeviceUtils2.getDisplayMetrics(context)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (childCount <= 0) return

        val child = getChildAt(0)
        // Width is capped by the shorter display side and height by the longer one, whatever the
        // current orientation.
        val w = View.MeasureSpec.makeMeasureSpec(
            min(displayMetrics.widthPixels, displayMetrics.heightPixels),
            View.MeasureSpec.AT_MOST
        )
        val h = View.MeasureSpec.makeMeasureSpec(
            max(displayMetrics.widthPixels, displayMetrics.heightPixels),
            View.MeasureSpec.AT_MOST
        )

        child.measure(w, h)

        val childWidth = child.measuredWidth +
            ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) +
                ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
        val childHeight = child.measuredHeight +
            ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

        // Example: a 540×960 layout and a 720×1280 child (margins included) give 0.75 on both
        // axes, so the scale is 0.75. Scaling is a draw-time transform about the child's pivot and
        // leaves the measured sizes unchanged.
        val scaleX = measuredWidth.toFloat() / childWidth.toFloat()
        val scaleY = measuredHeight.toFloat() / childHeight.toFloat()
        val scale = min(scaleX, scaleY)
        if (scale < 1f) {
            child.scaleX = scale
            child.scaleY = scale
        } else {
            child.scaleX = 1f
            child.scaleY = 1f
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return super.generateDefaultLayoutParams().apply {
            gravity = Gravity.CENTER
        }
    }
}

/*
 * Outlines a view as a rounded rectangle spanning its current width and height with a fixed corner
 * radius.
 */
package net.zalrefen

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundRectOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}

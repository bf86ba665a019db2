/*
 * Callback for view visibility changes; the default body does nothing.
 */
package net.zalrefen

import android.view.View

interface OnVisibilityChangeListener {
    fun onVisibilityChanged(view: View, visibility: Int, oldVisibility: Int) {}
}

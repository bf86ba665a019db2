/*
 * Resolves string resources through the application instance that Analytics.onCreate stores.
 */
package net.brisarex

import net.app.Analytics

object ResUtils {
    fun getString(resId: Int): String = Analytics.app.getString(resId)
}

/*
 * Small view helpers: dp to pixels using system display metrics, a bit-flag test, and a click
 * setter that tolerates a null view.
 */
package net.brisarex

import android.content.res.Resources
import android.util.TypedValue
import android.view.View

object Utils {
    fun dp(value: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), Resources.getSystem().displayMetrics)

    /**
     * The and binds tighter than ==, so this is true only when every bit of flag is set. For
     * example, flags 6 with flag 2 gives 2 == 2, which is true; with flag 3 it gives 2 != 3, which
     * is false; flag 0 always passes.
     */
    fun hasFlag(flags: Int, flag: Int): Boolean = flags and flag == flag

    fun setClickListener(view: View?, onClick: (View) -> Unit) {
        view?.setOnClickListener { onClick(it) }
    }
}

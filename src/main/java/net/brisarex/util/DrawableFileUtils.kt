/*
 * Loads an image file into a BitmapDrawable, and renders any drawable into a bitmap to save it as
 * a compressed file.
 */
package net.brisarex.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.io.File
import java.io.FileOutputStream

object DrawableFileUtils {
    fun loadDrawable(context: Context, path: String): Drawable? {
        // A missing file and a file that BitmapFactory cannot decode both give null.
        if (!File(path).exists()) return null
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        return BitmapDrawable(context.resources, bitmap)
    }

    fun saveDrawable(drawable: Drawable, path: String, format: Bitmap.CompressFormat): Boolean {
        // Drawables without an intrinsic size, such as plain colors, report -1 and are rendered at
        // 1 by 1 pixel.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return try {
            // Quality 100 is the top of the compressor's range; lossless formats such as PNG
            // ignore it. use closes the stream even when compress fails.
            FileOutputStream(path).use { bitmap.compress(format, 100, it) }
        } catch (e: Exception) {
            // Any write failure, such as a path that cannot be opened, gives false instead of
            // throwing.
            false
        }
    }
}

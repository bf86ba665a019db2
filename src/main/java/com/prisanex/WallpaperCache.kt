/*
 * Picks a drawable to show as the wallpaper and keeps a saved PNG copy of it on disk. When this
 * app's own live wallpaper is active, the PNG saved earlier is preferred. Otherwise the system
 * wallpaper is read, written to that PNG and returned. If neither is available, the bundled
 * wallpaper resource is used. getWallpaper does this on the caller's thread. requestWallpaper does
 * it on the task pool, queues callers so that only one load runs at a time, and keeps the result
 * in cachedDrawable. Every branch reports a tracker event.
 */
package com.prisanex

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import keepalive.R
import net.app.Analytics
import net.brisarex.util.DrawableFileUtils
import java.io.File
import java.util.ArrayList

object WallpaperCache {
    private val TAG = "InternalWallpaperHelper"
    /**
     * Built once when the object is first used, so Analytics.app must be ready by then.
     */
    private val wallpaperPath = getWallpaperDir(Analytics.app.applicationContext) + File.separator + "wallpaper.png"

    private var cachedDrawable: Drawable? = null
    private val pendingCallbacks = ArrayList<(Drawable) -> Unit>()

    /**
     * Uses the external files dir when storage is mounted and falls back to internal filesDir when
     * it is not, or when the external dir comes back null. In both cases a "wallpaper"
     * subdirectory is appended and created if it is missing.
     */
    private fun getWallpaperDir(context: Context) : String {
        val state = Environment.getExternalStorageState()
        var baseDir: File? = null
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            baseDir = context.getExternalFilesDir("")
        }
        if (baseDir == null) {
            baseDir = context.filesDir
        }
        val dst = File(baseDir!!.absoluteFile.toString() + File.separator + "wallpaper")
        if (!dst.exists()) {
            dst.mkdirs()
        }
        return dst.absolutePath
    }

    fun openLiveWallpaperChooser(context: Context) {
        val intent = Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        context.startActivity(intent)
    }

    /**
     * Shares the object's monitor with getWallpaper, cacheWallpaper and requestWallpaper, so reads
     * of the PNG do not overlap those calls.
     */
    @Synchronized
    private fun loadSavedWallpaper(context: Context): Drawable? {
        return DrawableFileUtils.loadDrawable(context, wallpaperPath)
    }

    private fun saveDrawable(drawable: Drawable) {
        val saved = DrawableFileUtils.saveDrawable(drawable, wallpaperPath, Bitmap.CompressFormat.PNG)
        // The event depends only on whether DrawableFileUtils reported the write as successful.
        val event = if (saved) "ev_wp_f_s_s" else "ev_wp_f_s_f"
        Analytics.app.getTracker().track(event)
    }

    @Synchronized
    private fun cacheWallpaper(drawable: Drawable) {
        saveDrawable(drawable)
    }

    fun isLiveWallpaperActive(context: Context): Boolean {
        val wp = WallpaperManager.getInstance(context.applicationContext)
        // True only when some live wallpaper is set and its package is this app's package; a
        // static wallpaper gives a null wallpaperInfo.
        return wp.wallpaperInfo != null && (context.packageName == wp.wallpaperInfo.packageName)
    }

    @Synchronized
    fun getWallpaper(context: Context): Drawable {
        val wp = WallpaperManager.getInstance(context)
        // The saved PNG is consulted only while this app's live wallpaper is the active one;
        // otherwise the system drawable is read.
        val savedDrawable = if (isLiveWallpaperActive(context)) loadSavedWallpaper(context) else null
        return if (savedDrawable != null) {
            Analytics.app.getTracker().track("ev_wp_f_rd_s")
            savedDrawable
        } else if (wp.drawable != null) {
            Analytics.app.getTracker().track("ev_wp_rd_s")
            // Refreshes the saved PNG so that a later call made while the app's live wallpaper is
            // active has a file to load.
            cacheWallpaper(wp.drawable!!)
            wp.drawable!!
        } else {
            Analytics.app.getTracker().track("ev_wp_rd_f")
            context.getDrawable(R.drawable.wallpaper)!!
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Synchronized
    fun requestWallpaper(context: Context, callback: (Drawable) -> Unit) {
        // Hands the drawable to every waiting callback, then forgets them
        val flushCallbacks = { drawable: Drawable ->
            for (pending in pendingCallbacks) {
                pending(drawable)
            }
            pendingCallbacks.clear()
        }
        val workExecutor = Analytics.services().getTaskPool()
        // Queuing and flushing happen in tasks posted to the pool, never directly on the caller's
        // thread.
        workExecutor.postDelayed(1) {
            pendingCallbacks.add(callback)
            // cachedDrawable is assigned only after a finished load and is never reset here, so
            // later requests are answered at once without reading again.
            if (cachedDrawable != null) {
                flushCallbacks(cachedDrawable!!)
            } else if (pendingCallbacks.size == 1) {
                workExecutor.execute {
                    val wp = WallpaperManager.getInstance(context)
                    val savedDrawable = if (isLiveWallpaperActive(context)) loadSavedWallpaper(context) else null
                    val drawable = if (savedDrawable != null) {
                        Analytics.app.getTracker().track("ev_wp_f_rd_s")
                        savedDrawable
                    } else if (wp.drawable != null) {
                        Analytics.app.getTracker().track("ev_wp_rd_s")
                        cacheWallpaper(wp.drawable!!)
                        wp.drawable!!
                    } else {
                        Analytics.app.getTracker().track("ev_wp_rd_f")
                        context.getDrawable(R.drawable.wallpaper)!!
                    }
                    // Stores the result before flushing, so any request queued after this task
                    // goes through the cached branch.
                    workExecutor.postDelayed(1) {
                        cachedDrawable = drawable
                        flushCallbacks(drawable)
                    }
                }
            }
        }
    }

}

/*
 * Launches the system live-wallpaper change screen for the app's ExtWallpaperService, decides when
 * to offer the guide dialog, and recognises the activity results of that launch.
 * applyLiveWallpaper stores the flags in ExtWallpaperService.pendingEngineFlags before starting
 * the activity and resets them to 0 if the launch throws. Flags 2 uses REQUEST_SET_HOME and any
 * other value uses REQUEST_SET_LOCK. onActivityResult claims only those two codes.
 */
package com.prisanex

import android.annotation.SuppressLint
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.quateno.utils.PermissionUtils
import keepalive.R
import net.app.Analytics
import net.brisarex.ResUtils
import com.common.android.library_common.util.ToastUtil
import com.external.ExtWallpaperService
import net.brisarex.util.AppUtils

@SuppressLint("LongLogTag")
object WallpaperLauncher {
    private const val LOG_TAG = "wallpaper.helper"

    const val REQUEST_SET_HOME = 0x1000
    const val REQUEST_SET_LOCK = 0x2000

    fun applyLiveWallpaper(activity: Activity, flags: Int): Boolean {
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply {
            putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(
                    activity.packageName,
                    "${ExtWallpaperService::class.java.canonicalName}"
                )
            )
        }

        // Set before the launch so the value is in place during the change screen; the catch below
        // puts it back to 0.
        ExtWallpaperService.pendingEngineFlags = flags
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        // For example, flags 2 gives 0x1000, while flags 1 or any other value gives 0x2000.
        val requestCode = if (flags == 2) REQUEST_SET_HOME else REQUEST_SET_LOCK

        try {
            activity.startActivityForResult(
                intent,
                requestCode
            )
        } catch (e: Exception) {
            Analytics.app.getTracker().track("ev_wp_set_showerr")
            Log.e(LOG_TAG, "[ERROR]", e)
            ExtWallpaperService.pendingEngineFlags = 0
            return false
        }

        // Vendor events are sent in addition to the general show event, never instead of it.
        if (PermissionUtils.isHuaweiOrHonor()) {
            Analytics.app.getTracker().track("ev_wp_set_show_huawei")
        } else if (PermissionUtils.isXiaomi()) {
            Analytics.app.getTracker().track("ev_wp_set_show_xiaomi")
        }
        Analytics.app.getTracker().track("ev_wp_set_show")

        // Only flags 1 shows the toast; the guide dialog passes 2 and gets none.
        if (flags == 1) {
            val msg = ResUtils.getString(R.string.wallpaper_guide_apply)
            ToastUtil.show(activity.applicationContext, msg)
        }
        return true
    }

    fun showGuideDialog(activity: AppCompatActivity, ignoreThrottle: Boolean = false) : Boolean {
        // No dialog is offered when the app's own live wallpaper is already set.
        if (WallpaperCache.isLiveWallpaperActive(activity)) {
            return false
        }
        // Throttle "appstk1" uses an interval of 6 hours (6 * 3600 * 1000 ms) and a period of 24
        // hours.
        val throttle = AppUtils.throttle("appstk1").run { setInterval(6 * 3600 * 1000L) }.run { setPeriod(24 * 3600 * 1000L) }

        // ignoreThrottle bypasses the throttle, but the show is still marked.
        if (!throttle.isAllowed() && !ignoreThrottle) {
            return false
        }

        throttle.mark()

        Analytics.app.getTracker().track("ev_dlg_wp_show")

        val dialog = WallpaperGuideDialog(activity)
        dialog.showIn(activity, 1)


        return true
    }

    fun onActivityResult(activity: Context, requestCode: Int, resultCode: Int, data: Intent?) : Boolean {
        // True means the result belonged to a wallpaper request and was handled here.
        if (requestCode == REQUEST_SET_HOME || requestCode == REQUEST_SET_LOCK) {
            Analytics.app.getTracker().track(if (resultCode == Activity.RESULT_OK) "ev_wp_set_s" else "ev_wp_set_f")
            if (requestCode == REQUEST_SET_HOME) {
                WallpaperCache.isLiveWallpaperActive(activity)
            }
            return true
        }
        return false
    }

    fun onAppForeground(context: Context) {
    }
}

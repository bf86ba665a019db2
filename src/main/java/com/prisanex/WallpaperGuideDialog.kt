/*
 * Shows a guide dialog offering to set the app's live wallpaper, built on GuideDialog with the
 * wallpaper icon, strings and dialog style. The positive button calls applyLiveWallpaper with flag
 * 2, which maps to the home request code. Any other button only records a decline. Every click is
 * tracked and then closes the dialog.
 */
package com.prisanex

import android.app.Activity
import android.view.View
import common.ui.dialog.GuideDialog
import keepalive.R
import net.app.Analytics
import net.brisarex.ResUtils

class WallpaperGuideDialog(private val activity: Activity) : GuideDialog(activity,
    R.drawable.ic_wallpaper_opt,
    ResUtils.getString(R.string.wallpaper_guide_title),
    ResUtils.getString(R.string.wallpaper_guide_summary),
    ResUtils.getString(R.string.wallpaper_guide_positive),
    ResUtils.getString(R.string.wallpaper_guide_negative),
    ResUtils.getString(R.string.wallpaper_guide_summary2),
    false,
    R.style.AppTheme_Dialog
) {

    private val dialogName = "pg_dlg_wallpaper"

    /**
     * With back and outside taps both disabled, only a button click ends the dialog.
     */
    init {
        setBackCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun getName(): String {
        return dialogName
    }

    override fun onButtonClick(clickedView: View) {
        if (clickedView.id == R.id.guidePositive) {
            WallpaperLauncher.applyLiveWallpaper(activity, 2)
            Analytics.app.getTracker().track("ev_dlg_wp_ok")
        } else {
            Analytics.app.getTracker().track("ev_dlg_wp_no")
        }

        this.close()
    }
}

package com.quateno.activity.wallpager;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.InputStream;

/**
 * WallpaperManager for the tests: Robolectric 4.18.1's own shadow names an API 36 class in its
 * methods and cannot load under SDK 35. Keeps the static image set, or the live wallpaper that the
 * system's chooser would set.
 */
@Implements(WallpaperManager.class)
public class ShadowLiveWallpaperManager {
    static Bitmap image;
    static ComponentName live;

    public static Bitmap image() {
        return image;
    }

    /** What the live-wallpaper chooser does when the user confirms. */
    public static void chooseLive(ComponentName component) {
        live = component;
        image = null;
    }

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
        image = BitmapFactory.decodeStream(data);
        live = null;
        return 1;
    }

    @Implementation
    protected void clear() {
        image = null;
        live = null;
    }

    @Implementation
    protected WallpaperInfo getWallpaperInfo() throws Exception {
        if (live == null) {
            return null;
        }
        Context context = RuntimeEnvironment.getApplication();
        ResolveInfo info = context.getPackageManager().resolveService(
                new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(live), PackageManager.GET_META_DATA);
        return new WallpaperInfo(context, info);
    }

    @Resetter
    public static void reset() {
        image = null;
        live = null;
    }
}

package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in a method signature, so no
 * WallpaperManager call can be shadowed on SDK 35 without it. It only has to exist.
 */
public final class WallpaperDescription
{
}

/*
 * Defines the drawing contract for a live wallpaper: start, stop, a redraw check, drawing and
 * taps.
 */
package ext.wallpaper;

import android.graphics.Canvas;

/** 动态壁纸的绘制 */
public interface WallpaperRenderer
{
    void start();

    void stop();

    boolean needsRedraw();

    void draw(Canvas canvas);

    void onTap(int x, int y);
}

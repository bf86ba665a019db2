/*
 * Draws a cached copy of the wallpaper over a black background for a live wallpaper service, and
 * redraws only while marked dirty. start() hands WallpaperCache a callback that stores the image,
 * marks the renderer dirty and asks the service for a frame. draw() stretches the image to the
 * canvas and clears the flag. A tap sets the flag again.
 */
package ext.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.external.ExtWallpaperService;
import com.prisanex.WallpaperCache;

/**
 * 画出用户原来壁纸的保存副本（WallpaperCache），铺满画布
 */
public class DefaultWallpaperRenderer implements WallpaperRenderer
{
    private final Context context;
    private final ExtWallpaperService service;
    public final int flags;
    private Drawable wallpaper;
    private boolean dirty = true;
    private boolean running;

    public DefaultWallpaperRenderer(Context context, ExtWallpaperService service, int flags)
    {
        this.context = context;
        this.service = service;
        this.flags = flags;
    }

    @Override
    public void start()
    {
        running = true;
        // The callback may run after stop(); it still stores the image and sets dirty, but the
        // running check below stops it from requesting a frame.
        WallpaperCache.INSTANCE.requestWallpaper(context, drawable -> {
            wallpaper = drawable;
            dirty = true;
            if (running) service.requestFrame();
            // Returning Unit satisfies the Kotlin function type that the callback is passed as.
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    public void stop()
    {
        running = false;
    }

    @Override
    public boolean needsRedraw()
    {
        return dirty;
    }

    @Override
    public void draw(Canvas canvas)
    {
        // Black is painted first, so a frame drawn before the image arrives, or when none comes,
        // is plain black.
        canvas.drawColor(Color.BLACK);
        if (wallpaper != null)
        {
            wallpaper.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            wallpaper.draw(canvas);
        }
        // Clearing here makes needsRedraw false until the next image or tap.
        dirty = false;
    }

    @Override
    public void onTap(int x, int y)
    {
        dirty = true;
    }
}

package com.external;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import ext.wallpaper.DefaultWallpaperRenderer;
import ext.wallpaper.WallpaperRenderer;

/**
 * A live wallpaper whose most recent engine draws through one renderer held by the service. The
 * renderer is built each time the engine becomes visible and is stopped and cleared when it is
 * hidden.
 */
public class ExtWallpaperService extends WallpaperService {

   public static final int                 STATE_IDLE    = 0;
   public static final int                 STATE_RUNNING = 1;
   public static final int                 STATE_PAUSED  = 2;
   public static final int                 STATE_STOPPED = 3;

   // Handed to the next engine created in onCreateEngine, then reset.
   public static       int                 pendingEngineFlags;

   public              WallpaperRenderer   renderer;
   public              int                 frameIndex    = -1;
   public              long                lastHiddenTime = -1;
   public              WallpaperEngine     engine;
   public final        String              serviceTag    = "wallpaper.service";

   public static WallpaperRenderer getRenderer(ExtWallpaperService instance) {
      return instance.renderer;
   }

   /**
    * Returns the value it stores, so a caller can assign and set in one expression, as
    * onVisibilityChanged does.
    */
   public static WallpaperRenderer setRenderer(ExtWallpaperService instance, WallpaperRenderer value) {
      instance.renderer = value;
      return value;
   }

   public static long setLastHiddenTime(ExtWallpaperService instance, long value) {
      instance.lastHiddenTime = value;
      return value;
   }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        // Only the newest engine is kept, so requestFrame reaches only it. The pending flags
        // become its engineId and are reset to 0, so the next engine does not reuse them.
        engine = new WallpaperEngine(this, pendingEngineFlags);
        pendingEngineFlags = 0;
        return engine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the engine makes requestFrame a no-op after the service is destroyed.
        engine = null;
    }

    public void requestFrame() {
        if (engine != null) {
            engine.scheduleFrame();
        }
    }

    public class WallpaperEngine extends Engine {

        public final  int      engineId;
        public Context context;
        public boolean     visible = false;
        /**
         * Built without a Looper argument, so it binds to the creating thread's looper, and frames
         * run on that thread.
         */
        public final Handler handler = new Handler();
        public final Runnable frameTask = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };


        public WallpaperEngine(Context context, int engineId) {
            this.context = context;
            this.engineId = engineId;
        }


        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            // Taps reach the renderer only while one exists, which is only while visible. The
            // super result is still returned.
            if (action.equals(WallpaperManager.COMMAND_TAP)) {
                if (getRenderer(ExtWallpaperService.this) != null) {
                    getRenderer(ExtWallpaperService.this).onTap(x, y);
                }
            }
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            visible = false;
            handler.removeCallbacks(frameTask);
        }


        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            drawFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            visible = false;
            handler.removeCallbacks(frameTask);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // A fresh renderer is made on every show, using this engine's id. The previous one
                // was stopped and cleared when the wallpaper was hidden.
                renderer = setRenderer(ExtWallpaperService.this, new DefaultWallpaperRenderer(context, ExtWallpaperService.this, this.engineId));
                renderer.start();
                drawFrame();
            } else {
                setLastHiddenTime(ExtWallpaperService.this, System.currentTimeMillis());
                if (getRenderer(ExtWallpaperService.this) != null)
                {
                    getRenderer(ExtWallpaperService.this).stop();
                    setRenderer(ExtWallpaperService.this, null);
                }
                handler.removeCallbacks(frameTask);
            }
        }

        /**
         * Draws only when the renderer asks for it, but it always reschedules, so the loop keeps
         * polling while visible. A null renderer returns before rescheduling, which ends the loop.
         */
        private void drawFrame() {
            if (getRenderer(ExtWallpaperService.this) == null) {
                return;
            }
            if (getRenderer(ExtWallpaperService.this).needsRedraw()) {
                SurfaceHolder holder = getSurfaceHolder();
                Canvas        canvas = null;
                try {
                    canvas = holder.lockCanvas();
                    // lockCanvas can return null while the surface is not ready. Drawing is then
                    // skipped, but the next frame is still scheduled.
                    if (canvas != null) {
                        getRenderer(ExtWallpaperService.this).draw(canvas);
                    }
                } finally {
                    // Only a canvas that was actually locked is posted. An exception from posting
                    // is swallowed so the loop continues.
                    if (canvas != null) {
                        try {
                            holder.unlockCanvasAndPost(canvas);
                        } catch (Exception ignored) {}
                    }
                }

            }
            scheduleFrame();
        }

        public void scheduleFrame() {
            // Removing the task first keeps at most one frame pending. 1000 / 30 is 33 ms in
            // integer maths, so about 30 frames per second.
            handler.removeCallbacks(frameTask);
            if (visible) {
                handler.postDelayed(frameTask, 1000 / 30);
            }
        }

    }
}

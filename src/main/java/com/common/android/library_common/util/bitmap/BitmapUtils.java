/*
 * Grabs and shrinks a video's first frame, rescales a bitmap to a target width or height while
 * keeping its aspect ratio, and writes a bitmap as a JPEG into the app cache. The frame grabber
 * releases its MediaMetadataRetriever on every path and turns runtime failures into null.
 */
package com.common.android.library_common.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.common.android.library_common.app.LibraryApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils
{
    /** 取视频首帧，按不超过 maxWidth x maxHeight 等比缩小；取不到时返回 null */
    public static Bitmap retrieveVideoFrame(Context context, String path, int maxWidth, int maxHeight)
    {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // From API 27 the platform scales while decoding, so no full-size frame is built;
            // older versions decode first and scale below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
                return retriever.getScaledFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, maxWidth, maxHeight);
            Bitmap frame = retriever.getFrameAtTime(0);
            // A frame already within bounds is returned as is, so small videos are never enlarged.
            if (frame == null || (frame.getWidth() <= maxWidth && frame.getHeight() <= maxHeight))
                return frame;
            // Uses the tighter ratio so both sides fit. For example, 1920x1080 into 480x480 gives
            // min(0.25, 0.444) = 0.25, which yields 480x270. Math.max keeps each side at least 1
            // px.
            float scale = Math.min((float) maxWidth / frame.getWidth(), (float) maxHeight / frame.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                    Math.max(1, Math.round(frame.getHeight() * scale)), true);
            // createScaledBitmap may return the source itself, so the source is recycled only when
            // a new bitmap was made.
            if (scaled != frame)
                frame.recycle();
            return scaled;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 等比缩放到给定宽度 */
    public static Bitmap fixDraw(Bitmap bitmap, int width)
    {
        // For example, 1000x500 scaled to width 300 gives a height of round(500 * 0.3) = 150.
        int height = Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** 等比缩放到给定高度 */
    public static Bitmap fixReDraw(Bitmap bitmap, int height)
    {
        int width = Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** 以 JPEG 存入应用缓存目录的 name.jpg，返回文件路径；失败返回 null */
    public static String saveBitmap(Bitmap bitmap, String name)
    {
        // An existing file with the same name is overwritten.
        File file = new File(LibraryApplication.getAppContext().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 90 out of 100, and try-with-resources closes the stream even when writing
            // fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Prepares photo files: saveRotatedImage reads the EXIF orientation with readExifRotation, decodes
 * the file at full size with decodeBitmap, turns the pixels upright with rotateBitmap and writes a
 * JPEG under the app's external files directory. The other helpers stand alone: a sample-size
 * calculation for scaled decoding, a file delete that swallows errors, and a Glide load that shows
 * an image as a circle.
 */
package com.quateno.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The orientation is read from the source file because a decoded Bitmap carries no EXIF data.
     * The output is named after the current time in milliseconds, an existing file of that name is
     * deleted first, and pixels are written at JPEG quality 100.
     */
    public static String saveRotatedImage(Context context, String path) {
        int rotate = readExifRotation(path);
        Bitmap bitmap = decodeBitmap(path);
        if (bitmap != null) {
            bitmap = rotateBitmap(rotate, bitmap);
        }
        File file = new File(context.getExternalFilesDir(""), System.currentTimeMillis() + ".jpg");
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            } else {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
        } catch (Exception ignored) {
        }
        return file.getPath();
    }

    public static int readExifRotation(String filePath) {
        int result = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped; mirrored orientations, a missing tag or an
            // unreadable file give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ignored) {
        }
    }

    public static Bitmap decodeBitmap(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Needs options whose outWidth and outHeight were filled, for example by a decode with
     * inJustDecodeBounds. The smaller rounded ratio keeps both sides near or above the request:
     * height 2000 and width 1000 against 500x500 give ratios 4 and 2, so 2; an image within the
     * request gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * The source bitmap is recycled whenever a new one is created, so callers must use only the
     * returned bitmap. If memory runs out, or createBitmap hands back the same object, the
     * original is returned unrecycled.
     */
    public static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap tmp = null;
        try {
            tmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            // keep the original bitmap when there is no memory for the rotated copy
        }
        if (tmp == null) {
            tmp = bitmap;
        }
        if (bitmap != tmp) {
            bitmap.recycle();
            bitmap = tmp;
        }
        return bitmap;
    }

    public static void loadCircleImage(final Context context, String path, final ImageView imageView){
        Glide.with(context)
                .load(path)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    // Overrides the default bitmap handling so the center-cropped bitmap is shown
                    // through a RoundedBitmapDrawable clipped to a circle.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

}

/*
 * Activity that receives a finished photo path from its hosted fragment. It can write a
 * centre-square JPEG copy into the cache directory, then returns both paths to the caller and
 * finishes.
 */
package com.common.android.library_cropper.img;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.android.library_common.util_ui.AC_ContainFGBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照/选图页面的容器。碎片拿到图片文件后交给 onPhotoReady：参数 "cropper" 为 true 时再裁成居中的正方形，
 * 以 RESULT_OK 返回 "photoPath"（原图）和 "cropperPath"（裁剪图，未裁剪时没有）。
 */
public class AC_PhotoHandler extends AC_ContainFGBase
{
    public void onPhotoReady(String photoPath)
    {
        Intent data = new Intent();
        data.putExtra("photoPath", photoPath);
        if (getIntent().getBooleanExtra("cropper", false)) {
            // cropSquare returns null when the image cannot be decoded or written; in that case
            // the extra holds null.
            data.putExtra("cropperPath", cropSquare(photoPath));
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private String cropSquare(String photoPath)
    {
        Bitmap source = BitmapFactory.decodeFile(photoPath);
        if (source == null) return null;
        int size = Math.min(source.getWidth(), source.getHeight());
        // Centre crop: a 4000×3000 image gives size 3000 and an offset of (500, 0).
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        File file = new File(getCacheDir(), "cropper_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as JPEG at quality 90, with the file named by the current time.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Fragment that opens the system content picker for images once, copies the chosen content into a
 * cache file, and passes that file's path to the host's onPhotoReady. Any other outcome, such as a
 * cancel, no data or a failed copy, finishes the host activity instead.
 */
package com.common.android.library_cropper.img;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 打开相册选一张图片，复制到应用的缓存目录，交给 AC_PhotoHandler；取消则关闭页面。
 */
public class FG_PickPhoto extends Fragment
{
    private static final int REQUEST_PICK = 2;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs only on a first creation, so a recreated fragment does not open the picker again.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            File file = new File(getActivity().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                // Copies through an 8 KB buffer until read reports the end; both streams close
                // when the try block ends.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                ((AC_PhotoHandler) getActivity()).onPhotoReady(file.getAbsolutePath());
                // The host must be an AC_PhotoHandler. Its onPhotoReady already finishes the
                // activity, so the finish below is skipped.
                return;
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        getActivity().finish();
    }
}

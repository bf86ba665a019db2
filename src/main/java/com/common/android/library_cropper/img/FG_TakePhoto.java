/*
 * Fragment that launches the camera once, asks it to write into a new cache file shared through
 * FileProvider, and hands that file's path to the host's onPhotoReady when the shot succeeds. The
 * target path is saved in the instance state so it survives recreation while the camera is in
 * front. Otherwise the host activity is finished.
 */
package com.common.android.library_cropper.img;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * 打开相机拍一张照片，存到应用的缓存目录，交给 AC_PhotoHandler；取消则关闭页面。
 */
public class FG_TakePhoto extends Fragment
{
    private static final int REQUEST_CAMERA = 1;

    private File photoFile;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
            return;
        }
        photoFile = new File(getActivity().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".fileprovider". It must match a provider
        // declared for the app that covers the cache directory.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("photoFile", photoFile.getAbsolutePath());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) return;
        // length() is 0 for a missing or empty file, so an OK result with no image written still
        // finishes the activity.
        if (resultCode == Activity.RESULT_OK && photoFile.length() > 0) {
            ((AC_PhotoHandler) getActivity()).onPhotoReady(photoFile.getAbsolutePath());
        } else {
            getActivity().finish();
        }
    }
}

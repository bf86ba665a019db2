/*
 * Lets a fragment get an image from the camera or the gallery. A dialog with two rows checks the
 * matching runtime permission, then starts AC_PhotoHandler hosting FG_TakePhoto or FG_PickPhoto
 * for a result, and onActivityResult stores the returned paths. onCreate registers this fragment
 * with the host activity for permission callbacks, which assumes the host is an AC_ContainFGBase.
 * After a grant, onRequestPermissionsResult always starts the crop variants, whichever dialog made
 * the request. getPhotoPath then gives the cropped path, or the raw path if there is no cropped
 * one.
 */
package com.common.android.library_common.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.common.android.library_common.R;
import com.common.android.library_common.util.DialogBuilder;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util_ui.ActivityPermissionListener;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_cropper.img.AC_PhotoHandler;
import com.common.android.library_cropper.img.FG_PickPhoto;
import com.common.android.library_cropper.img.FG_TakePhoto;
import com.common.android.library_custom_dialog.CustomDialog;

public class FG_PhotoSelectBase extends FG_BtCommonBase implements ActivityPermissionListener {

    /**
     * Activity request codes for the two photo screens. onActivityResult does not check them, so
     * any result with RESULT_OK sets both path fields.
     */
    public static final int pickPhotoRequestCode = 5;
    public static final int takePhotoRequestCode = 6;
    /**
     * Permission request codes, compared against requestCode in onRequestPermissionsResult.
     */
    public final int cameraRequestCode = 1;
    public final int storageRequestCode = 2;
    protected String photoPath;
    protected String cropperPath;
    /**
     * Holds the most recently shown chooser dialog; each start method dismisses it once the photo
     * screen is launched.
     */
    protected CustomDialog dialog;

    public FG_PhotoSelectBase() {

    }

    /**
     * isCropper is passed to the start methods with isXEQY false. If a permission is missing, the
     * dialog stays open while the request is shown.
     */
    public void showSelectDialog(boolean isCropper) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.headselect,null);
        // The chooser rows come from the headselect layout passed as the dialog's custom view; the
        // other arguments are null.
        dialog = DialogBuilder.with(getActivity()).createDialog(null, null, null, null, null, layout, null,null);
        dialog.show();
        LinearLayout cameraLl = (LinearLayout) layout.findViewById(R.id.cameraLl);
        LinearLayout photosLl = (LinearLayout) layout.findViewById(R.id.photosLl);

        cameraLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调取相机
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CAMERA},
                                cameraRequestCode);
                    } else {
                        startTakePhoto(isCropper);
                    }
                }

        });
        photosLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调取相册
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            storageRequestCode);
                } else {
                    startPickPhoto(isCropper);
                }
            }
        });
    }

    /**
     * Starts the capture screen with cropping set by needCropper. The result comes back through
     * onActivityResult under takePhotoRequestCode.
     */
    protected void startTakePhoto(boolean needCropper){
        Bundle bundle = new Bundle();
        bundle.putBoolean("cropper", needCropper);
        bundle.putBoolean("isXEQY", false);
        startActivityForResult(AC_ContainFGBase.createIntent(getActivity(), FG_TakePhoto.class.getName(), getResources().getString(R.string.edit_pic), bundle, AC_PhotoHandler.class), takePhotoRequestCode);
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    protected void startPickPhoto(boolean needCropper){
        Bundle bundle = new Bundle();
        bundle.putBoolean("cropper", needCropper);
        bundle.putBoolean("isXEQY", false);
        startActivityForResult(AC_ContainFGBase.createIntent(getActivity(), FG_PickPhoto.class.getName(), getResources().getString(R.string.edit_pic), bundle, AC_PhotoHandler.class), pickPhotoRequestCode);
        if(dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Same chooser as showSelectDialog, but both rows always start the crop variants with isXEQY
     * true.
     */
    public void showPhotoSelectDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.headselect, null);
        dialog = DialogBuilder.with(getActivity()).createDialog(null, null, null, null, null, layout, null,null);
        dialog.show();
        LinearLayout cameraLl = (LinearLayout) layout.findViewById(R.id.cameraLl);
        LinearLayout photosLl = (LinearLayout) layout.findViewById(R.id.photosLl);

        cameraLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调取相机
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            cameraRequestCode);
                } else {
                    takePhotoWithCrop();
                }
            }

        });
        photosLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调取相册
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            storageRequestCode);
                } else {
                    pickPhotoWithCrop();
                }
            }
        });
    }


    /**
     * Prefers the cropped file. For example, an empty or null cropperPath returns photoPath, which
     * can itself be null before any successful result.
     */
    protected String getPhotoPath() {
        if (!TextUtils.isEmpty(cropperPath)) {
            return cropperPath;
        }
        return photoPath;
    }

    /**
     * Always asks for cropping with isXEQY true. This is also the path taken after a camera
     * permission grant.
     */
    protected void takePhotoWithCrop() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cropper", true);
        bundle.putBoolean("isXEQY", true);
        startActivityForResult(AC_ContainFGBase.createIntent(getActivity(), FG_TakePhoto.class.getName(), getResources().getString(R.string.edit_pic), bundle, AC_PhotoHandler.class), takePhotoRequestCode);

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void pickPhotoWithCrop() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cropper", true);
        bundle.putBoolean("isXEQY", true);
        startActivityForResult(AC_ContainFGBase.createIntent(getActivity(), FG_PickPhoto.class.getName(), getResources().getString(R.string.edit_pic), bundle, AC_PhotoHandler.class), pickPhotoRequestCode);

        if (dialog != null) {
            dialog.dismiss();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Both fields are overwritten on every successful result, so a missing extra resets
            // that path to null.
            photoPath = data.getStringExtra("photoPath");
            cropperPath = data.getStringExtra("cropperPath");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ((AC_ContainFGBase)getActivity()).setOnActivityForPermissionListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == cameraRequestCode) {
            // An empty grantResults array counts as a denial, since Android returns empty arrays
            // when the request is interrupted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhotoWithCrop();
            } else {
                ToastUtil.show(getActivity(), getResources().getString(R.string.take_pic_permission_hint));
            }
        } else if(requestCode == storageRequestCode) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickPhotoWithCrop();
            } else {
                ToastUtil.show(getActivity(), getResources().getString(R.string.pick_pic_permission_hint));
            }
        }
    }
}

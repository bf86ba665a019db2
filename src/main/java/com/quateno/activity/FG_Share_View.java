/*
 * Bottom-sheet dialog fragment that hands share content to the Umeng share SDK. The static
 * factories build the arguments that onCreate reads into title, desc, url, shareUrl and a bitmap
 * decoded from bytes. A tap on a target records platform and calls shareContent, either directly
 * or, when WRITE_EXTERNAL_STORAGE must first be requested, from onRequestPermissionsResult once it
 * is granted. onCreate also registers the fragment with the host activity as its result and
 * permission listener, and activity results are passed on to shareApi. A share result, error or
 * cancel dismisses the dialog, and dismissal recycles the bitmap.
 */
package com.quateno.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.launch.MainApplication;

import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.ActivityPermissionListener;
import com.common.android.library_common.util_ui.ActivityResultListener;
import com.quateno.project.R;
import com.quateno.utils.EventUtils;
import com.quateno.utils.PermissionUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class FG_Share_View extends DialogFragment implements View.OnClickListener,
        ActivityResultListener, ActivityPermissionListener {
    /**
     * Only friendsButton and wechatButton stay visible; setupViews hides the other three, though
     * their cases remain in onClick.
     */
    LinearLayout friendsButton, wechatButton, weiboButton, qqZoneButton, qqButton;
    ImageView closeButton;
    protected String url, title, desc, shareUrl;
    UMShareAPI shareApi;
    protected Bitmap bitmap;
    /**
     * Written by onClick before any share or permission request; onRequestPermissionsResult relies
     * on it still naming the tapped target.
     */
    private SHARE_MEDIA platform;
    private UMImage image = null;
    /**
     * No shareUrl is set here, so shareContent shares the image decoded from these bytes.
     */
    public static Bundle createBitmapBundle(byte[] bitmap) {
        Bundle b = new Bundle();
        b.putByteArray("bitmap", bitmap);
        return b;
    }
    /**
     * Only url is set, so shareContent, finding shareUrl empty and no bitmap, shares the image at
     * url.
     */
    public static Bundle createBundle(String url) {
        Bundle b = new Bundle();
        b.putString("url", url);
        return b;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches only the code used in onClick. grantResults is checked at index 0 because a
        // single permission is requested, and an empty array, as after an interrupted request,
        // counts as a denial.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareContent();
            }
            else
            {
                ToastUtil.show(getActivity(),getResources().getString(R.string.sdcard_permission_hint));
            }
        }
    }

    /**
     * With no shareUrl, an image is shared from the decoded bitmap, else url. Otherwise a web link is shared, with its
     * thumbnail taken from the decoded bitmap, else url, else the app icon. platform must already
     * be set by onClick.
     */
    private void shareContent()
    {
        PermissionUtils.setMonUsingReason(true);
        ShareAction shareAction = new ShareAction(getActivity());
        // isEmpty treats null and "" alike, so a bundle without shareUrl takes the image-only
        // branch.
        if (TextUtils.isEmpty(shareUrl))
        {
            image = bitmap != null ? new UMImage(MainApplication.getInstance(), bitmap)
                    : new UMImage(MainApplication.getInstance(), url);
            // These compression settings apply only to the image-only share, not to the thumbnail
            // built below.
            image.compressStyle = UMImage.CompressStyle.SCALE;
            image.compressFormat = Bitmap.CompressFormat.PNG;
            shareAction.withMedia(image);
        }
        else
        {
            // Thumbnail priority is the decoded bitmap, then url, then app_icon. For example,
            // createImageShareBundle with undecodable bytes stores no url, so the thumbnail falls
            // back to the app icon.
            if (bitmap == null)
            {
                if (TextUtils.isEmpty(url))
                {
                    image = new UMImage(MainApplication.getInstance(), R.drawable.app_icon);
                }
                else
                {
                    image = new UMImage(MainApplication.getInstance(), url);
                }
            }
            else
            {
                image = new UMImage(MainApplication.getInstance(), bitmap);
            }
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(title);
            web.setThumb(image);
            web.setDescription(desc);
            shareAction.withMedia(web);

        }
        shareAction.setCallback(shareListener);
        shareAction.setPlatform(platform).share();

    }

    /**
     * Instance constant shared by every requestPermissions call in onClick and by the check in
     * onRequestPermissionsResult; results with any other code are ignored there.
     */
    final public int permissionRequestCode = 1;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_friends://朋友圈
                EventUtils.onEvent(getActivity(), "home0_share2_button_friends");
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                // ActivityCompat.requestPermissions delivers its result to the activity, not to
                // this fragment; onCreate registers this fragment as the activity's permission
                // listener.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            permissionRequestCode);
                } else {
                    //有权限，调用SDK
                    shareContent();
                }
                break;

            case R.id.ll_wechat://微信
                EventUtils.onEvent(getActivity(), "home0_share2_button_friend");
                platform = SHARE_MEDIA.WEIXIN;
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            permissionRequestCode);
                } else {
                    //有权限，调用SDK
                    shareContent();
                }
                break;
            // Weibo shares without checking the storage permission, unlike the other three
            // targets.
            case R.id.ll_sina_weibo://微博
                platform = SHARE_MEDIA.SINA;
                shareContent();
                break;

            case R.id.ll_qqzone://qq空间
                platform = SHARE_MEDIA.QZONE;
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            permissionRequestCode);
                } else {
                    //有权限，调用SDK
                    shareContent();
                }
                break;

            case R.id.ll_qq://QQ
                platform = SHARE_MEDIA.QQ;
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            permissionRequestCode);
                } else {
                    //有权限，调用SDK
                    shareContent();
                }
                break;


            case R.id.iv_close://关闭
                dismiss();
                break;

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AC_Main is tested first, then AC_Base. Any other host is cast to AC_ContainFGBase, so a
        // host of none of these types throws ClassCastException here.
        if (getActivity() instanceof AC_Main) {
            ((AC_Main) getActivity())
                    .setOnActivityForResultListener(this);
            ((AC_Main) getActivity())
                    .setOnActivityForPermissionListener(this);
        } else if (getActivity() instanceof AC_Base) {
            ((AC_Base) getActivity())
                    .setOnActivityForResultListener(this);
            ((AC_Base) getActivity())
                    .setOnActivityForPermissionListener(this);
        } else {
            ((AC_ContainFGBase) getActivity())
                    .setOnActivityForResultListener(this);
            ((AC_ContainFGBase) getActivity())
                    .setOnActivityForPermissionListener(this);
        }
        // Obtained for the host activity; onActivityResultReceived passes results to it.
        shareApi = UMShareAPI.get(getActivity());
        //分享数据
        Bundle b = getArguments();
        if (b != null) {
            title = b.getString("title");
            desc = b.getString("desc");
            url = b.getString("url");
            shareUrl = b.getString("shareUrl");
            // If the bytes do not decode, decodeByteArray returns null, bitmap stays null and
            // shareContent falls back to url or the app icon.
            byte[] byteArray = b.getByteArray("bitmap");
            if (byteArray != null) {
                bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            }
        }
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // dismissAllowingStateLoss does not throw if the host's state has already been saved,
            // where a plain dismiss would.
            dismissAllowingStateLoss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismissAllowingStateLoss();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissAllowingStateLoss();
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setContentView comes before the two setup calls because setupViews looks up views in the
        // dialog's content.
        Dialog dialog = new Dialog(getActivity(), R.style.TransparentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fg_share_view);
        setupWindow(dialog);
        setupViews(dialog);
        return dialog;
    }

    private void setupViews(Dialog dialog) {
        RelativeLayout rl_top = (RelativeLayout) dialog.findViewById(R.id.rl_top);
        friendsButton = (LinearLayout) dialog.findViewById(R.id.ll_friends);
        wechatButton = (LinearLayout) dialog.findViewById(R.id.ll_wechat);
        weiboButton = (LinearLayout) dialog.findViewById(R.id.ll_sina_weibo);
        qqZoneButton = (LinearLayout) dialog.findViewById(R.id.ll_qqzone);
        qqButton = (LinearLayout) dialog.findViewById(R.id.ll_qq);
        closeButton = (ImageView) dialog.findViewById(R.id.iv_close);
        friendsButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        weiboButton.setVisibility(View.GONE);
        qqButton.setVisibility(View.GONE);
        qqZoneButton.setVisibility(View.GONE);
        // Radius is 8 times the value from ScreenUtils.getDensity, for example 24 at 3.0.
        int radius = (int) (ScreenUtils.getDensity(getActivity()) * 8);
        // 仅顶部两角为圆角
        rl_top.setBackgroundDrawable(DrawableFactory.create(getActivity(),
                DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.color_05),
                getResources().getColor(R.color.color_05), 0,
                new float[]{radius, radius, radius, radius, 0, 0, 0, 0}));
    }

    private void setupWindow(Dialog dialog) {
        dialog.setCanceledOnTouchOutside(true);

        final Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Pins the sheet to the bottom edge at full width with BottomDialogAnimation;
        // setAttributes applies the edited params to the window.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(params);
    }

    @Override
    public void onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        // Every result is passed on, whatever its request code.
        shareApi.onActivityResult(requestCode, resultCode, data);

    }

    public static Bundle createShareBundle(String title, String desc,
                                           String url, String shareUrl) {
        // With a non-empty shareUrl this produces a web-link share, and url serves only as the
        // thumbnail when no bitmap is given.
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("desc", desc);
        b.putString("url", url);
        b.putString("shareUrl", shareUrl);
        return b;
    }

    /**
     * @param title     标题
     * @param desc      描述
     * @param bitmap    分享的缩略图
     */
    public static Bundle createImageShareBundle(String title,
                                                String desc, byte[] bitmap, String shareUrl) {
        // No url is stored, so the thumbnail is the decoded bitmap or, failing that, the app icon.
        // An empty shareUrl instead shares the decoded bitmap itself as an image.
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("desc", desc);
        b.putByteArray("bitmap", bitmap);
        b.putString("shareUrl", shareUrl);
        return b;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Recycling frees the decoded pixels when the sheet closes; setting the field to null
        // makes a repeated dismiss skip this block.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDismiss(dialog);
    }
}

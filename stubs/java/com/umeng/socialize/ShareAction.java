// Stand-in for the unserved Umeng share SDK (com.umeng.socialize): shares through Android's share sheet
// (ACTION_SEND in a chooser) instead of the platform SDKs; the sheet's result, forwarded to
// UMShareAPI.onActivityResult, is reported as onResult (RESULT_OK) or onCancel.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares through a share sheet and never opens the chosen platform, which only goes back to the
 * listener, whereas the library's ShareAction opens that platform; an image is sent only as its
 * url text, not the image itself.
 */
public class ShareAction {
    static final int REQUEST_CODE = 10103;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMImage image;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        StringBuilder text = new StringBuilder();
        if (web != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            append(text, web.getTitle());
            append(text, web.getDescription());
            append(text, web.getUrl());
        } else if (image != null) {
            append(text, image.getUrl());
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (callback != null) {
            callback.onStart(platform);
        }
        UMShareAPI.get(activity).setPending(this);
        try {
            activity.startActivityForResult(Intent.createChooser(send, null), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            UMShareAPI.get(activity).setPending(null);
            if (callback != null) {
                callback.onError(platform, e);
            }
        }
    }

    void finish(boolean shared) {
        if (callback == null) {
            return;
        }
        if (shared) {
            callback.onResult(platform);
        } else {
            callback.onCancel(platform);
        }
    }

    private static void append(StringBuilder text, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(part);
        }
    }
}

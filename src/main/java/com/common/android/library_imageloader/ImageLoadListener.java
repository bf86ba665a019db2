/*
 * Callbacks for a bitmap load: the decoded bitmap on success, or a failure notice.
 */
package com.common.android.library_imageloader;

import android.graphics.Bitmap;

public interface ImageLoadListener
{
    void onBitmapLoaded(Bitmap bitmap);

    void onError();
}

/*
 * Saves the body of a finished OkHttp download to the DownloadTask's file. For a task that is not
 * quiet, it then posts applyWallpaper to the fragment's UI thread. A non-2xx status and a failed
 * save both go through onFailure, which dismisses the loading dialog and shows a toast.
 */
package com.quateno.activity.wallpager;

import android.app.Activity;
import android.os.Looper;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.util.LoadingDialogUtil;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.util.ToastUtil;
import com.quateno.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DownloadCallback implements Callback {
    final DownloadTask task;

    DownloadCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.log("okHttp下载文件失败 " + e.getMessage());
        // A quiet task only pre-fills the cache, so its failure is just logged. A detached
        // fragment has no activity to post the toast to.
        if (!this.task.quiet && this.task.fragment.getActivity() != null) {
            this.task.fragment.getActivity().runOnUiThread(() -> {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(LibraryApplication.getAppContext(), "设置失败，请重新设置");
            });
        }

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            // The body is never read on this path, so it is closed here.
            response.close();
            onFailure(call, new IOException("Unexpected code " + response.code()));
            return;
        }
        // The whole body is read into memory before it is written. This runs on OkHttp's callback
        // thread, not the UI thread.
        boolean saveFileFlag = FileUtils.saveFile(this.task.file.getAbsolutePath(), response.body().bytes());
        Logger.log("saveFileFlag " + saveFileFlag + " response thread = " + Thread.currentThread().getName() + " ui thread = " + Looper.getMainLooper().getThread().getName());
        if (!saveFileFlag) {
            onFailure(call, new IOException("save file failed"));
            return;
        }
        if (saveFileFlag && !this.task.quiet) {
            try {
                if (this.task.fragment.getActivity() != null) {
                    Activity activity = this.task.fragment.getActivity();
                    boolean isDynamic = this.task.isDynamic;
                    File file = this.task.file;
                    activity.runOnUiThread(() -> task.fragment.applyWallpaper(isDynamic, file.getAbsolutePath()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}

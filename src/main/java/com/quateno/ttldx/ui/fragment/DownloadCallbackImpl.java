/*
 * Takes the file reported for one downloaded url and hands it to a DownloadTask on the disk IO
 * executor, together with a target path in the fragment's download directory.
 */
package com.quateno.ttldx.ui.fragment;

import com.quateno.db.AppExecutors;
import com.tencent.liteav.basic.util.TXCCommonUtil;

import java.io.File;

class DownloadCallbackImpl implements RecommendFragment.DownloadCallback {

  final RecommendFragment fragment;
  final String url;
  final RecommendFragment.FileReadyCallback callback;

  DownloadCallbackImpl(RecommendFragment fragment, String url, RecommendFragment.FileReadyCallback callback) {
    this.fragment = fragment;
    this.url = url;
    this.callback = callback;
  }

  @Override
  public void onDownloaded(String file) {
    // The target name is the MD5 of the url plus .aac, so the same url always maps to the same
    // path.
    final String path =
        RecommendFragment.downloadDir + File.separator + TXCCommonUtil.getMD5(url) + ".aac";
    AppExecutors appExecutors = new AppExecutors();
    appExecutors.diskIO()
        .execute(new DownloadTask(this, file, path, appExecutors));
  }
}

/*
 * Copies a downloaded file to its target path in 8 KB chunks, creating the parent folders first.
 * It then deletes the source and hands the path to the outer object's callback on the main thread.
 * If opening or copying throws, the stack trace is printed and the method returns, so the source
 * stays and no callback runs.
 */
package com.quateno.ttldx.ui.fragment;

import com.quateno.db.AppExecutors;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 在磁盘线程把下载好的文件存到目标路径，完成后在主线程通知
 */
class DownloadTask implements Runnable {

  final DownloadCallbackImpl outer;
  final String file;
  final String path;
  final AppExecutors appExecutors;

  DownloadTask(DownloadCallbackImpl outer, String file, String path, AppExecutors appExecutors) {
    this.outer = outer;
    this.file = file;
    this.path = path;
    this.appExecutors = appExecutors;
  }

  @Override
  public void run() {
    File source = new File(file);
    File target = new File(path);
    target.getParentFile().mkdirs();
    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
    // The source is deleted only after try-with-resources has closed both streams.
    source.delete();
    appExecutors.mainThread().execute(() -> outer.callback.onFileReady(path));
  }
}

/*
 * Sets up the application process and keeps a static app context. On creation it publishes that
 * context and then initializes the cache store and the library initializer. It also keeps a
 * per-file count map, a private helper that queues a download under a name derived from its URL,
 * and a main-thread Handler. On a download-complete message, that Handler reads a "json"-typed
 * file into a string and parses it with Gson.
 */
package com.common.android.library_common.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import storage.cache.core.CacheStore;

import com.common.android.library_common.log.Logger;
import com.common.android.library_common.devDownload.DLFileInfo;
import com.common.android.library_common.devDownload.DownloadEvent;
import com.common.android.library_common.devDownload.DownloadManager;
import com.common.android.library_common.devDownload.DownloadService;
import com.common.android.library_common.devDownload.DownloadTaskManager;
import com.google.gson.Gson;

import net.app.Analytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class LibraryApplication extends Analytics {

    /**
     * Assigned in onCreate, so getAppContext returns null before onCreate has run.
     */
    private static Context appContext;
    private boolean ready = false;

    public static Context getAppContext() {
        return LibraryApplication.appContext;
    }

    public HashMap<String, Integer> fileCounts = new HashMap<String, Integer>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex has to be installed here, before onCreate, so that classes in secondary dex
        // files can load when onCreate runs.
        MultiDex.install(this);
    }

    public HashMap<String, Integer> getFileCounts() {
        return fileCounts;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 缓存实例化
        LibraryApplication.appContext = this;

        // The context is assigned first, so code run by these initialization calls that uses
        // getAppContext gets this instance.
        CacheStore.getInstance(this).initialize();

        LibraryInitializer.getInstance().init(this);
    }

    public void setFileCounts(HashMap<String, Integer> fileCounts) {
        this.fileCounts = fileCounts;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void addDownloadFile(String url, String filePrefix) {

        // Initializes the download manager before its downloadDir field is read below.
        DownloadManager.init(this);

        DLFileInfo dlFileInfo = new DLFileInfo();

        // 设置下载路径
        dlFileInfo.setDirPath(DownloadManager.downloadDir);
        // 设置下载文件的地址
        dlFileInfo.setUrl(url);
        // 设置文件类型
        dlFileInfo.setFileType(filePrefix);
        // 设置本地保存时的文件名
        dlFileInfo.setFileName(buildFileName(url,filePrefix));

        Logger.debug("Add DL File() --> = " +
                dlFileInfo.getDirPath() + dlFileInfo.getFileName());

        // Each failure callback shows a short toast through the static context: no SD card,
        // unwritable SD card, or a full task list.
        DownloadService.startDownload(this, dlFileInfo,
                new DownloadService.DownloadCallback() {
                    @Override
                    public void onNoSdCard(int what, String state) {
                        Toast.makeText(getAppContext(), "没有SD卡", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onSdCardUnwritable(int what, String state) {
                        Toast.makeText(getAppContext(), "不能读写SD卡", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onTaskListFull(int what, String state) {
                        Toast.makeText(getAppContext(), "任务列表已满", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    // 下载处理Handler
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadEvent event = null;
            // The object is cast only when it is a DownloadEvent; otherwise event stays null.
            if(msg.obj instanceof DownloadEvent) {
                event = (DownloadEvent) msg.obj;
            }
            if (msg.what == DownloadTaskManager.MSG_DOWNLOAD_COMPLETE) {
                DLFileInfo fileInfo = event.getFileInfo();
                // Only files typed "json" are read, and the match ignores case, so "JSON" also
                // passes.
                if(fileInfo.getFileType().equalsIgnoreCase("json")){

                    // The local path is rebuilt as directory, separator, then file name, which is
                    // the same pair that addDownloadFile set.
                    String localfile = fileInfo.getDirPath()+ File.separator+fileInfo.getFileName();
                    Log.i("apiJsonfilelocal",localfile);

                    try {
                        File file = new File(localfile);
                        FileInputStream fileInputStream = new FileInputStream(file);
                        try {
                        //用一个字节数组作为临时的存储空间
                        byte[] temp = new byte[BUFFER_SIZE];
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        // Reads in 4 KB chunks until read returns -1; a 10,000-byte file arrives
                        // as 4096, 4096 and 1808 bytes.
                        while(true){
                            //获取实际读取到的数据
                            int len = fileInputStream.read(temp);
                            if(len == -1){ //读取到末尾的标志
                                break;
                            }
                            buffer.write(temp, 0, len);
                        }
                        //将读取到的数据输出到日志并解析
                        String data = buffer.toString();
                        Log.i("apiJson",data);
                        ApiResponse apiResponse = new Gson().fromJson(data,ApiResponse.class);
                        Log.i("apiJson",apiResponse.getResult()+"");

                        apiResponse.getResult();
                        } finally {
                        // Closing in finally releases the stream even if parsing throws; the outer
                        // catch only prints the exception, so a bad file does not escape the
                        // handler.
                        fileInputStream.close();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }
    };
    private static final int BUFFER_SIZE = 1024 * 4;
    public String buildFileName(String url , String filePrefix)
    {
        // Hex of the URL's hashCode plus the type, so the same URL always gets the same name; a
        // hashCode of 255 with "json" gives "ff.json", and negative hashCodes print as unsigned
        // hex.
        return Integer.toHexString(url.hashCode())+"."+filePrefix;
    }
}

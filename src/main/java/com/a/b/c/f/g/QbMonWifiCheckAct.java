/*
 * Runs a network speed test screen. After a start tap and a full-screen ad, a background thread
 * posts to a server for temporary storage credentials, builds an OSS client, downloads a test
 * object into a local file, and then uploads that same file, sampling throughput during both
 * transfers. Worker threads do not touch the views directly; they send numbered messages to
 * messageHandler, which records samples, moves the arc gauge and finally averages the samples into
 * the result page. Failures in the token request and in either transfer send the same finish
 * message as a normal end. Banner, template and full-screen ads, plus analytics events, are tied
 * to the current stage.
 */
package com.a.b.c.f.g;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.qb.adsdk.AdManager;
import com.qb.booster.ActivityMonitor;
import com.qb.booster.Modules;
import com.quateno.utils.EventUtils;
import com.common.android.library_common.log.Logger;
import com.qb.booster.OssTokenInfo;
import com.qb.booster.R;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.network.RetrofitFactory;
import com.qb.booster.WifiCheckConfig;
import com.qb.mon.internal.core.base.ToolbarBinder;
import com.qb.mon.internal.core.base.BaseActivity;
import com.qb.mon.internal.wifi.view.DownloadLock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Stage is 0 before a test, 1 while testing and 2 on the result page. onClick handles the start
 * image, the start label and the close button's id, picking event names from the stage.
 */
public class QbMonWifiCheckAct extends BaseActivity implements View.OnClickListener {
    /**
     * 锁定上次的下载时间
     */
    long lastDownloadTime = 0L;
    /**
     * 锁定上次的下载量
     */
    long lastDownloadBytes = 0L;
    /**
     * 锁定上次的上传时间
     */
    long lastUploadTime = 0L;
    /**
     * 锁定上次的上传量
     */
    long lastUploadBytes = 0L;
    /**
     * 平均下载速度
     */
    float avgDownloadSpeed;
    /**
     * 平均上传速度
     */
    float avgUploadSpeed;
    /**
     * 下载速度记录
     */
    List<Float> downloadSpeeds = new ArrayList<>();
    /**
     * 上传速度记录
     */
    List<Float> uploadSpeeds = new ArrayList<>();
    /**
     * 阿里云的token
     */
    protected OssTokenInfo tokenInfo;
    /**
     * 关闭按钮
     */
    protected ImageView closeButton;

    /**
     * 广告容器
     */
    protected RelativeLayout adContainer;


    /**
     * 检测测试的层
     */
    protected FrameLayout checkLayout;

    /**
     * 初始状态的层
     */
    protected FrameLayout startLayout;
    /**
     * 弧形控件
     */
    protected DownloadLock speedProgress;
    /**
     * 速度文本
     */
    protected TextView speedText;
    /**
     * 网络测速提示
     */
    protected TextView speedHint;

    /**
     * 开始测速图片
     */
    protected ImageView startImage;

    /**
     * 检测完成的层
     */
    protected LinearLayout completeLayout;
    /**
     * 速度百分比
     */
    protected TextView speedPercent;
    /**
     * 范围百分比
     */
    protected TextView scopePercent;
    /**
     * 下载速度
     */
    protected TextView downloadSpeedText;
    /**
     * 上传速度
     */
    protected TextView uploadSpeedText;

    private TextView startButton;

    /**
     * Set only through setStage. The banner click callback and onClick read it to choose which
     * analytics event to send.
     */
    int stage;
    /**
     * True from startTest until the download-complete message arrives. During stage 1 it separates
     * the download phase from the upload phase for event names.
     */
    boolean isDownloading;
    /**
     * Built by initOssClient on the token thread. downloadFile and uploadFile both use it, so it
     * must be set before either runs; uploadFile ends the test if it is still null.
     */
    OSS ossClient;
    ObjectAnimator animator;

    /**
     * Lets the first upload sample switch the gauge from download to upload display once per run.
     * resetState clears it so the next run switches again.
     */
    boolean isUploadPageShown = false;

    /**
     * Created with the no-argument Handler constructor while the activity is being built, so it
     * runs on the main looper. This is where the sampling and finish messages from the worker
     * threads are handled.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Message 68 is a download sample, 85 ends the download, 102 is an upload sample and
            // 119 builds the result page. downloadFile, uploadFile and notifyTestFinished send
            // them.
            int what = message.what;
            switch (what) {
                case 68://下载速度接收
                    float rawDownloadSpeed = ((Float) message.obj).floatValue();
                    // Samples are multiplied by 8 before being stored, so the averages and the
                    // range thresholds in message 119 all work on the scaled value.
                    float downloadSpeedM = rawDownloadSpeed * 8;
                    downloadSpeeds.add(downloadSpeedM);
                    speedProgress.setCompleteDegreeWithAddReduce(downloadSpeedM);
                    // new BigDecimal(float) keeps the exact binary value, and ROUND_FLOOR
                    // truncates to one decimal, so 8.96 shows as 8.9 rather than 9.0.
                    Double downloadSpeedDouble = new BigDecimal(downloadSpeedM).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue();
                    speedText.setText(String.valueOf(downloadSpeedDouble));
                    downloadSpeedText.setText(String.valueOf(downloadSpeedDouble));
                    Log.e("test", rawDownloadSpeed + "");
                    break;
                case 85://下载完成
                    // Clearing this makes later banner clicks and close taps in stage 1 count as
                    // the upload page.
                    isDownloading = false;
                    //1.50%
                    //2.uploadFile
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            File testFile = getTempFile();
                            String expireTime = tokenInfo.getExpiration();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date expireDate = null;
                            try {
                                expireDate = dateFormat.parse(expireTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The object path is built from the token's expiration, parsed in the
                            // yyyy-MM-dd HH:mm:ss form. Calendar.MONTH counts from 0, so the +1
                            // turns March's 2 into 3, and a random UUID gives each run a distinct
                            // object name.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(expireDate);
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH) + 1;
                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            String ossUploadFilePath = "adsdk/tmp/" + year + "/" + month + "/" + day + "/" + UUID.randomUUID().toString();
                            uploadFile(ossClient, tokenInfo.getBucket(), ossUploadFilePath, testFile.getAbsolutePath());
                        }
                    }, 800);
                    break;
                case 102://上传速度
                    if (!isUploadPageShown) {
                        isUploadPageShown = true;
                        EventUtils.onEvent("wifi_wifitest_uploadpage_show");
                        // Resets the arc to 0 and recolors it, so the upload phase starts from an
                        // empty gauge instead of the last download reading.
                        speedProgress.setCompleteDegree(0);
                        speedProgress.setProgressColor(getResources().getColor(R.color.qb_mon_arc_progress_pupe));
                        setTextDrawable(speedHint, R.drawable.qb_mon_upload_hint);
                        speedHint.setText("上传");
                        speedText.setText("0.0");
                    }
                    // Upload samples are scaled by 8 like download samples, so both show in Mbps.
                    float uploadSpeed = ((Float) message.obj).floatValue() * 8;
                    // Upload samples go into their own list, which is averaged separately in
                    // message 119.
                    uploadSpeeds.add(uploadSpeed);
                    speedProgress.setCompleteDegreeWithAddReduce(uploadSpeed);
                    Double uploadSpeedDouble = new BigDecimal(uploadSpeed).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue();
                    speedText.setText(String.valueOf(uploadSpeedDouble));
                    uploadSpeedText.setText(String.valueOf(uploadSpeedDouble));
                    break;
                case 119://展示结果页
                    // Averages each phase over its samples; an empty list leaves the average and
                    // downloadMax at 0, which lands in the lowest range below. Example: download
                    // samples 40, 60 and 55 average 51.66, shown as 51.6.
                    float downloadSum = 0.0f;
                    for (Float downloadSpeed : downloadSpeeds) {
                        downloadSum += downloadSpeed;
                    }
                    float uploadSum = 0.0f;
                    for (Float uploadItem : uploadSpeeds) {
                        uploadSum += uploadItem;
                    }
                    avgDownloadSpeed = 0f;
                    avgUploadSpeed = 0f;

                    float downloadMax = 0f;
                    if (!downloadSpeeds.isEmpty()) {
                        avgDownloadSpeed = downloadSum / downloadSpeeds.size();
                        downloadMax = Collections.max(downloadSpeeds);
                    }
                    if (!uploadSpeeds.isEmpty()) {
                        avgUploadSpeed = uploadSum / uploadSpeeds.size();
                    }
                    Double avgDownloadDouble = new BigDecimal(avgDownloadSpeed).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue();
                    Double avgUploadDouble = new BigDecimal(avgUploadSpeed).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue();
                    downloadSpeedText.setText(String.valueOf(avgDownloadDouble));
                    uploadSpeedText.setText(String.valueOf(avgUploadDouble));
                    // Clears the per-transfer counters and the arc for the next run. The sample
                    // lists are cleared only after the texts below are built from them.
                    resetState();
                    String scope;
                    String speedPercentStr;
                    // The range and the percent come from the peak download sample, not the
                    // average. Only the top band has a fixed percent; every other band draws one
                    // from randomSpeedPercent at the listed base, so a peak of 30 falls in 20M~50M
                    // and gets a value in [50, 60).
                    if (downloadMax >= 200) {
                        scope = "大于200M";
                        speedPercentStr = "99.2%";
                    } else if (downloadMax >= 100) {
                        scope = "100M~200M";
                        speedPercentStr = randomSpeedPercent(90) + "%";
                    } else if (downloadMax < 100 && downloadMax >= 50) {
                        scope = "50M~100M";
                        speedPercentStr = randomSpeedPercent(80) + "%";
                    } else if (downloadMax < 50 && downloadMax >= 20) {
                        scope = "20M~50M";
                        speedPercentStr = randomSpeedPercent(50) + "%";
                    } else if (downloadMax < 20 && downloadMax >= 10) {
                        scope = "10M~20M";
                        speedPercentStr = randomSpeedPercent(20) + "%";
                    } else {
                        scope = "小于10M";
                        speedPercentStr = randomSpeedPercent(10) + "%";
                    }
                    String speed = getResources().getString(R.string.qb_mon_speed_hint_6, scope);
                    String percent = getResources().getString(R.string.qb_mon_speed_hint_7, speedPercentStr);
                    SpannableStringBuilder scopeHint;
                    scopeHint = new SpannableStringBuilder(speed);
                    ForegroundColorSpan speedSpan = new ForegroundColorSpan(getResources().getColor(R.color.qb_mon_arc_progress_blue));
                    // The blue span starts at character 7 and the orange one at character 4. The
                    // highlighted text therefore matches scope and speedPercentStr only if the
                    // string resources place their argument at those positions.
                    scopeHint.setSpan(speedSpan, 7, 7 + scope.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder percentHint = new SpannableStringBuilder(percent);
                    ForegroundColorSpan percentSpan = new ForegroundColorSpan(getResources().getColor(R.color.qb_mon_arc_progress_orange));
                    percentHint.setSpan(percentSpan, 4, 4 + speedPercentStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    speedPercent.setText(scopeHint);
                    scopePercent.setText(percentHint);
                    EventUtils.onEvent("wifi_wifitest_resultpage_show");
                    //显示结果页面
                    showResultPage();
                    // Lists and averages are cleared after the result texts are set, so a new run
                    // starts with no old samples.
                    downloadSpeeds.clear();
                    uploadSpeeds.clear();
                    avgUploadSpeed = 0;
                    avgDownloadSpeed = 0;
                    break;
                default:
            }
        }
    };

    /**
     * Launches the screen in a new task without animation. If an instance is already active, the
     * listener fires at once and nothing is launched; if startActivity throws, the listener is not
     * called. The listener fires when the launch call returns, not when the screen later closes.
     */
    public static void start(final Context context, final OnFinishListener listener) {
        if (ActivityMonitor.isActive(QbMonWifiCheckAct.class, null)) {
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }
        final Intent intent = new Intent(context, QbMonWifiCheckAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        boolean needFinish = false;

        try {
            context.startActivity(intent);
            needFinish = true;
        } catch (Exception ignored) {
        }

        if (needFinish && listener != null) {
            listener.onFinished();
        }
    }
    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set from its minimum size
     * before the drawable is placed to the left of the text.
     */
    private void setTextDrawable(TextView textView, int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
    /**
     * 请求token
     */
    private void fetchOssToken() {
        // Network work runs on a plain thread because Android forbids it on the main thread. The
        // chain continues on this same thread through parseOssToken, initOssClient and
        // downloadFile.
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(RetrofitFactory.toServer("https://sdk-api-cdn.example/adsdk/api/oss/getTmpFileSign"));
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // The 4 s limit applies to connecting; no request body is written before
                    // connect.
                    urlConnection.setConnectTimeout(4000);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Charset", "utf-8");
                    urlConnection.connect();
                    final int code = urlConnection.getResponseCode();
                    //返回状态码为200表示打开URL链接成功
                    if (code != HttpURLConnection.HTTP_OK) {
                        // Any non-200 reply ends the test straight away, so the result page
                        // appears with no samples.
                        notifyTestFinished();
                        return;
                    }
                    //获取URL的输入流
                    InputStream in = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine drops the line breaks, which a JSON body does not need.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    String json = response.toString();
                    reader.close();
                    // tokenInfo is written here on the worker thread and read later on the main
                    // thread when the upload starts.
                    tokenInfo = parseOssToken(json);
                    initOssClient(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(), tokenInfo.getSecurityToken());
                    downloadFile();
                    //获取token并且下载文件
                } catch (Exception e) {
                    // Any failure in this chain, including a malformed body or a missing field,
                    // ends the test through message 119.
                    e.printStackTrace();
                    Logger.log(e, "QBMonWifiCheckAct....");
                    notifyTestFinished();
                }
            }
        }.start();
    }


    /**
     * isDownloading is set before the token request so the first stage-1 events count as download.
     * setStage(1) then updates the views while the request runs in the background.
     */
    private void startTest() {
        isDownloading = true;
        fetchOssToken();
        setStage(1);
    }

    /**
     * Also called from onNewIntent, so each call finds the views again, binds the listeners again,
     * resets the stage to 0 and loads another banner.
     */
    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        adContainer = findViewById(R.id.rl_ad);
        ImageView bgImage = findViewById(R.id.iv_start_progress);
        startLayout = findViewById(R.id.fl_start);
        startButton = findViewById(R.id.qb_mon_start_check_tv);
        startImage = findViewById(R.id.iv_start);
        checkLayout = findViewById(R.id.fl_check);
        speedProgress = findViewById(R.id.dl_check);
        speedText = findViewById(R.id.tv_speed);
        speedHint = findViewById(R.id.tv_speed_hint);
        completeLayout = findViewById(R.id.ll_check_complete);
        speedPercent = findViewById(R.id.tv_speed_percent);
        scopePercent = findViewById(R.id.tv_scope_percent);
        downloadSpeedText = findViewById(R.id.tv_download_speed);
        uploadSpeedText = findViewById(R.id.tv_upload_speed);
        startImage.setOnClickListener(this);
        startButton.setOnClickListener(this);

        // The close delay comes from WifiCheckConfig, with 0 when closeDelay is absent, and is
        // passed to ToolbarBinder together with the close button.
        int delay = Modules.getInt(WifiCheckConfig.class, "closeDelay", 0);
        ToolbarBinder.with(this, closeButton).bind(delay, this);
        EventUtils.onEvent("wifi_wifitest_homepage_show");
        setStage(0);
        loadBannerAd();
    }

    /**
     * The activity finishes in onComplete whether or not the ad succeeded.
     */
    private void showExitAd() {
        showFullVideoAd("fv0305_mon", new FullVideoAdCallback() {
            @Override
            public void onComplete(boolean success) {
                EventUtils.onEvent("wifi_wifitest_resultpage_fv_close");
                finish();
            }

            @Override
            public void onAdClick() {
                EventUtils.onEvent("wifi_wifitest_resultpage_fv_click");
            }

            @Override
            public void onAdShow() {
                EventUtils.onEvent("wifi_wifitest_resultpage_fv_show");
            }
        });
    }

    private void showResultAd() {
        // Ad width is the screen width minus a 40 margin on each side, converted through dp2px and
        // px2dp before being passed as the template width.
        float adWidth = ScreenUtils.px2dp(this, ScreenUtils.getScreenWidth(this) - 2 * ScreenUtils.dp2px(this, 40f));
        AdManager.getInstance().showTemplateAd(this, "t0301_mon", adWidth, new AdManager.TemplateAdListener() {
            @Override
            public void onAdLoad(String unitName) {

            }

            @Override
            public void onError(String unitName, int error, String msg) {

            }

            @Override
            public void onAdClick(String unitName) {
                EventUtils.onEvent("wifi_wifitest_resultpage_t_click");
            }

            @Override
            public void onAdShow(String unitName) {
                EventUtils.onEvent("wifi_wifitest_resultpage_t_show");
            }

            @Override
            public void onAdClose(String unitName) {
                EventUtils.onEvent("wifi_wifitest_resultpage_t_close");
            }
        });
    }

    /**
     * The byte counters must be zeroed because each transfer counts from a fresh 0; a leftover
     * lastDownloadBytes of 5,000,000 would make the next run's first sample negative. downloadFile
     * and uploadFile set the start times again themselves.
     */
    private void resetState() {
        isUploadPageShown = false;
        lastDownloadTime = 0L;
        lastDownloadBytes = 0L;
        lastUploadTime = 0L;
        lastUploadBytes = 0L;
        speedProgress.reset();
    }

    /**
     * Used both for normal ends and for failures. Posting message 119 moves result building onto
     * the main thread, whichever thread calls this.
     */
    private void notifyTestFinished() {
        Message msg = new Message();
        msg.what = 119;
        messageHandler.sendMessage(msg);
    }

    /**
     * 网络测速随机
     */
    protected float randomSpeedPercent(int basePercent) {
        // Returns a value in [basePercent, basePercent + 10), rounded down to one decimal. For example, 90 +
        // 0.437 × 10 = 94.37, which gives 94.3.
        double percent = basePercent + Math.random() * (10);
        BigDecimal bigDecimal = new BigDecimal(percent).setScale(1, BigDecimal.ROUND_FLOOR);
        return (float) bigDecimal.doubleValue();

    }

    /**
     * 解析Oss token
     */
    protected OssTokenInfo parseOssToken(String json) {
        Logger.d("BN_Oss parseJosn");
        JsonObject jsonObject = (JsonObject) JsonParser.parseString(json);
        JsonObject data = (JsonObject) jsonObject.get("data");
        String securityToken = data.get("securityToken").getAsString();
        String accessKeySecret = data.get("accessKeySecret").getAsString();
        String accessKeyId = data.get("accessKeyId").getAsString();
        String testDownUrl = data.get("testDownUrl").getAsString();
        String bucket = data.get("bucket").getAsString();
        String expireTime = data.get("expiration").getAsString();
        OssTokenInfo ossTokenInfo = new OssTokenInfo();
        ossTokenInfo.setAccessKeyId(accessKeyId);
        ossTokenInfo.setAccessKeySecret(accessKeySecret);
        ossTokenInfo.setSecurityToken(securityToken);
        ossTokenInfo.setTestDownUrl(testDownUrl);
        ossTokenInfo.setBucket(bucket);
        ossTokenInfo.setExpiration(expireTime);
        return ossTokenInfo;
    }


    /**
     * The test starts from this ad's close or error callback, so tapping start does not begin
     * measuring directly.
     */
    protected void showHomeAd(final Activity activity) {
        /**
         * 首页广告
         */
        AdManager.getInstance().showFullScreenAd(activity, "fv0302_mon", true, new AdManager.FullScreenAdListener() {
            @Override
            public void onAdLoad(String unitName) {

            }

            @Override
            public void onError(String unitName, int error, String msg) {
                //没有广告直接跳转到网络检测页面
                startTest();

            }

            @Override
            public void onAdClick(String unitName) {
                EventUtils.onEvent("wifi_wifitest_homepage_fv_click");
            }

            @Override
            public void onAdShow(String unitName) {
                EventUtils.onEvent("wifi_wifitest_homepage_fv_show");
            }

            @Override
            public void onAdClose(String unitName) {
                //跳转到网络检测页面
                EventUtils.onEvent("wifi_wifitest_homepage_fv_close");
                startTest();

            }

            @Override
            public void onVideoComplete(String unitName) {

            }

            @Override
            public void onSkippedVideo(String unitName) {

            }

            @Override
            public void onAdReward(String unitName) {

            }
        });
    }


    /**
     * Called on the main thread from the delayed runnable; the put itself runs asynchronously.
     * Success and failure both end the test through message 119.
     */
    protected void uploadFile(OSS ossClient, String bucketName, String ossUploadPath, String uploadFilePath) {
        if (ossClient == null) {
            notifyTestFinished();
            return;
        }
        lastUploadTime = System.currentTimeMillis();
        final long[] currentUploadSize = {0};
        //在主线程更新进度
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The arc is set to 20 before any upload sample arrives.
                speedProgress.setCompleteDegree(20);
            }
        });
        PutObjectRequest put = new PutObjectRequest(bucketName, ossUploadPath, uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Logger.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                //计算时间，计算当前上传的速度
                long currentTime = System.currentTimeMillis();
                // Samples at most once per 50 ms window, which also keeps the elapsed time above
                // zero for the division. The byte count is taken before this callback's total is
                // stored, so each sample covers the bytes up to the previous callback.
                if (currentTime - lastUploadTime > 50) {
                    // The byte difference and the milliseconds are both longs, so the quotient is
                    // truncated to a whole number before the float division.
                    float speed = (currentUploadSize[0] - lastUploadBytes) / (currentTime - lastUploadTime) / 1024f;
                    Logger.log("uploadSpeed {}", speed);
                    Message msg = new Message();
                    msg.what = 102;
                    msg.obj = speed;
                    messageHandler.sendMessage(msg);
                    lastUploadTime = currentTime;
                    lastUploadBytes = currentUploadSize[0];
                }
                // currentSize is the total sent so far.
                currentUploadSize[0] = currentSize;
            }
        });
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.d("PutObject", "UploadSuccess");
                notifyTestFinished();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.e("ErrorCode", serviceException.getErrorCode());
                    Logger.e("RequestId", serviceException.getRequestId());
                    Logger.e("HostId", serviceException.getHostId());
                    Logger.e("RawMessage", serviceException.getRawMessage());
                }
                notifyTestFinished();
            }
        });
    }


    /**
     * Must run before downloadFile or uploadFile, which both read ossClient. The temporary
     * credentials from the token feed an STS provider, and a failed request is retried at most
     * twice.
     */
    protected void initOssClient(String accessKeyId, String accessKeySecret, String securityToken) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2);
        OSSLog.enableLog();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                accessKeyId,
                accessKeySecret,
                securityToken);
        ossClient = new OSSClient(getApplicationContext(), RetrofitFactory.toServer("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf);
    }


    /**
     * Any value other than 0 or 1 is treated as the finished stage. Stage 1 disables the start
     * label so it cannot start a second run mid-test; stage 2 enables it again with a retest
     * label.
     */
    protected void setStage(int stage) {
        this.stage = stage;
        if (stage == 0) {
            //初始状态
            startLayout.setVisibility(View.GONE);
            checkLayout.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.VISIBLE);
        } else if (stage == 1) {
            //检测中
            EventUtils.onEvent("wifi_wifitest_downloadpage_show");
            startLayout.setVisibility(View.GONE);
            checkLayout.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.VISIBLE);
            if (animator != null) {
                animator.cancel();
            }
            startButton.setEnabled(false);
            startButton.setText("测速中");
        } else {
            //检测完成
            startLayout.setVisibility(View.GONE);
            checkLayout.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.VISIBLE);
            if (animator != null) {
                animator.cancel();
            }
            startButton.setEnabled(true);
            startButton.setText("重新测速");
        }
    }

    /**
     * Called from message 119 on the main thread, after the result texts are filled in.
     */
    protected void showResultPage() {
        setStage(2);
        showResultAd();
    }

    /**
     * Runs on the token thread, and the get is asynchronous. onSuccess reads the whole body inside
     * the callback and writes it to the temp file that uploadFile later sends.
     */
    protected void downloadFile() {
        GetObjectRequest get = new GetObjectRequest(tokenInfo.getBucket(), tokenInfo.getTestDownUrl());
        //在主线程更新进度
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                speedProgress.setCompleteDegree(50);
            }
        });
        lastDownloadTime = System.currentTimeMillis();
        final long[] currentDownloadSize = {0};
        ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                InputStream inputStream = result.getObjectContent();
                // The stream is copied in chunks of at most 2048 bytes, and each chunk is a chance
                // to take a speed sample.
                byte[] buffer = new byte[2048];
                int len = 0;
                //创建文件的输出流
                File testFile = getTempFile();
                try {
                    if (!testFile.exists()) {
                        testFile.createNewFile();
                    }
                    FileOutputStream outputStream = new FileOutputStream(testFile.getAbsolutePath());
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                        //计算时间，计算当前下载的速度
                        long currentTime = System.currentTimeMillis();
                        // Uses the same 50 ms sampling as the upload, with the byte count taken
                        // before this chunk is added. Example: 102,400 bytes over 100 ms gives
                        // 102400 / 100 = 1024 by long division, then 1024 / 1024f = 1.0, which the
                        // handler scales to 8.0.
                        if (currentTime - lastDownloadTime > 50) {
                            float speed = (currentDownloadSize[0] - lastDownloadBytes) / (currentTime - lastDownloadTime) / 1024f;
                            Logger.log("downloadSpeed {}", speed);
                            Message msg = new Message();
                            msg.what = 68;
                            msg.obj = speed;
                            messageHandler.sendMessage(msg);
                            lastDownloadTime = currentTime;
                            lastDownloadBytes = currentDownloadSize[0];
                        }
                        currentDownloadSize[0] += len;
                    }
                    // Sent only after the whole body has been read; the handler then schedules the
                    // upload.
                    Message msg = new Message();
                    msg.what = 85;
                    messageHandler.sendMessage(msg);

                } catch (IOException e) {
                    // A read or write error skips the upload and goes straight to the result page.
                    e.printStackTrace();
                    notifyTestFinished();
                }
                //得到InputStream就能处理下载的流
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.e("ErrorCode", serviceException.getErrorCode());
                    Logger.e("RequestId", serviceException.getRequestId());
                    Logger.e("HostId", serviceException.getHostId());
                    Logger.e("RawMessage", serviceException.getRawMessage());
                }
                notifyTestFinished();
            }
        });
    }

    /**
     * The download writes and the upload reads this same fixed file, so each run overwrites the
     * previous one.
     */
    protected File getTempFile() {
        String path = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        return new File(path, "wifitest");
    }

    protected void loadBannerAd() {
        // The banner width leaves a 36 margin on each side of the screen width.
        int adWidth = ScreenUtils.px2dp(this, ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 36f) * 2f);
        try {
            AdManager.getInstance().loadExpressAd(this, "l0303_mon", adWidth, 1, new AdManager.ExpressAdListener() {
                @Override
                public void onAdClick(String embedAdUnitName) {
                    //广告点击
                    if (stage == 0) {
                        //首页
                        EventUtils.onEvent("wifi_wifitest_homepage_l_click");
                    }
                    // Stage 1 clicks are split by isDownloading into download-page and upload-page
                    // events.
                    if (stage == 1) {
                        //下载
                        if (isDownloading) {
                            EventUtils.onEvent("wifi_wifitest_downloadpage_l_click");
                        } else {
                            //上传页面
                            EventUtils.onEvent("wifi_wifitest_uploadpage_l_click");
                        }
                    }
                    if (stage == 2) {
                        //结果页面
                        EventUtils.onEvent("wifi_wifitest_resultpage_l_click");
                    }
                }

                @Override
                public void onAdShow(String embedAdUnitName) {
                    EventUtils.onAdShow();
                }

                @Override
                public void onAdLoaded(List<AdManager.ExpressAd> ads) {
                    // Only the first loaded ad is shown, and only while the container exists.
                    AdManager.ExpressAd adContent = ads.get(0);
                    try {
                        if (adContainer != null) {
                            adContent.show(adContainer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClose(String embedAdUnitName) {
                    //移除广告
                    if (adContainer != null) {
                        // Closing the ad or failing to load it hides the whole container.
                        adContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(String embedAdUnitName, int error, String msg) {
                    if (adContainer != null) {
                        adContainer.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        //关闭按钮
        if (viewId == R.id.iv_close) {
            String event;
            if (stage == 0) {
                event = "wifi_wifitest_homepage_close";
            } else if (stage == 1) {
                if (isDownloading) {
                    event = "wifi_wifitest_downloadpage_close";
                } else {
                    event = "wifi_wifitest_uploadpage_close";
                }
            } else {
                event = "wifi_wifitest_resultpage_close";
            }
            EventUtils.onEvent(event);
            showExitAd();
        } else if (viewId == R.id.iv_start || viewId == R.id.qb_mon_start_check_tv) {
            //开始检测按钮
            downloadSpeedText.setText("0");
            uploadSpeedText.setText("0");
            EventUtils.onEvent("wifi_wifitest_homepage_speedtest_click");
            //先展示广告
            showHomeAd(this);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent theme is applied only on API 26 exactly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setTheme(R.style.TranslucentThemeUsage);
        }
        // These two are added to the existing window flags.
        getWindow().getAttributes().flags |= (WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // API 19 and 20 use translucent bar flags; API 21 and up instead make the status and
        // navigation bars transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The layout must be set before initViews, which looks up every view by id.
        setContentView(R.layout.qb_mon_activity_wifi_check);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, and the screen is then set up again
        // from stage 0.
        setIntent(intent);
        initViews();
    }

    /**
     * Callback for start(). It fires when an instance is already active, or once the launch call
     * returns without throwing.
     */
    public interface OnFinishListener {
        void onFinished();
    }
}

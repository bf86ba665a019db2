/*
 * Hosts the upgrade dialog in a translucent activity. onCreate reads forceUpdate from the
 * launching Intent, registers with EventBus and for one broadcast action, and builds a
 * CustomDialog with version text from AppVersionHolder and a progress bar. TASKID_REFRESH events
 * from NotificationService only move the bar forward. Reaching 100 dismisses the dialog, finishes
 * the activity and, after a delay, ends the whole process with System.exit. A forced update hides
 * the bottom buttons; otherwise a cancel button closes the activity while the service keeps
 * downloading.
 */
package com.quateno.upgrade;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.android.library_common.log.Logger;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.quateno.bean.eventtypes.ET_Update;
import com.quateno.customview.CustomDialog;
import com.quateno.customview.Download_Progress;
import com.quateno.customview.TextMoveLayout;
import com.quateno.project.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用于透明的activity，主要用来提供弹出强制更新dialog的activity
 */

public class TranslucentActivity extends Activity {

    private static final int MSG_PROGRESS = 3;
    CustomDialog dialog;
    protected boolean forceUpdate;
    Download_Progress progressBar;
    TextMoveLayout moveLayout;
    private TextView progressText;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * How many pixels the percent label moves per percent point: 80 percent of maxOffset divided
     * by 100, set in showUpdateDialog.
     */
    private float stepWidth;
    /**
     * Screen width minus 120 dp; this is the right edge used when laying out the label.
     */
    private int maxOffset;
    /**
     * Handles MSG_PROGRESS messages that carry "result" and "fileTotalSize" in the bundle. At 100
     * the dialog closes, and 500 ms later the activity finishes and System.exit(0) ends the app
     * process. It also posts the delayed exit used by onEventMainThread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PROGRESS) {
                int percent = msg.getData().getInt("result");
                int fileTotalSize = msg.getData().getInt("fileTotalSize");
                progressBar.setProgress(percent);
                Logger.debug("progress", percent + "");
                if (percent == 100) {
                    dialog.dismiss();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            System.exit(0);
                        }
                    }, 500);

                }

            }
        }
    };
    /**
     * True once the label has reached the point where it stops moving.
     */
    boolean textAtEnd = false;

    /**
     * 接收到广播，接收更新进度的信息
     */
    BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        // Only logs the values from the com.android.qiangzhi_update broadcast; the dialog's
        // progress comes from EventBus events.
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("result", 0);
            int size = intent.getIntExtra("fileTotalSize", 0);
            Logger.debug("result2", result + "");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The check avoids EventBus throwing when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (null != intent) {
            forceUpdate = intent.getBooleanExtra("forceUpdate", false);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.qiangzhi_update");
        registerReceiver(resultReceiver, filter);
        // showUpdateDialog reads forceUpdate, so the extra has to be read first.
        showUpdateDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // dialog is assigned in onCreate through showUpdateDialog. Dismissing it here keeps the
        // dialog window from outliving the activity.
        dialog.dismiss();
        unregisterReceiver(resultReceiver);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Update update) {
        if (update.taskId == ET_Update.TASKID_REFRESH) {
            try {
                final int progress = update.progress;
                // Only increasing values are applied, so repeated percents from per-chunk events
                // are ignored. An accepted 100 schedules the close one second later.
                if (progress > progressBar.getProgress()) {
                    progressBar.setProgress(progress);
                    Logger.debug("progress", progress + "");
                    progressHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progress == 100) {
                                dialog.dismiss();
                                finish();
                                System.exit(0);
                            }
                        }
                    },1000);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void showUpdateDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_download, null);
        View viewBottom = view.findViewById(R.id.view_bottom);
        // 8 dp in pixels, for example 24 at density 3, used for the last four corner values of the
        // bottom strip's background.
        int r = (int) (ScreenUtils.getDensity(this) * 8);
        viewBottom.setBackgroundDrawable(DrawableFactory.create(this, DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.color_05), getResources().getColor(R.color.color_05), 0,
                new float[]{0, 0, 0, 0, r, r, r, r}));
        LinearLayout llProgress = (LinearLayout) view.findViewById(R.id.ll_progress);
        LinearLayout llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        TextView tvUpdate = (TextView) view.findViewById(R.id.tv_update);
        TextView tvUpdateCancel = (TextView) view.findViewById(R.id.tv_update_cancel);
        llBottom.setVisibility(View.GONE);
        llProgress.setVisibility(View.VISIBLE);
        // A forced update keeps the bottom bar hidden, leaving no button to close the dialog.
        // Otherwise only the cancel button shows, with the update_hint_4 text.
        if (forceUpdate) {
            llBottom.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
            tvUpdate.setVisibility(View.GONE);
            tvUpdateCancel.setText(getResources().getString(R.string.update_hint_4));
        }
        tvUpdateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                // Closing ends only this activity; the download keeps running in the service.
                finish();
            }
        });

        TextView tvVersion = (TextView) view.findViewById(R.id.tv_version);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);

        if (null != AppVersionHolder.appVersion) {
            tvVersion.setText("V" + AppVersionHolder.appVersion.getVersion());
            // The remark text is rendered as HTML.
            tvDesc.setText(Html.fromHtml(AppVersionHolder.appVersion.getRemark()));
        }
        moveLayout = view.findViewById(R.id.move_group);
        // For example, on a 1080-pixel-wide screen at density 3, maxOffset is 1080 - 360 = 720 and
        // stepWidth is 720 / 100 * 0.8 = 5.76.
        maxOffset = (int) (ScreenUtils.getScreenWidth(this) - ScreenUtils.getDensity(this) * 120);
        progressText = new TextView(this);
        progressText.setTextColor(getResources().getColor(R.color.color_06));
        progressText.setTextSize(14);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moveLayout.addView(progressText, layoutParams);
        // This manual layout sets the label's starting spot; the listener below moves its left
        // edge as progress changes.
        progressText.layout(0, 20, maxOffset, 80);
        stepWidth = (float) (maxOffset / 100.0F * 0.8);
        progressBar = (Download_Progress) view.findViewById(R.id.seek_bar);
        progressBar.setTouch(false);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label stops once its left edge would reach 90 dp short of maxOffset. With
                // 720 at density 3 that threshold is 450, first reached at 79 percent (79 * 5.76 =
                // 455).
                if ((int) (progress * stepWidth) >= (maxOffset - ScreenUtils.getDensity(TranslucentActivity.this) * 90)) {
                    textAtEnd = true;
                } else {
                    textAtEnd = false;
                }
                // 文字接近末端时不再移动
                if (!textAtEnd) {
                    progressText.layout((int) (progress * stepWidth), 20, maxOffset, 80);
                }
                // The percent text keeps updating after the label has stopped moving.
                progressText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        progressText.setText("0%" + "");
        dialog = new CustomDialog(this, R.style.family_dialog_theme, view, Gravity.CENTER, 4);
        // Neither outside touches nor Back cancel the dialog; only the cancel button or completion
        // closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

}

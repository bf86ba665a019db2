package com.external;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.RequiresApi;

import ext.job.JobRegistrar;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RegisterJobService extends JobService {

    public static final int MSG_JOB_TIMEOUT = 886;

    public static boolean running;
    public        Handler handler;

    @Override
    public boolean onStartJob(final JobParameters params) {
        // running is static, so it is shared by every instance of the service.
        running = true;
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                jobFinished(params, true);
                return true;
            }
        });
        // Returning true keeps the job active. After 10 * 60 * 1000 = 600000 ms (10 minutes),
        // jobFinished asks for a reschedule.
        handler.sendEmptyMessageDelayed(MSG_JOB_TIMEOUT, 10 * 60 * 1000);
        return true;
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        // Removing the message stops jobFinished from firing after the job was stopped. Returning
        // true asks for a reschedule.
        if (handler != null) {
            handler.removeMessages(MSG_JOB_TIMEOUT);
            handler = null;
        }
        running = false;
        return true;
    }


    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeMessages(MSG_JOB_TIMEOUT);
            handler = null;
        }
        running = false;
        // The job is registered again as the service goes away.
        JobRegistrar.register(this);
        super.onDestroy();
    }
}

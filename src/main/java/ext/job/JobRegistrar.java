/*
 * Schedules one job for RegisterJobService under a fixed id. It skips scheduling when the
 * scheduler service is unavailable, when the service's running flag is set, or when a job with
 * that id is already pending.
 */
package ext.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.external.RegisterJobService;

/**
 * 登记保活任务RegisterJobService：已登记或正在运行时不重复登记
 */
public class JobRegistrar
{
    public static final int JOB_ID = 10086;

    public static void register(Context context)
    {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null || RegisterJobService.running || scheduler.getPendingJob(JOB_ID) != null) return;
        // The job may start one minute after scheduling at the earliest (60 * 1000 ms) and must
        // run within fifteen minutes (15 * 60 * 1000 ms).
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, RegisterJobService.class))
                .setMinimumLatency(60 * 1000)
                .setOverrideDeadline(15 * 60 * 1000)
                .build();
        scheduler.schedule(job);
    }
}

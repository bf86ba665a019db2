/*
 * Holds a replaceable hook that keep-alive broadcast handling runs with a Context. The default
 * hook registers the job through JobRegistrar only on API 26 (O) and newer, and does nothing on
 * older releases.
 */
package alive.daemon.core;

import android.content.Context;
import android.os.Build;

import ext.job.JobRegistrar;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 保活广播（开机、主进程唤醒）收到时执行的钩子；默认登记保活任务
 */
public class ProcessHooks
{
    private static Function1<Context, Unit> receiverHook = context -> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobRegistrar.register(context);
        }
        return Unit.INSTANCE;
    };

    public static Function1<Context, Unit> getReceiverHook()
    {
        return receiverHook;
    }

    /**
     * Replaces the default hook entirely, so a new hook that still wants the job must register it
     * itself.
     */
    public static void setReceiverHook(Function1<Context, Unit> hook)
    {
        receiverHook = hook;
    }
}

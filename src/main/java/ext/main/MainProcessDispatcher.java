/*
 * Has one entry point, which only starts the daemon through PermissionUtils.
 */
package ext.main;

import com.quateno.utils.PermissionUtils;

/**
 * 主进程被唤醒时：启动常驻服务
 */
public class MainProcessDispatcher
{
    public static void dispatch()
    {
        PermissionUtils.startDaemon();
    }
}

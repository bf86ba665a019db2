package com.qb.booster;

import androidx.annotation.NonNull;

import com.common.android.library_common.log.Logger;
import com.qb.mon.internal.core.base.TaskCallback;
import com.qb.mon.internal.core.base.TaskResult;
import com.quateno.utils.EventUtils;

public class HomePage extends BaseTrigger {

    @Override
    @NonNull
    public String getPageName() {
        return "mon_home";
    }

    @Override
    public void start() {
        final Filter filter = Filter.defaultFilter();

        TaskRunner.task("home").run(new TaskCallback<TaskResult>() {

            @Override
            public boolean execute(TaskResult result) throws Exception {
                Logger.log("HOME...... msg");
                return filter.check(appContext) == 0;
            }
        }).observe(new ResultObserver<TaskResult>() {
            @Override
            public void onSuccess(TaskResult result) {
                EventUtils.onEvent("mon_event_activation_success");
                EventUtils.onEvent("qb_mon_event_success_mon_home");

                BaseTrigger trigger = Modules.getTrigger(DesktopPage.class);
                if (trigger instanceof DesktopPage) {
                    ((DesktopPage)trigger).showPopup(context, filter);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.log(throwable, "");
            }
        });
    }
}

package com.qb.booster;

import android.content.Context;

import androidx.annotation.NonNull;

import com.common.android.library_common.log.Logger;
import com.qb.mon.activity.PopupActivity;
import com.qb.mon.internal.core.base.TaskCallback;
import com.qb.mon.internal.core.base.TaskResult;

public class DesktopPage extends BaseTrigger {

    @Override
    @NonNull
    public String getPageName() {
        return "mon_desktop";
    }

    public void showPopup(Context context, final Filter filter) {
        PopupActivity.start(context, new PopupActivity.ActionCallback() {
            @Override
            public void onAction() {
                ShortcutHelper.create(appContext);

                if (filter != null) {
                    filter.commit(appContext);
                }
            }
        });
    }

    @Override
    public void start() {
        final Filter filter = Filter.memoryFilter();

        TaskRunner.task("memory").run(new TaskCallback<TaskResult>() {
            @Override
            public boolean execute(TaskResult result) throws Exception {
                Logger.log("Desktop#test: ......");
                return filter.check(appContext) == 0;
            }
        }).observe(new ResultObserver<TaskResult>() {
            @Override
            public void onSuccess(TaskResult result) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        showPopup(context, filter);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.log(throwable, "Desktop onError------");

            }
        });
    }
}

package com.qb.booster;

import com.qb.mon.internal.core.base.TaskCallback;
import com.qb.mon.internal.core.base.TaskResult;

/**
 * 在后台线程执行一次检查任务，结果在该线程上交给观察者
 */
public class TaskRunner {
    private final String name;
    private TaskCallback<TaskResult> callback;

    private TaskRunner(String name) {
        this.name = name;
    }

    public static TaskRunner task(String name) {
        return new TaskRunner(name);
    }

    public TaskRunner run(TaskCallback<TaskResult> callback) {
        this.callback = callback;
        return this;
    }

    public void observe(final ResultObserver<TaskResult> observer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TaskResult result = new TaskResult(name);
                boolean passed;
                try {
                    passed = callback.execute(result);
                } catch (Exception e) {
                    observer.onError(e);
                    return;
                }
                if (passed) {
                    observer.onSuccess(result);
                } else {
                    observer.onError(new IllegalStateException("task " + name + " filtered"));
                }
            }
        }, "mon-task-" + name).start();
    }
}

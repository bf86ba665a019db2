package com.qb.mon.internal.core.base;

/**
 * 一次后台任务的结果，带任务名
 */
public class TaskResult {
    private final String task;

    public TaskResult(String task) {
        this.task = task;
    }
}

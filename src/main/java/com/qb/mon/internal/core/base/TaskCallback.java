package com.qb.mon.internal.core.base;

/**
 * 后台任务的检查：返回 true 表示条件通过
 */
public interface TaskCallback<T> {
    boolean execute(T result) throws Exception;
}

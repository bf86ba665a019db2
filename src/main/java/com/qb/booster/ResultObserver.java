package com.qb.booster;

/**
 * TaskRunner 任务的结果：条件通过为 onSuccess，未通过或出错为 onError
 */
public interface ResultObserver<T> {
    void onSuccess(T result);

    void onError(Throwable throwable);
}

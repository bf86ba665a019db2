/*
 * Shared launcher for the API request classes. It optionally shows the subscriber's loading
 * dialog, then subscribes the subscriber to the observable. RetrofitFactory.takeUntilEvent cuts
 * the observable off once a DESTROY StopEvent is emitted on the given subject.
 */
package app.api;

import android.content.Context;

import com.common.android.library_common.http.bean.HttpResult;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.network.RetrofitFactory;
import com.common.android.library_common.network.StopEvent;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 发送请求：可选的加载框，页面DESTROY时停止
 */
public class BaseRequest
{
    /**
     * Calling this starts the request. Callers get the result or error only through the
     * subscriber, never from a return value.
     */
    protected static <T> void sendRequest(Context ctx, Observable<HttpResult<T>> observable, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event)
    {
        if (isLoadingShow)
        {
            subscriber.showLoadingDialog(ctx);
        }
        // 没有页面生命周期的调用者传null，请求不会被停止
        PublishSubject<StopEvent> lifecycle = event == null ? PublishSubject.<StopEvent>create() : event;
        // A subject created here is referenced by nobody else, so it never emits DESTROY.
        observable.compose(RetrofitFactory.<T>takeUntilEvent(StopEvent.DESTROY, lifecycle)).subscribe(subscriber);
    }
}

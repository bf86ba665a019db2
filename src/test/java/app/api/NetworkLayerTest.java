/*
 * Sends requests through the library's network stack to the local server under Robolectric and
 * checks what reaches subscribers. Each request gets a Probe subscriber, and await pumps the main
 * looper until the probe holds data or an error. Token and network failures are also checked
 * through EventBus: an Events collector is registered before the call and unregistered after it.
 * The sign test wraps the shared OkHttp client with an interceptor to read each request as sent.
 * The download test registers a main-thread Handler that records the download manager's messages.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.devDownload.DLFileInfo;
import com.common.android.library_common.devDownload.DownloadManager;
import com.common.android.library_common.devDownload.DownloadService;
import com.common.android.library_common.devDownload.DownloadTaskManager;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.common.android.library_common.network.ApiClient;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.network.RetrofitFactory;
import com.common.android.library_common.network.StopEvent;
import com.common.android.library_common.util.AppState;
import com.common.android.library_common.util.Md5Util;
import com.quateno.bean.TagValueItem;
import com.quateno.bean.my.hm.HM_BindCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.api.content.ContentApi;
import app.api.content.NetworkApi;
import app.api.user.UserRequests;
import okhttp3.Request;
import okhttp3.Response;
import rx.subjects.PublishSubject;
import stubs.server.LocalServer;

/** The network layer against the server stand-in: envelope, errors, token events, sign and downloads. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest
{
    @BeforeClass
    public static void server()
    {
        LocalServer.ensureStarted();
    }

    static void await(BooleanSupplier done)
    {
        // Waits at most ten seconds of real time; on timeout the caller's asserts report the
        // failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
        {
            // Results are posted to the main looper, which Robolectric runs only when told; idling
            // it lets the queued callbacks run.
            shadowOf(Looper.getMainLooper()).idle();
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                // An interrupt ends the wait early and skips the final idle.
                return;
            }
        }
        // A last idle runs callbacks queued after the condition turned true, or after the time ran
        // out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records what reaches the subscriber, and on which thread. */
    static class Probe<T> extends ResultSubscriber<T>
    {
        T data;
        BN_Exception error;
        boolean onMain;

        Probe()
        {
            super(LibraryApplication.getAppContext());
        }

        @Override
        protected void onSuccess(T t)
        {
            data = t;
            // Records the thread at delivery, so the test can check that results come back on the
            // main thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        protected void onApiError(BN_Exception e)
        {
            error = e;
        }

        boolean done()
        {
            // Either outcome ends the wait; a success that carries null data would not.
            return data != null || error != null;
        }
    }

    public static class Events
    {
        final List<Integer> tasks = new ArrayList<>();

        @Subscribe
        public void on(ET_TokenLogic e)
        {
            // Collects only the task ids, in delivery order.
            tasks.add(e.taskId);
        }
    }

    @Test
    public void resultReachesOnSuccessOnTheMainThread()
    {
        Probe<List<TagValueItem>> probe = new Probe<>();
        // The list comes from the local server; the test needs it non-empty and delivered on the
        // main thread.
        NetworkApi.getVideoTags(LibraryApplication.getAppContext(), probe, false, null);
        await(probe::done);
        assertNotNull(probe.data);
        assertTrue(probe.data.size() > 0);
        assertTrue(probe.onMain);
    }

    @Test
    public void otherCodeReachesOnApiErrorWithItsMessage()
    {
        HM_BindCode bind = new HM_BindCode();
        bind.phone = "13800000000";
        // The server rejects this code, so the request must reach onApiError with 1004 and the
        // server's message as the description.
        bind.code = "000000x";
        Probe<Object> probe = new Probe<>();
        UserRequests.bindPhone(LibraryApplication.getAppContext(), bind, probe, false, null);
        await(probe::done);
        assertEquals(1004, probe.error.getErrorCode());
        assertEquals("验证码错误", probe.error.getErrorDesc());
    }

    @Test
    public void tokenCodesPostTokenEvents()
    {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // With an unknown token the server answers 1005, which must reach the probe and also post
        // a token-invalid event.
        AppState.token = "unknown-token";
        Probe<Object> probe = new Probe<>();
        UserRequests.fetchUserInfo(LibraryApplication.getAppContext(), probe, false, null);
        // Waits on the event, not the probe; the error assert then expects the probe to have been
        // told as well.
        await(() -> !events.tasks.isEmpty());
        assertEquals(1005, probe.error.getErrorCode());
        assertEquals(ET_TokenLogic.TASKID_TOKEN_INVALIDE, (int) events.tasks.get(0));
        // Resets the token so later requests do not send the bad one, and unregisters the
        // collector so it misses other tests' events.
        AppState.token = "";
        EventBus.getDefault().unregister(events);
    }

    static Probe<Object> requestUnreachable()
    {
        Probe<Object> probe = new Probe<>();
        // A port other than the server's 18080, so this request does not reach it. The stop
        // subject is new and held by nothing else, so the stream is never cut short. The raw cast
        // lets the Object-typed probe subscribe to a list-typed stream.
        RetrofitFactory.createService(ContentApi.class, "http://127.0.0.1:9/").loadCategories()
                .compose(RetrofitFactory.<List<TagValueItem>>takeUntilEvent(StopEvent.DESTROY, PublishSubject.<StopEvent>create()))
                .subscribe((ResultSubscriber) probe);
        await(probe::done);
        return probe;
    }

    @Test
    public void unreachableServerAndNoNetworkTakeTheFailedPaths()
    {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // With a network present, the failed connection gives error 1002 and a network-invalid
        // event.
        assertEquals(1002, requestUnreachable().error.getErrorCode());
        assertEquals(ET_TokenLogic.TASKID_NETWORK_INVALIDE, (int) events.tasks.get(0));
        EventBus.getDefault().unregister(events);

        ConnectivityManager cm = (ConnectivityManager) LibraryApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the same request gives 1001 and shows the no-network toast
        // instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(1001, requestUnreachable().error.getErrorCode());
        assertEquals(LibraryApplication.getAppContext().getString(com.quateno.project.R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestCarriesTheSignOfItsParameters() throws Exception
    {
        AtomicReference<Request> sent = new AtomicReference<>();
        // A network interceptor runs after the client's own interceptors, so it sees the sign
        // already attached.
        okhttp3.OkHttpClient client = ApiClient.getClient().newBuilder().addNetworkInterceptor(chain -> {
            sent.set(chain.request());
            return chain.proceed(chain.request());
        }).build();
        // On this path the sign covers parameter values sorted by key: page=2 and size=10 give
        // "2"+"10" = "210". It is sent as uppercase MD5 in a header.
        try (Response ignored = client.newCall(new Request.Builder().url("http://127.0.0.1:18080/dzldx/api/home/hotV2?size=10&page=2").build()).execute())
        {
            assertEquals(Md5Util.md5("210").toUpperCase(), sent.get().header("sign"));
        }
        // On this path the sign covers keys and values, sorted: channel=local and version=2 give
        // "channellocalversion2". It travels as a query parameter.
        try (Response ignored = client.newCall(new Request.Builder().url("http://127.0.0.1:18080/adsdk/api/control/cfg?version=2&channel=local").build()).execute())
        {
            assertEquals(Md5Util.md5("channellocalversion2").toUpperCase(), sent.get().url().queryParameter("sign"));
        }
        // a JSON body's numbers are signed as their text, beside its strings
        try (Response ignored = client.newCall(new Request.Builder().url("http://127.0.0.1:18080/dzldx/api/home/hotV2")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{\"b\":\"x\",\"a\":1}")).build()).execute())
        {
            // Sorted by key, a=1 comes before b=x, so the signed text is "1x".
            assertEquals(Md5Util.md5("1x").toUpperCase(), sent.get().header("sign"));
        }
    }

    @Test
    public void downloadManagerSavesWhatTheServerServes()
    {
        Context ctx = LibraryApplication.getAppContext();
        DownloadManager.init(ctx);
        DLFileInfo info = new DLFileInfo();
        // Saved under the given file name, not the URL's, in the manager's download directory.
        info.setSavePath(DownloadManager.downloadDir);
        info.setDownloadUrl("http://127.0.0.1:18080/files/audio/ring1.wav");
        info.setFileType("acc");
        info.setFileName("ring1.acc");
        List<Integer> what = new ArrayList<>();
        // Clears handlers left by earlier tests, so only this one records messages.
        DownloadTaskManager.getInstance(ctx).handlers.clear();
        DownloadTaskManager.getInstance(ctx).addHandler(new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                what.add(msg.what);
            }
        });
        // A mounted storage state keeps the task off the no-SD-card path.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Each refusal adds a negative marker, so a refusal also ends the wait and then fails the
        // 36865 check.
        DownloadService.addTask(ctx, info, new DownloadService.DownloadCallback()
        {
            public void onNoSdCard(int errorCode, String msg)
            {
                what.add(-1);
            }

            public void onSdCardUnwritable(int errorCode, String msg)
            {
                what.add(-2);
            }

            public void onTaskListFull(int errorCode, String msg)
            {
                what.add(-3);
            }
        });
        await(() -> !what.isEmpty());
        assertEquals(36865, (int) what.get(0));
        File file = new File(DownloadManager.downloadDir, "ring1.acc");
        assertTrue(file.length() > 44);
    }
}

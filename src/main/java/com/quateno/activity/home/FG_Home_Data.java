/*
 * Headless fragment that acts on home-page EventBus tasks while registered between onCreate and
 * onDestroy. One task id fetches the find page's operate data and the other sends a key/value
 * report log. Both requests carry mLifeCycleEvents, which emits DESTROY when the fragment is
 * destroyed. Fetched data is saved to preferences as JSON and then announced with ET_Find.
 */
package com.quateno.activity.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.network.StopEvent;
import com.common.android.library_common.util.PrefStore;
import com.google.gson.Gson;
import com.quateno.bean.eventtypes.ET_Find;
import com.quateno.bean.eventtypes.ET_HomePageDataSpecailLogic;
import com.quateno.bean.find.BN_Operate;
import com.quateno.bean.my.hm.HM_ReportLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.api.content.NetworkApi;
import rx.subjects.PublishSubject;

/**
 * 主页面的数据页（无界面）：按需拉取发现页运营数据并缓存，上报服务端统计
 */
public class FG_Home_Data extends Fragment {

    /**
     * Each request started here is given this subject, and it emits only once, in onDestroy.
     */
    private final PublishSubject<StopEvent> mLifeCycleEvents = PublishSubject.create();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Emitted before unregistering, so requests started here receive DESTROY.
        mLifeCycleEvents.onNext(StopEvent.DESTROY);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_HomePageDataSpecailLogic event) {
        // Any other taskId is ignored.
        if (event.taskId == ET_HomePageDataSpecailLogic.TASKID_FIND_DATA_STRUCT) {
            loadOperates();
        } else if (event.taskId == ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS) {
            HM_ReportLog hm_reportLog = new HM_ReportLog();
            hm_reportLog.setKey(event.key);
            hm_reportLog.setValue(event.value);
            // Both callbacks are empty, so the report's success or failure has no effect on the
            // app.
            NetworkApi.reportLog(getActivity(), hm_reportLog, new ResultSubscriber(getActivity()) {
                @Override
                protected void onSuccess(Object result) {
                }

                @Override
                protected void onApiError(BN_Exception e) {
                }
            }, false, mLifeCycleEvents);
        }
    }

    /**
     * 运营数据存入FIND_DATA，再通知发现页、搜索页刷新
     */
    private void loadOperates() {
        NetworkApi.getOperates(getActivity(), new ResultSubscriber<List<BN_Operate>>(getActivity()) {
            @Override
            protected void onSuccess(List<BN_Operate> result) {
                PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), AppConstants.findDataKey);
                // Saved before the ET_Find post, so listeners that read the cache on refresh get
                // the new list.
                prefStore.put(AppConstants.findDataContentKey, new Gson().toJson(result));
                EventBus.getDefault().post(new ET_Find(ET_Find.TASKID_FIND_DATA_REFRESH));
            }

            @Override
            protected void onApiError(BN_Exception e) {
            }
        }, false, mLifeCycleEvents);
    }
}

/*
 * Home banner fragment that stores the banner data handed to setBanners, marks itself loaded and
 * passes the cover URLs to onBannersUpdated. It also subscribes on the default EventBus,
 * registering in onCreate, and marks itself loaded again when a load-finish event arrives.
 */
package com.quateno.activity.home;

import android.os.Bundle;

import com.common.android.library_common.util_common.eventtype.ActivityEventRegistry;
import com.quateno.bean.eventtypes.ET_HomeBannerSpecialLogic;
import com.quateno.bean.op.BN_OpVo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FG_HomeBanner extends FG_HomeBannerBase {
    @Override
    protected void setBanners(List<BN_OpVo> datas) {
        setLoaded();
        this.bannerItems = datas;
        onBannersUpdated(getCoverUrls());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing true means registration happens each time the fragment is created.
        setNeedEventBus(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ActivityEventRegistry.unregister(FG_HomeBanner.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_HomeBannerSpecialLogic logic) {
        switch (logic.taskId) {
            case ET_HomeBannerSpecialLogic.TASKID_LOAD_FINISH:
                // The event is ignored once the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    setLoaded();
                }
                break;
        }
    }

    public void setNeedEventBus(boolean needEventBus) {
        if (!needEventBus) {
            return;
        }

        // EventBus throws when a subscriber that is already registered registers again, so any
        // earlier registration is removed first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
    }
}

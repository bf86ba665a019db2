// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which no registry serves.
// A reward video loads and plays like a full-screen video; the reward comes with playCompletion.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends FullScreenVideoAd {

    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(context, placeId, listener, useSurfaceView);
    }

    public interface RewardVideoAdListener extends FullScreenVideoAdListener {
    }
}

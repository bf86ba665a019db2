// Stand-in for the unserved Umeng share SDK (com.umeng.socialize): holds the share that is waiting for the
// share sheet's result and reports that result to its listener when the host forwards onActivityResult.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    /**
     * The served Umeng common SDK looks this field up by reflection to tell a share SDK it works with;
     * without it UMConfigure.init shows a version warning toast from its own thread.
     */
    private static boolean isZyb;

    private static UMShareAPI instance;

    private ShareAction pending;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    void setPending(ShareAction action) {
        pending = action;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != ShareAction.REQUEST_CODE || pending == null) {
            return;
        }
        ShareAction action = pending;
        pending = null;
        action.finish(resultCode == Activity.RESULT_OK);
    }
}

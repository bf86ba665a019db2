// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which no registry serves:
// the placeholder ad that every load of the stand-in answers with.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

class Placeholder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static String appsid;

    /**
     * Answers a load on the main thread, as the SDK does: null when the ad can be served, or the
     * failure message (SDK not initialised, placeId not numeric).
     */
    static void answer(String placeId, final Callback callback) {
        final String error;
        if (TextUtils.isEmpty(appsid)) {
            error = "appsid is empty";
        } else if (placeId == null || !placeId.matches("\\d+")) {
            error = "placeId invalid: " + placeId;
        } else {
            error = null;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onAnswer(error);
            }
        });
    }

    /**
     * A solid view with the word 广告.
     */
    static TextView view(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF3F51B5);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Full-screen ads open over the activity; the stand-in plays nothing, so the page closes as
     * soon as its callbacks are reported.
     */
    static Dialog page(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view(context));
        dialog.show();
        return dialog;
    }

    interface Callback {
        void onAnswer(String error);
    }
}

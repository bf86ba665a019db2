// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves:
// the placeholder ad that every load of the stand-in answers with.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

class Placeholder {

    /**
     * A solid view with the word 广告; onShown runs the first time it is on screen.
     */
    static TextView view(Context context, final Runnable onShown, View.OnClickListener onClick) {
        TextView view = solid(context);
        view.setOnClickListener(onClick);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    /**
     * Full-screen ads open over the activity; the stand-in plays nothing, so the page closes as
     * soon as its callbacks are reported.
     */
    static Dialog page(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(solid(activity));
        dialog.show();
        return dialog;
    }

    static TextView solid(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFFFF5722);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}

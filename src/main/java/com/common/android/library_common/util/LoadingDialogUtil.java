/*
 * Keeps at most one loading dialog in a static field. Each show call that passes the Activity
 * check first dismisses the previous dialog, then builds a spinner with optional text in code and
 * shows it. When the user cancels the dialog, for example with the back key, the given Cancelable
 * is told to stop its work. dismiss() closes the dialog without that callback and clears the
 * field.
 */
package com.common.android.library_common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.android.library_common.network.Cancelable;

/**
 * 全局唯一的加载框；取消时通过Cancelable停止对应的请求
 */
public class LoadingDialogUtil
{
    private static Dialog dialog;

    public static void show(Context context)
    {
        show(context, "", null);
    }

    public static void show(Context context, String message)
    {
        show(context, message, null);
    }

    public static void show(Context context, String message, boolean cancelable)
    {
        show(context, message, null);
        // Applied after showing, to whichever dialog the field holds; this overload passes no
        // Cancelable.
        if (dialog != null) dialog.setCancelable(cancelable);
    }

    public static void show(Context context, String message, final Cancelable cancelable)
    {
        // A Dialog needs a live Activity window. With any other context, or with a finishing
        // Activity, nothing is shown and the current dialog stays.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        dismiss();
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message))
        {
            TextView tv = new TextView(context);
            tv.setText(message);
            layout.addView(tv);
        }
        dialog = new Dialog(context);
        dialog.setContentView(layout);
        // Outside touches don't close it, but back still cancels it unless setCancelable(false)
        // was applied.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(d -> {
            if (cancelable != null) cancelable.cancel();
        });
        dialog.show();
    }

    public static void dismiss()
    {
        try
        {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }
        catch (Exception e)
        {
            // Dismissing can throw once the owning window is gone; the error is logged and the
            // field is still cleared.
            e.printStackTrace();
        }
        dialog = null;
    }
}

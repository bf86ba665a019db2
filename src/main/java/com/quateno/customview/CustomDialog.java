/*
 * Sets the given content view, then, only when the dialog has a window, applies gravity and a
 * fixed pixel width to its layout params.
 */
package com.quateno.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 以给定视图为内容的对话框：按 gravity 放置，宽度为屏宽减去两侧各 marginDp
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme, View contentView, int gravity, int marginDp) {
        super(context, theme);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            WindowManager.LayoutParams params = window.getAttributes();
            // The margin is converted to pixels before doubling: a 1080px-wide screen with
            // marginDp 20 at density 3 gives 1080 - 2*60 = 960px.
            params.width = context.getResources().getDisplayMetrics().widthPixels
                    - 2 * (int) (marginDp * context.getResources().getDisplayMetrics().density);
            window.setAttributes(params);
        }
    }
}

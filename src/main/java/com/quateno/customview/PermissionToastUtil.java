/*
 * Shows either an icon or a styled text message in one custom toast anchored at the top or centre
 * of the screen, and throttles repeats. All state is static: the toast, its two views, and the
 * last icon, message and show time are shared by every call. A request within two seconds of the
 * last show is dropped if its content is the same. Different content replaces the toast with a
 * freshly built one, refills it by calling the same method again, and shows it.
 */
package com.quateno.customview;

import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.quateno.project.R;

import java.util.List;

public class PermissionToastUtil {
    private static final String TAG = "PermissionToastUtil";

    /**
     * iconView and messageView point into the view of the most recently built toast, because
     * createToast reassigns them.
     */
    private static ImageView iconView;

    private static TextView messageView;

    private static String lastMessage;

    /**
     * Time in milliseconds of the last show, shared by showIcon and showMessage. It starts at 0,
     * so the first call always passes the two-second check.
     */
    private static long lastShowTime;

    private static int lastIconRes;

    /**
     * Built when the class loads; null if building failed, and both show paths check for null
     * before showing.
     */
    private static Toast toast = createToast();

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

    private static Toast createToast() {
        Toast toast = null;
        try {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0.6f;
            toast = new Toast(LibraryApplication.getAppContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            View view = LayoutInflater
                    .from(LibraryApplication.getAppContext())
                    .inflate(R.layout.view_permission_toast, null);
            iconView = (ImageView) view.findViewById(R.id.iv_toast);
            messageView = (TextView) view.findViewById(R.id.tv_msg);
            toast.setView(view);
        } catch (Exception e) {
            // On failure the toast is returned without a view or as null, and the icon and message
            // fields may still point at an older view.
            e.printStackTrace();
        }
        return toast;
    }

    public static void showIcon(int iconRes) {
        try {
            // The view switches to icon mode before the throttle check, so even a suppressed call
            // leaves the current toast's view showing this icon.
            messageView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconRes);
            toast.setGravity(Gravity.TOP, 0, 0);
            long currentTime = System.currentTimeMillis();
            // If more than 2000 ms have passed since the last show, the existing toast is shown
            // again with this icon.
            if (currentTime - lastShowTime > 2 * 1000) {
                lastShowTime = currentTime;
                lastIconRes = iconRes;
                if (toast != null) {
                    toast.show();
                }
            } else if (lastIconRes != iconRes) {
                // Within 2000 ms only a different icon gets through. lastShowTime and lastIconRes
                // are updated first, so the recursive call below matches neither branch. It only
                // fills the new view and returns without showing, and the toast is shown once,
                // after it.
                lastShowTime = currentTime;
                lastIconRes = iconRes;
                toast = createToast();
                // 新的Toast使用新的视图，需要重新设置内容
                showIcon(iconRes);
                if (toast != null) {
                    toast.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showMessage(String msg, boolean isScreenCenter) {
        showMessage(msg, isScreenCenter, null);
    }

    /**
     * clickDown lists phrases to highlight inside msg; null means plain text.
     */
    public static void showMessage(String msg, boolean isScreenCenter, List<String> clickDown) {
        try {
            iconView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            //处理背景色和高度
            if (clickDown != null) {
                RelativeLayout.LayoutParams paramsMsg = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
                // 54 dp in pixels, for example 162 px at density 3.0.
                paramsMsg.height = (int) (54 * ScreenUtils.getDensity(LibraryApplication.getAppContext()));
                messageView.setLayoutParams(paramsMsg);
                GradientDrawable drawable = DrawableFactory.create(LibraryApplication.getAppContext(), DrawableFactory.Shape.RECTANGLE,
                        LibraryApplication.getAppContext().getResources().getColor(R.color.color_06), LibraryApplication.getAppContext().getResources().getColor(R.color.color_06), 0, 27);
                messageView.setBackgroundDrawable(drawable);
                SpannableStringBuilder style = new SpannableStringBuilder(msg);
                for (String click : clickDown) {
                    // Only the first occurrence of each phrase is coloured, and a phrase not found
                    // in msg is skipped.
                    int index = msg.indexOf(click);
                    if (index != -1)
                        style.setSpan(new ForegroundColorSpan(LibraryApplication.getAppContext().getResources().getColor(R.color.color_21)), index, index + click.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                messageView.setText(style);
            } else {
                GradientDrawable drawable = DrawableFactory.create(LibraryApplication.getAppContext(), DrawableFactory.Shape.RECTANGLE,
                        LibraryApplication.getAppContext().getResources().getColor(R.color.color_06), LibraryApplication.getAppContext().getResources().getColor(R.color.color_06), 0, 22);
                messageView.setBackgroundDrawable(drawable);
                messageView.setText(msg);
            }
            // This colour applies to all of the text, while the color_21 spans override it on the
            // highlighted phrases.
            messageView.setTextColor(LibraryApplication.getAppContext().getResources().getColor(R.color.color_05));
            long currentTime = System.currentTimeMillis();
            // Same two-second throttle as showIcon, keyed on the message text; the gravity comes
            // from isScreenCenter on each call.
            if (currentTime - lastShowTime > 2 * 1000) {
                lastShowTime = currentTime;
                lastMessage = msg;
                if (toast != null) {
                    if (isScreenCenter) {
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    } else {
                        toast.setGravity(Gravity.TOP, 0, 0);
                    }
                    toast.show();
                }
            } else if (lastMessage == null ? msg != null : !lastMessage.equals(msg)) {
                // The comparison above treats two null messages as equal. As in showIcon, the
                // state is updated before the recursive call, so that call only refills the new
                // view and the show happens once, below.
                lastShowTime = currentTime;
                lastMessage = msg;
                toast = createToast();
                // 新的Toast使用新的视图，需要重新设置内容
                showMessage(msg, isScreenCenter, clickDown);
                if (toast != null) {
                    if (isScreenCenter) {
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    } else {
                        toast.setGravity(Gravity.TOP, 0, 0);
                    }
                    toast.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

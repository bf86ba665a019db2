/*
 * Builds a dialog from one inflated layout and keeps a single shared instance for each owner
 * context. The constructor finds every child view once and gives both buttons a default click that
 * dismisses the dialog. The setters then change text, colour and visibility in any order, and
 * hiding a title part also re-checks the whole title bar. show() can fade the root in. The static
 * instance field is filled by getInstance and set back to null by dismissing that instance or by
 * clearInstance.
 */
package com.common.android.library_custom_dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.android.library_common.R;

/**
 * 通用对话框：标题栏(图标+标题)、消息、自定义内容、左右两个按钮。
 * 没有文字的部分不显示；按钮没设点击时点了就关闭。
 */
public class CustomDialog extends Dialog {

    /**
     * Shared dialog returned by getInstance; it is set to null when it is dismissed or cleared, so
     * the next getInstance call builds a new one.
     */
    private static CustomDialog instance;

    private final View root;
    private final View titleBar;
    private final ImageView iv_icon;
    private final TextView tv_title;
    private final TextView tv_message;
    private final FrameLayout fl_custom;
    private final TextView tv_cancel;
    private final TextView tv_confirm;
    /**
     * Fade-in length in milliseconds, read by show(); it starts at 0, so there is no fade until
     * setDuration is called.
     */
    private int duration;
    /**
     * Context given at construction; getInstance compares it by reference, so any other Context
     * object, even another Activity of the same class, gets a new dialog.
     */
    private final Context ownerContext;

    public CustomDialog(Context context) {
        super(context, R.style.FG_Dialog_Custom);
        ownerContext = context;
        // Must come before setContentView, because Android requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = LayoutInflater.from(context).inflate(R.layout.dialog_custom_common, null);
        titleBar = root.findViewById(R.id.cd_title_bar);
        iv_icon = (ImageView) root.findViewById(R.id.cd_icon);
        tv_title = (TextView) root.findViewById(R.id.cd_title);
        tv_message = (TextView) root.findViewById(R.id.cd_message);
        fl_custom = (FrameLayout) root.findViewById(R.id.cd_custom);
        tv_cancel = (TextView) root.findViewById(R.id.cd_cancel);
        tv_confirm = (TextView) root.findViewById(R.id.cd_confirm);
        setContentView(root);
        // Without a caller's listener, both buttons close the dialog.
        setCancelClick(null);
        setConfirmClick(null);
    }

    /**
     * 同一时间只保留一个共享的对话框，clearInstance之后重新创建
     */
    public static CustomDialog getInstance(Context context) {
        // The cached dialog is reused only for the identical Context object; otherwise a new one
        // replaces it in the field.
        if (instance == null || instance.ownerContext != context) {
            instance = new CustomDialog(context);
        }
        return instance;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the shared field only when this object is the cached one, so dismissing a dialog
        // built with new leaves the shared dialog in place.
        if (instance == this) {
            instance = null;
        }
    }

    public static void clearInstance() {
        // Dismisses only a showing dialog; that dismiss already nulls the field, and the
        // assignment below covers the case where it was not showing.
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        instance = null;
    }

    public void setTitleText(CharSequence title) {
        tv_title.setText(title);
        // A null or empty title hides the text view, and updateTitleBar then decides whether the
        // bar itself stays.
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        updateTitleBar();
    }

    public void setIcon(int resId) {
        iv_icon.setImageResource(resId);
        // Resource id 0 means no icon and hides the view.
        iv_icon.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
        updateTitleBar();
    }

    private void updateTitleBar() {
        // Example: with an icon set, setTitleText("") hides the title text but keeps the bar for
        // the icon; the bar is hidden only when both are gone.
        boolean shown = tv_title.getVisibility() == View.VISIBLE || iv_icon.getVisibility() == View.VISIBLE;
        titleBar.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * colorRes is a colour resource id resolved through the dialog's context, not an ARGB value;
     * the same holds for every colour setter here.
     */
    public void setTitleBackgroundColor(int colorRes) {
        titleBar.setBackgroundColor(getContext().getResources().getColor(colorRes));
    }

    public void setTitleTextColor(int colorRes) {
        tv_title.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setMessageText(CharSequence message) {
        tv_message.setText(message);
        tv_message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessageTextColor(int colorRes) {
        tv_message.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setConfirmText(String text) {
        tv_confirm.setText(text);
        // Null or empty text hides the button, but the button keeps its click listener.
        tv_confirm.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setCancelText(String text) {
        tv_cancel.setText(text);
        tv_cancel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setConfirmTextColor(int colorRes) {
        tv_confirm.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setCancelTextColor(int colorRes) {
        tv_cancel.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setConfirmClick(View.OnClickListener listener) {
        // A null listener falls back to a plain dismiss, so the button always does something; a
        // caller's listener does not dismiss unless it calls dismiss() itself.
        tv_confirm.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCancelClick(View.OnClickListener listener) {
        tv_cancel.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 自定义内容放在消息下面；view已有父布局时先取下来
     */
    public void setCustomView(View view, Context context) {
        // Holds one custom view at a time, so repeated calls replace the previous view instead of
        // stacking them.
        fl_custom.removeAllViews();
        // A view can have only one parent, and adding it while it is still attached elsewhere
        // throws IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        fl_custom.addView(view);
        fl_custom.setVisibility(View.VISIBLE);
    }

    /**
     * 显示时内容淡入的毫秒数，0为不淡入
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the window exists. Alpha is reset to 0 on every show and then
        // animated to 1; for example, 300 gives a 0.3 s fade.
        if (duration > 0) {
            root.setAlpha(0f);
            root.animate().alpha(1f).setDuration(duration).start();
        }
    }
}

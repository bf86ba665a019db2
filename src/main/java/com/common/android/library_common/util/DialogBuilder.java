/*
 * Holds a set of colour and icon resource ids and stamps them onto a new CustomDialog on each
 * createDialog call. The static config instance acts as the app-wide theme. with() copies its
 * values into a fresh builder, and setConfig both stores the given instance as that theme and
 * copies it into the caller. Builder starts from the field defaults and ignores any stored config.
 * Because config keeps a reference rather than a copy, later changes to that same object affect
 * every with() call made afterwards, while builders already created keep what they copied.
 */
package com.common.android.library_common.util;

import android.content.Context;
import android.view.View;

import com.common.android.library_common.R;
import com.common.android.library_custom_dialog.CustomDialog;

/**
 * 按统一配色建CustomDialog。配色由Builder给出，setConfig设为之后所有对话框的默认配色。
 */
public class DialogBuilder {

    public enum DialogType {
        INFO, ALERT
    }

    /**
     * Null until setConfig runs; it is static, so every builder shares it, and no method here
     * clears it.
     */
    private static DialogBuilder config;

    private Context context;
    /**
     * These fields hold resource ids, not colour values.
     */
    private int titleBackgroundColor = R.color.color_06;
    private int titleColor = R.color.color_05;
    private int confirmColor = R.color.color_06;
    private int cancelColor = R.color.color_03;
    private int messageColor = R.color.color_01;
    private int infoIcon = android.R.drawable.ic_dialog_info;
    private int alertIcon = android.R.drawable.ic_dialog_alert;

    private DialogBuilder(Context context) {
        this.context = context;
    }

    public static DialogBuilder with(Context context) {
        DialogBuilder builder = new DialogBuilder(context);
        if (config != null) {
            builder.copyColors(config);
        }
        return builder;
    }

    /**
     * Copies every colour and icon field but not the context, so each builder keeps the context it
     * was created with.
     */
    private void copyColors(DialogBuilder from) {
        titleBackgroundColor = from.titleBackgroundColor;
        titleColor = from.titleColor;
        confirmColor = from.confirmColor;
        cancelColor = from.cancelColor;
        messageColor = from.messageColor;
        infoIcon = from.infoIcon;
        alertIcon = from.alertIcon;
    }

    /**
     * An instance method that can be called on any builder. It replaces the shared theme and
     * updates this instance too, but builders already made by with() are unaffected.
     */
    public void setConfig(DialogBuilder dialogConfig) {
        config = dialogConfig;
        copyColors(dialogConfig);
    }

    public CustomDialog createDialog(DialogType type, String title, String message, String btn1Text, String btn2Text,
                                     View custom, View.OnClickListener btn1Click, View.OnClickListener btn2Click) {
        // Defaults to a cancelable dialog.
        return createDialog(type, title, message, btn1Text, btn2Text, custom, btn1Click, btn2Click, true);
    }

    /**
     * 按钮1在左，按钮2在右；没有文字的按钮不显示
     */
    public CustomDialog createDialog(DialogType type, String title, String message, String btn1Text, String btn2Text,
                                     View custom, View.OnClickListener btn1Click, View.OnClickListener btn2Click,
                                     boolean cancelable) {
        // A new dialog is built on each call, so one builder can produce several dialogs with the
        // same colours.
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitleBackgroundColor(titleBackgroundColor);
        dialog.setTitleTextColor(titleColor);
        dialog.setTitleText(title);
        // A null type leaves the icon unset; ALERT picks alertIcon and any other value picks
        // infoIcon.
        if (type != null) {
            dialog.setIcon(type == DialogType.ALERT ? alertIcon : infoIcon);
        }
        dialog.setMessageTextColor(messageColor);
        dialog.setMessageText(message);
        dialog.setCancelTextColor(cancelColor);
        // Button 1 is wired to the dialog's cancel slot and button 2 to its confirm slot, each
        // with its own colour and click listener.
        dialog.setCancelText(btn1Text);
        dialog.setCancelClick(btn1Click);
        dialog.setConfirmTextColor(confirmColor);
        dialog.setConfirmText(btn2Text);
        dialog.setConfirmClick(btn2Click);
        if (custom != null) {
            dialog.setCustomView(custom, context);
        }
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public int getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public int getConfirmColor() {
        return confirmColor;
    }

    public int getCancelColor() {
        return cancelColor;
    }

    public int getMessageColor() {
        return messageColor;
    }

    public int getInfoIcon() {
        return infoIcon;
    }

    public int getAlertIcon() {
        return alertIcon;
    }

    /**
     * 配色
     */
    public static class Builder {
        /**
         * Starts from the field defaults, not from config. The setters write straight into it and
         * build() returns the same object, so setter calls made after build still change it.
         */
        private final DialogBuilder theme;

        public Builder(Context context) {
            theme = new DialogBuilder(context);
        }

        public Builder setTitleBackgroundColor(int colorRes) {
            theme.titleBackgroundColor = colorRes;
            return this;
        }

        public Builder setTitleColor(int colorRes) {
            theme.titleColor = colorRes;
            return this;
        }

        public Builder setConfirmColor(int colorRes) {
            theme.confirmColor = colorRes;
            return this;
        }

        public Builder setCancelColor(int colorRes) {
            theme.cancelColor = colorRes;
            return this;
        }

        public Builder setMessageColor(int colorRes) {
            theme.messageColor = colorRes;
            return this;
        }

        public Builder setInfoIcon(int resId) {
            theme.infoIcon = resId;
            return this;
        }

        public Builder setAlertIcon(int resId) {
            theme.alertIcon = resId;
            return this;
        }

        public DialogBuilder build() {
            return theme;
        }
    }
}

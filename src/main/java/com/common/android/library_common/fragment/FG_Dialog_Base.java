/*
 * Builds the dialog for a DialogFragment. It picks the custom style or the default dialog, removes
 * the title, installs the subclass's content view if there is one, and can make the window
 * background transparent.
 */
package com.common.android.library_common.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.common.android.library_common.R;

/**
 * 对话框Fragment基类：无标题，内容来自createContentView。
 * customStyle用无边框透明底的样式，fullScreen让窗口底色透明。两者都要在onCreateDialog之前设置。
 */
public class FG_Dialog_Base extends DialogFragment {

    protected boolean customStyle;
    protected boolean fullScreen;

    /**
     * 子类给出对话框内容；返回null时由子类自己设置
     */
    protected View createContentView() {
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = customStyle ? new Dialog(requireActivity(), R.style.FG_Dialog_Custom)
                : super.onCreateDialog(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is why the title is removed
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = createContentView();
        if (content != null) {
            dialog.setContentView(content);
        }
        // getWindow can be null, so the background is only changed when a window exists.
        if (fullScreen && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}

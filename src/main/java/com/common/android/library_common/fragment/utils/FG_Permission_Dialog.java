/*
 * Shows a centred, full-width dialog that tells the user about a permission. The text passed
 * through createBundle is read back from the fragment arguments and shown above a fixed hint, and
 * both buttons close the dialog. onCreate sets customStyle before onCreateDialog sizes the window.
 */
package com.common.android.library_common.fragment.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.android.library_common.R;
import com.common.android.library_common.fragment.FG_Dialog_Base;

public class FG_Permission_Dialog extends FG_Dialog_Base {

    protected String permission;

    public static Bundle createBundle(String permission) {
        Bundle bundle = new Bundle();
        // A String is Serializable, so putSerializable accepts it, and getString under the same
        // key reads it back.
        bundle.putSerializable("permission", permission);
        return bundle;
    }

    @Override
    protected View createContentView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments permission stays null, and the concatenation below then shows the
            // text null before the hint.
            permission = bundle.getString("permission");
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_permission_hint, null);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        tv_hint.setText(permission + "\n" + getResources().getString(R.string.permission_hint_2));
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        // Cancel and confirm both only dismiss, and neither requests the permission nor returns a
        // result.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate but before onCreateDialog, which the fragment lifecycle calls
        // later.
        customStyle = true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // set styles
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // MATCH_PARENT width with CENTER gravity spans the screen width and centres the dialog
        // vertically.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }
}

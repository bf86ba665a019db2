/*
 * Hosts the guide fragment full screen and blocks it with a privacy dialog until the user agrees.
 * onCreate puts FG_Guide into the ll_guide container and then reads the AGREE_PRIVATE_FLAG boolean
 * from the sugarBean preference file; only when it is false does showPrivacyDialog build a modal
 * dialog. Agreeing stores the flag as true so later launches skip the dialog, and cancelling
 * closes the activity. The first back press is consumed.
 */
package com.quateno.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.common.android.library_common.util.AppState;
import com.common.android.library_common.util.DialogBuilder;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_custom_dialog.CustomDialog;
import com.quateno.h5.utils.H5_PageForward;
import com.quateno.project.R;

public class GuideActivity extends AC_Base {
    CustomDialog dialog;
    /**
     * private dialog
     */
    private void showPrivacyDialog() {
        // Builds the dialog body from its own layout; the button listeners are attached to these
        // inflated views after the dialog is shown.
        View dialogPrivate = LayoutInflater.from(this).inflate(R.layout.dialog_private_hint, null);
        TextView cancelBtn = (TextView) dialogPrivate.findViewById(R.id.tv_cancel);
        TextView sureBtn = (TextView) dialogPrivate.findViewById(R.id.tv_sure);
        TextView tvPrivateContent = (TextView) dialogPrivate.findViewById(R.id.tv_private_content);
        String txtContent = getResources().getString(R.string.private_hint_3);


        final SpannableStringBuilder spanString = new SpannableStringBuilder(txtContent);
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_06));
        // Both six-character highlights are measured back from the end of the text, so the
        // resource string must be at least 53 characters long or setSpan throws. For a
        // 100-character text, the spans cover 54 to 60 and 47 to 53, end exclusive.
        spanString.setSpan(highlightSpan,
                txtContent.length() - 46,txtContent.length() - 40, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan highlightSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.color_06));
        spanString.setSpan(highlightSpan2,
                txtContent.length() - 53,txtContent.length() - 47, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPrivateContent.setText(spanString);
        // A tap anywhere on the content text, not only on the highlighted parts, opens the
        // index.html page under the H5 base URL with the protocol title.
        tvPrivateContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5_PageForward.h5ForwardToH5Page(GuideActivity.this,
                        AppState.H5_BASE_URL + "index.html",
                        getResources().getString(R.string.user_protocl_hint),
                        2023, true);
            }
        });

        dialog = DialogBuilder.with(GuideActivity.this).createDialog(null,null,null,null,
                null,dialogPrivate, null,null);
        // Neither a back press nor an outside touch closes the dialog, so only the two buttons can
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the same preference file and key that onCreate reads, so the dialog does
                // not appear again.
                new PrefStore(GuideActivity.this,"sugarBean").put("AGREE_PRIVATE_FLAG",true);
                dialog.dismiss();
            }
        });
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ac_guide);
		FG_Guide fragment = new FG_Guide();
		FragmentManager fm = getSupportFragmentManager();
	    FragmentTransaction ft = fm.beginTransaction();
	    ft.replace(R.id.ll_guide, fragment);
	    ft.commitAllowingStateLoss();

        if(!new PrefStore(GuideActivity.this,"sugarBean").getBoolean("AGREE_PRIVATE_FLAG",false)) {
            showPrivacyDialog();
        }
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first back event is swallowed; repeats from a held key fall through to
                // the default handling.
                if (event.getRepeatCount() == 0) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows a bottom-anchored dialog holding a KeyBoardView and passes its key presses on as
 * ET_PersonSpecailLogic events on the default EventBus instead of writing to any field. Digit keys
 * post an update event carrying the digit as text, and delete posts a delete event. Confirm posts
 * "X" through the same update event, and dismissal posts a close event. onCreateDialog builds the
 * window from createContentView, which registers this dialog as the keyboard's listener so the
 * three callbacks fire here.
 */
package com.quateno.activity.my;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.common.android.library_common.fragment.FG_Dialog_Base;
import com.quateno.bean.eventtypes.ET_PersonSpecailLogic;
import com.quateno.customview.KeyBoardView;
import com.quateno.project.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 身份证号输入键盘
 */
public class FG_KeyBoard_Dialog extends FG_Dialog_Base implements KeyBoardView.KeyBoardListener {
    /**
     * Packs the given number under the "idcard" key for use as fragment arguments; nothing in this
     * class reads it back.
     */
    public static Bundle createBundle(String idcard){
        Bundle args = new Bundle();
        args.putString("idcard",idcard);
        return args;
    }

    private Handler handler = new Handler();

    @Override
    public void onDigit(final int digit) {
        // Each press posts a fresh event, so pressing 7 sends params1 "7" and the receiver decides
        // what to do with the text.
        ET_PersonSpecailLogic eventTypes = new ET_PersonSpecailLogic(ET_PersonSpecailLogic.TASKID_UPDATE_IDCARD_INPUT);
        eventTypes.params1 = String.valueOf(digit);
        EventBus.getDefault().post(eventTypes);
    }

    @Override
    public void onDelete() {
        ET_PersonSpecailLogic eventTypes = new ET_PersonSpecailLogic(ET_PersonSpecailLogic.TASKID_DELETE_IDCARD);
        EventBus.getDefault().post(eventTypes);
    }

    /**
     * Injects a '#' key press from a worker thread (the synchronous injection may not run on the
     * main thread), and sends "X" through the same update event the digit keys use.
     */
    @Override
    public void onSure() {

        new Thread(() -> new Instrumentation().sendKeyDownUpSync(
                KeyEvent.KEYCODE_POUND)).start();

        // The key injection runs on its own thread while this post happens at once, so the two may
        // reach the app in either order.
        ET_PersonSpecailLogic eventTypes = new ET_PersonSpecailLogic(ET_PersonSpecailLogic.TASKID_UPDATE_IDCARD_INPUT);
        eventTypes.params1 = "X";
        EventBus.getDefault().post(eventTypes);
    }

    @Override
    protected View createContentView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent because the view becomes the dialog's content; its size
        // comes from the window attributes set in onCreateDialog.
        View rootView = layoutInflater.inflate(R.layout.fg_keyboard_dialog,null);

        KeyBoardView keyBoardView = rootView.findViewById(R.id.ll_keyboard);
        keyBoardView.setKeyBoardType(2);
        // Registering this fragment routes onDigit, onDelete and onSure back to the methods above.
        keyBoardView.setListener(this);
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContentView());
        // A tap outside the dialog dismisses it, which reaches onDismiss and posts the close
        // event.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Bottom gravity plus match-parent width pin the keyboard across the bottom edge; the
        // changed attributes take effect only once written back with setAttributes.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Posted on every dismissal, whether from an outside tap or another path, so the receiver
        // can end the input session.
        ET_PersonSpecailLogic eventTypes = new ET_PersonSpecailLogic(ET_PersonSpecailLogic.TASKID_ID_CARD_CLOSE);
        EventBus.getDefault().post(eventTypes);
        super.onDismiss(dialog);
    }
}

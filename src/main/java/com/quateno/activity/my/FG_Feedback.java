/*
 * Collects feedback text and a contact phone, checks them and submits them, closing the screen on
 * success. onCreateView adds the feedback layout under a title and gives both inputs the same
 * bordered background. The submit click, wired by FG_Feedback_ViewBinding, runs the checks in
 * order and sends the request only if every one passes; each failed check shows one message and
 * stops.
 */
package com.quateno.activity.my;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.content.NetworkApi;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.http.bean.BN_Exception;
import com.quateno.activity.FG_Tab;
import com.quateno.project.R;
import com.quateno.utils.EventUtils;

public class FG_Feedback extends FG_Tab {

    @BindView(R.id.et_feedback)
    EditText mEtFeedback;

    @BindView(R.id.et_phone)
    EditText mEtPhone;

    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    private void setupInputBackgrounds() {
        // Each input gets its own drawable, built from the color_31 and color_30 resources; the
        // numeric arguments go to DrawableFactory as given.
        GradientDrawable grayBorder = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.color_31), getResources().getColor(R.color.color_30), 1, 5);
        mEtFeedback.setBackgroundDrawable(grayBorder);

        GradientDrawable grayBorder1 = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.color_31), getResources().getColor(R.color.color_30), 1, 5);
        mEtPhone.setBackgroundDrawable(grayBorder1);

    }

    @OnClick(R.id.tv_submit)
    public void onClick() {
        // The click is recorded through EventUtils before any check, so rejected submissions are
        // recorded too.
        EventUtils.onEvent(getActivity(), "feedback_button_submit");

        String phone = mEtPhone.getText().toString();
        String content = mEtFeedback.getText().toString();

        // Content is checked before phone, so with both empty only the content message shows.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(LibraryApplication.getAppContext(), getResources().getString(R.string.feedback_hint_7));
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(LibraryApplication.getAppContext(), getResources().getString(R.string.feedback_hint_6));
            return;
        }

        // Content of up to 255 characters passes; 256 is rejected.
        if (content.length() > 255) {
            ToastUtil.show(LibraryApplication.getAppContext(), getResources().getString(R.string.feedback_hint_9));
            return;
        }

        if (!TextUtils.isEmpty(phone)) {
            // A phone of up to 50 characters passes; 51 is rejected.
            if (phone.length() > 50) {
                ToastUtil.show(LibraryApplication.getAppContext(), getResources().getString(R.string.feedback_hint_8));
                return;
            }
        }


        // On success a thank-you message shows and the activity finishes; an API error shows the
        // server's description and leaves the inputs filled for another try.
        NetworkApi.submitFeedback(getActivity(), content, phone, new ResultSubscriber<Object>(getActivity(), true) {
            @Override
            protected void onSuccess(Object data) {
                ToastUtil.show(LibraryApplication.getAppContext(), getResources().getString(R.string.feedback_hint_10));
                finishActivity();
            }

            @Override
            protected void onApiError(BN_Exception exception) {
                ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
            }
        }, false, mLifeCycleEvents);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view from super.onCreateView is not returned; the feedback layout is bound and added
        // with a title instead.
        View v = addChildView(bindView(R.layout.fg_feedback, container), getResources().getString(R.string.feedback_hint_4));

        // Runs after bindView, because it uses the bound input fields.
        setupInputBackgrounds();
        return v;
    }


}

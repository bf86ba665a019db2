/*
 * Collects a wallpaper request from the user, with a description and a contact phone, and sends it
 * to the server. onCreateView inflates and binds the layout, wraps it under a titled container and
 * styles both input fields. A submit click logs an event and checks the input in a fixed order. It
 * calls NetworkApi.submitWallpaperRequest only when every check passes, and it finishes the
 * activity after a successful reply.
 */
package com.quateno.activity.wallpager;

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

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.quateno.activity.FG_Tab;
import com.quateno.project.R;
import com.quateno.utils.EventUtils;

import app.api.content.NetworkApi;

public class FG_WallGuestion extends FG_Tab {

    @BindView(R.id.et_feedback)
    EditText mEtFeedback;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_qq)
    TextView tv_qq;

    /**
     * Each field gets its own drawable instance, since one Drawable keeps a single set of bounds
     * and could not serve two views. Both use the same color_05 and color_04 colors with the same
     * 1.0f and 5.0f arguments.
     */
    private void initBackgrounds() {
        GradientDrawable drawable = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.color_05), getResources().getColor(R.color.color_04),
                1.0f, 5.0f);
        mEtFeedback.setBackgroundDrawable(drawable);

        GradientDrawable drawable1 = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.color_05), getResources().getColor(R.color.color_04),
                1.0f, 5.0f);
        mEtPhone.setBackgroundDrawable(drawable1);
    }

    /**
     * The phone is checked first, then an empty description, then a description longer than 64
     * characters. Only the first failing check shows a toast. For example, a 65-character
     * description with a phone present is rejected.
     */
    @OnClick(R.id.tv_submit)
    public void onClick() {
        EventUtils.onEvent("fill_in_the_desired_wallpaper_submit");
        String content = mEtFeedback.getText().toString();
        String phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(LibraryApplication.getAppContext(), getResources().getString(R.string.feedback_hint_6));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(LibraryApplication.getAppContext(), getResources().getString(R.string.feedback_hint_7));
            return;
        }
        if (content.length() > 64) {
            ToastUtil.show(LibraryApplication.getAppContext(), getResources().getString(R.string.feedback_hint_14));
            return;
        }
        // On success the app shows a confirmation toast and closes the activity. On error it shows
        // the server's description and keeps the screen open with the input intact, so the user
        // can retry.
        NetworkApi.submitWallpaperRequest(getActivity(), content, phone, new ResultSubscriber(getActivity(), true) {
            @Override
            protected void onSuccess(Object o) {
                ToastUtil.show(LibraryApplication.getAppContext(), getResources().getString(R.string.feedback_hint_10));
                finishActivity();
            }

            @Override
            protected void onError(BN_Exception e) {
                ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
            }
        }, false, mLifeCycleEvents);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initBackgrounds needs the fields bound here, because the edit texts are null until
        // bindView has run.
        View root = bindView(R.layout.fg_wall_feedback, container);
        View view = addChildView(root, getResources().getString(R.string.feedback_hint_13));
        initBackgrounds();
        return view;
    }
}

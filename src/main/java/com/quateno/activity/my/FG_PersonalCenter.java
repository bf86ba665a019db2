/*
 * Shows and edits the signed-in user's profile: avatar, nickname and logout. Values come from two
 * preference stores: USER_INFO for session data, and USER_CENTER for the avatar path cached after
 * a successful upload. Each server call (rename, logout, avatar upload) changes local state only
 * in its success callback and otherwise shows the server's error text. The avatar flow starts with
 * the photo picker from FG_PhotoSelectBase and finishes in onActivityResult.
 */
package com.quateno.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.user.UserRequests;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.FG_PhotoSelectBase;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util.AppState;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.ToastUtil;
import com.quateno.project.R;
import com.quateno.utils.ImageUtils;

/**
 * 个人中心：换头像（上传后本地缓存，"我的"页优先显示）、改昵称、退出登录
 */
public class FG_PersonalCenter extends FG_PhotoSelectBase implements View.OnClickListener {

    private ImageView iv_center_avatar;
    private EditText et_center_name;
    private PrefStore userInfoPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fg_personal_center, container, false);
        // Kept as a field because the rename and logout callbacks write to the same store later.
        userInfoPrefs = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
        iv_center_avatar = view.findViewById(R.id.iv_center_avatar);
        et_center_name = view.findViewById(R.id.et_center_name);
        et_center_name.setText(userInfoPrefs.getString("S_NIKE_NAME", ""));
        // The locally cached upload path wins over the server URL stored in USER_INFO, and the
        // image is loaded only when one of them is non-empty.
        String avatar = new PrefStore(LibraryApplication.getAppContext(), "USER_CENTER").getString("USER_AVATAR", "");
        if (TextUtils.isEmpty(avatar)) {
            avatar = userInfoPrefs.getString("S_AVATAR_URL", "");
        }
        if (!TextUtils.isEmpty(avatar)) {
            ImageUtils.loadCircleImage(getActivity(), avatar, iv_center_avatar);
        }
        iv_center_avatar.setOnClickListener(this);
        view.findViewById(R.id.tv_center_save).setOnClickListener(this);
        view.findViewById(R.id.tv_logout).setOnClickListener(this);
        return addChildView(view, "个人中心");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_center_avatar) {
            showSelectDialog(true);
        } else if (v.getId() == R.id.tv_center_save) {
            // Trimmed first, so a name made only of spaces is rejected like an empty one.
            final String name = et_center_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(getActivity(), "请输入昵称");
                return;
            }
            UserRequests.updateUsername(getActivity(), name, new ResultSubscriber<Object>(getActivity()) {
                @Override
                protected void onSuccess(Object o) {
                    // The stored nickname changes only after the server accepts it, so a failed
                    // request leaves the old name in place.
                    userInfoPrefs.put("S_NIKE_NAME", name);
                    ToastUtil.show(LibraryApplication.getAppContext(), "昵称已修改");
                }

                @Override
                protected void onApiError(BN_Exception e) {
                    ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
                }
            }, true, mLifeCycleEvents);
        } else if (v.getId() == R.id.tv_logout) {
            UserRequests.logout(getActivity(), new ResultSubscriber<Object>(getActivity()) {
                @Override
                protected void onSuccess(Object o) {
                    // Local session state is cleared only after the server confirms logout; on an
                    // API error the user stays signed in and the page stays open.
                    clearSession();
                    finishActivity();
                }

                @Override
                protected void onApiError(BN_Exception e) {
                    ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
                }
            }, true, mLifeCycleEvents);
        }
    }

    /**
     * 登录时存下的会话和头像缓存都清掉，"我的"页回到未登录
     */
    private void clearSession() {
        AppState.token = "";
        AppState.uid = "";
        // Text entries are blanked with empty strings rather than removed, and the two flags below
        // are reset to false.
        for (String key : new String[]{"S_USER_TOKEN", "S_USER_PASSPORTID", "S_AVATAR_URL", "S_NIKE_NAME", "CREATE_USER_TIME"}) {
            userInfoPrefs.put(key, "");
        }
        userInfoPrefs.put("S_PHONE_STATUS", false);
        userInfoPrefs.put("S_REGISTRT", false);
        new PrefStore(LibraryApplication.getAppContext(), "USER_CENTER").put("USER_AVATAR", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The cropped file is preferred; the raw photo path is used only when no crop was made,
        // and nothing is uploaded when both are empty.
        final String path = TextUtils.isEmpty(cropperPath) ? photoPath : cropperPath;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        UserRequests.uploadAvatar(getActivity(), path, new ResultSubscriber<Object>(getActivity()) {
            @Override
            protected void onSuccess(Object o) {
                // Caching the local file path lets this page show the new avatar on later opens
                // ahead of the server URL.
                new PrefStore(LibraryApplication.getAppContext(), "USER_CENTER").put("USER_AVATAR", path);
                ImageUtils.loadCircleImage(getActivity(), path, iv_center_avatar);
            }

            @Override
            protected void onApiError(BN_Exception e) {
                ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
            }
        }, true, mLifeCycleEvents);
    }
}

/*
 * Shows the app version and opens the user agreement or privacy policy in an H5 page, using a URL
 * and title read from the doc config section.
 */
package com.quateno.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.android.library_common.util.AppUtils;
import com.quateno.activity.FG_Tab;
import com.quateno.h5.utils.H5_PageForward;
import com.quateno.project.R;
import com.quateno.utils.ConfigUtils;

/**
 * 关于我们：版本号，用户协议和隐私政策（地址来自配置doc）
 */
public class FG_Setting extends FG_Tab implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fg_setting, container, false);
        ((TextView) view.findViewById(R.id.tv_setting_version)).setText(getResources()
                .getString(R.string.version_hint, AppUtils.getVersionName(getActivity())));
        view.findViewById(R.id.tv_user_protocol).setOnClickListener(this);
        view.findViewById(R.id.tv_privacy_protocol).setOnClickListener(this);
        return addChildView(view, "关于我们");
    }

    @Override
    public void onClick(View v) {
        // Any view other than the user agreement is treated as the privacy link. The prefix builds
        // both keys, e.g. userProtocalValue for the URL and userProtocalName for the title.
        String prefix = v.getId() == R.id.tv_user_protocol ? "userProtocal" : "privacyProtocal";
        String url = ConfigUtils.getConfigValue("doc", prefix + "Value");
        // When the configured URL is empty the tap does nothing.
        if (!TextUtils.isEmpty(url)) {
            H5_PageForward.h5ForwardToH5Page(getActivity(), url, ConfigUtils.getConfigValue("doc", prefix + "Name"), 2023, true);
        }
    }
}

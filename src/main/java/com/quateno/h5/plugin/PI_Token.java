/*
 * Answers the page with one JSON object of session data (token, passport id, mobile) and app and
 * device data (version, channel, app code, device id, brand), whatever the action. It returns an
 * OK result that closes the callback.
 */
package com.quateno.h5.plugin;

import android.os.Build;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.FG_BtCommonBase;
import com.common.android.library_common.util.AppUtils;
import com.quateno.h5.droidpluginapi.Plugin;
import com.quateno.h5.droidpluginapi.PluginResult;
import com.quateno.project.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 获取token和手机号
 */
public class PI_Token extends Plugin {

    @Override
    public PluginResult execute(String action, JSONArray args, String callbackId) {
        JSONObject jsonObject = new JSONObject();
        // This is called before the static session fields of FG_BtCommonBase are read below.
        ctx.getUserInfo();
        // If a put throws, the exception is printed and the keys added before it are still sent.
        try {
            jsonObject.put("token", FG_BtCommonBase.TOKEN);
            jsonObject.put("passportId", FG_BtCommonBase.PASSPORTID);
            jsonObject.put("mobile", FG_BtCommonBase.ACCOUNT_NAME);
            jsonObject.put("version", AppUtils.getVersionName(ctx.getContext()));
            jsonObject.put("channel", AppUtils.getMetaData(ctx.getContext(), "UMENG_CHANNEL"));
            jsonObject.put("appCode", ctx.getResources().getString(R.string.app_type));
            jsonObject.put("deviceCode", AppUtils.getDeviceId(LibraryApplication.getAppContext()));
            jsonObject.put("brand", Build.BRAND);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The object goes out as its JSON string. keepCallback false makes this a one-shot reply.
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jsonObject.toString());
        pluginResult.setKeepCallback(false);
        return pluginResult;
    }

}

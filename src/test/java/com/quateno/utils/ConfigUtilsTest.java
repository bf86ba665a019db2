/*
 * Fetches the app config from the stub server the way the launch screen does: the whole map is
 * turned into JSON with Gson and stored under SP_APP_CONFIG_KEY in the APP_CONFIG_INFO PrefStore.
 * It then reads values back through ConfigUtils. The network callback arrives on the main looper,
 * so the test idles it until one of the callbacks has run or 10 seconds pass.
 */
package com.quateno.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util.PrefStore;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.api.content.NetworkApi;
import stubs.server.LocalServer;

/** 远程配置：按启动页的方式把服务端的配置存进偏好，ConfigUtils 从中读取各项并据此放行 */
@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {

    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    @Test
    public void configValuesComeFromTheConfigTheAppStored() throws Exception {
        // An array, because the anonymous subscriber can only change the contents of a final
        // variable.
        final boolean[] stored = new boolean[1];
        // LaunchActivity.loadAppConfig 的做法：整张配置表转成 JSON 存到 APP_CONFIG_INFO
        NetworkApi.getAppConfig(LibraryApplication.getAppContext(), new ResultSubscriber<Map<String, String>>(LibraryApplication.getAppContext()) {
            @Override
            protected void onSuccess(Map<String, String> result) {
                String data = new Gson().toJson(result);
                PrefStore prefstore = new PrefStore(LibraryApplication.getAppContext(), "APP_CONFIG_INFO");
                prefstore.put("SP_APP_CONFIG_KEY", data);
                stored[0] = true;
            }

            @Override
            protected void onApiError(BN_Exception e) {
                // Also set on error, so the wait ends early and the assertions below report the
                // failure.
                stored[0] = true;
            }
        }, false, null);
        long end = System.currentTimeMillis() + 10000;
        // Each round delivers pending main-looper work, such as the result callback, then sleeps
        // 50 ms.
        while (!stored[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals("用户协议", ConfigUtils.getConfigValue(ConfigUtils.DOC, ConfigUtils.USER_PROTOCOL_NAME));
        // The play count is parsed from the stored config, and the stub's config yields 1.
        assertEquals(1, ConfigUtils.getPlayCount());
        // 没有这一节时读到空串
        assertEquals("", ConfigUtils.getConfigValue("no_such_section", ConfigUtils.VIEW));
    }
}

package com.qb.booster;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quateno.bean.ad.BN_AdConfig;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import stubs.server.LocalServer;

/**
 * Stores the app config (the out-of-app screens' sections of the stand-in's appconfig.json) and the
 * ad config that the server stand-in answers, the way the launch screen stores them.
 */
public final class MonConfigs {
    private MonConfigs() {
    }

    public static void store() throws Exception {
        LocalServer.ensureStarted();
        Map<String, String> map = new HashMap<>();
        map.put("HomePage", "{\"chance\":\"100\",\"dailyLimit\":\"3\"}");
        map.put("DesktopPage", "{\"chance\":\"100\",\"dailyLimit\":\"3\",\"memory\":\"0\",\"cleanTime\":\"3000\",\"cleanLocation\":\"0\","
                + "\"t_sequence\":\"1\",\"fv_sequence\":\"0\",\"t_times\":\"1\",\"fv_times\":\"1\"}");
        map.put("RechargeFeature", "{\"closeDelay\":\"10000\"}");
        map.put("LowBatteryKey", "{\"closeDelay\":\"0\"}");
        map.put("WifiCheckConfig", "{\"closeDelay\":\"0\"}");
        new PrefStore(LibraryApplication.getAppContext(), "APP_CONFIG_INFO").put("SP_APP_CONFIG_KEY", new Gson().toJson(map));
        BN_AdConfig ad = new Gson().fromJson(data("adsdk/api/control/cfg"), BN_AdConfig.class);
        new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey).put(AppConstants.adFileContentKey, new Gson().toJson(ad));
    }

    private static String data(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:18080/" + path).openStream()) {
            String body = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            return o.get("data").toString();
        }
    }
}

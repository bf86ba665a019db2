package com.qb.booster;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.google.gson.Gson;
import com.quateno.bean.ad.BN_AdConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the app config and the ad config (the out-of-app screens' parts of the stand-in's
 * appconfig.json and adconfig.json) the way the launch screen stores them.
 */
public final class MonConfigs {
    private MonConfigs() {
    }

    public static void store() {
        Map<String, String> map = new HashMap<>();
        map.put("HomePage", "{\"chance\":\"100\",\"dailyLimit\":\"3\"}");
        map.put("DesktopPage", "{\"chance\":\"100\",\"dailyLimit\":\"3\",\"memory\":\"0\",\"cleanTime\":\"3000\",\"cleanLocation\":\"0\","
                + "\"t_sequence\":\"1\",\"fv_sequence\":\"0\",\"t_times\":\"1\",\"fv_times\":\"1\"}");
        map.put("RechargeFeature", "{\"closeDelay\":\"10000\"}");
        map.put("LowBatteryKey", "{\"closeDelay\":\"0\"}");
        map.put("WifiCheckConfig", "{\"closeDelay\":\"0\"}");
        new PrefStore(LibraryApplication.getAppContext(), "APP_CONFIG_INFO").put("SP_APP_CONFIG_KEY", new Gson().toJson(map));
        StringBuilder codes = new StringBuilder();
        for (String code : new String[]{"fv0101_mon bd", "fv0305_mon bd", "fv0502_mon bd", "o0501_mon bd", "t0301_mon bd",
                "t0101_mon ks", "fv0302_mon ks", "fv0501_mon ks", "fv0503_mon ks", "l0303_mon ks", "l0401_mon ks",
                "l0501_mon ks", "l0502_mon ks", "l0503_mon ks", "l0601_mon ks"}) {
            String[] c = code.split(" ");
            codes.append(codes.length() == 0 ? "" : ",").append("{\"code\":\"").append(c[0]).append("\",\"vendor\":\"").append(c[1])
                    .append("\",\"unitId\":\"").append("bd".equals(c[1]) ? "7700" : "588400").append(c[0].replaceAll("\\D", "")).append("\"}");
        }
        String answer = "{\"vendors\":[{\"vendor\":\"bd\",\"appId\":\"a1b2c3d4\",\"appName\":\"来电秀\"},"
                + "{\"vendor\":\"ks\",\"appId\":\"588400001\",\"appName\":\"来电秀\"}],\"codes\":[" + codes + "]}";
        BN_AdConfig ad = new Gson().fromJson(answer, BN_AdConfig.class);
        new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey).put(AppConstants.adFileContentKey, new Gson().toJson(ad));
    }
}

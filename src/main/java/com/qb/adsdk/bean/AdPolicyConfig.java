/*
 * Gson model of the ad policy JSON, filled by field name, with appId mapped onto unionAppId.
 * Lookups are linear searches: getUnit maps a placement code to its vendor and unit id, and
 * getVendor maps that vendor to its media config.
 */
package com.qb.adsdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 广告策略配置（服务端 adsdk/api/control/cfg 下发）：各广告平台的媒体信息，以及每个广告位 code 对应的平台和代码位
 */
public class AdPolicyConfig {
    private List<VendorConfig> vendors;
    private List<VendorUnitConfig> codes;

    /**
     * Exact, case-sensitive match where the first match wins, so a later duplicate vendor is never
     * returned; vendor must not be null, since equals is called on it.
     */
    public VendorConfig getVendor(String vendor) {
        if (vendors != null) {
            for (VendorConfig config : vendors) {
                if (vendor.equals(config.vendor)) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Same first-match search over codes; AdLoader treats a null result as no unit configured.
     */
    public VendorUnitConfig getUnit(String code) {
        if (codes != null) {
            for (VendorUnitConfig unit : codes) {
                if (code.equals(unit.code)) {
                    return unit;
                }
            }
        }
        return null;
    }

    public static class VendorConfig {
        private String vendor;// 平台名，与 AdPlatform.platformName() 一致
        /**
         * Gson fills this field from the JSON key appId instead of the field name.
         */
        @SerializedName("appId")
        private String unionAppId;
        private String appName;

        public String getUnionAppId() {
            return unionAppId;
        }

        public String getAppName() {
            return appName;
        }
    }

    public static class VendorUnitConfig {
        private String code;// 广告位 code
        /**
         * Matched against the vendor entries by getVendor and against registered platforms in
         * AdLoader.
         */
        private String vendor;
        private String unitId;

        public String getVendor() {
            return vendor;
        }

        public String getUnitId() {
            return unitId;
        }
    }
}

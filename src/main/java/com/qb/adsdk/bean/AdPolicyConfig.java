package com.qb.adsdk.bean;

import java.util.Map;

/**
 * 广告策略配置（服务端 adsdk/api/control/cfg 下发）：各广告平台的媒体信息，以及每个广告位 code 对应的平台和代码位
 */
public class AdPolicyConfig {
    private Map<String, VendorConfig> vendors;// 平台名("bd"/"ks") -> 媒体配置
    private Map<String, VendorUnitConfig> units;// 广告位 code -> 代码位

    public VendorConfig getVendor(String vendor) {
        return vendors == null ? null : vendors.get(vendor);
    }

    public VendorUnitConfig getUnit(String code) {
        return units == null ? null : units.get(code);
    }

    public static class VendorConfig {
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

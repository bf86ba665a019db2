// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which no registry serves.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    private final String appsid;

    private BDAdConfig(String appsid) {
        this.appsid = appsid;
    }

    /**
     * Loads are served only after init with an app id.
     */
    public void init() {
        Placeholder.appsid = appsid;
    }

    public static class Builder {
        private String appsid;

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid);
        }
    }
}

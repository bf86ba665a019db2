// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which no registry serves.
// The stand-in's placeholder fills its container, so the requested size and extras are not kept.
package com.baidu.mobads.sdk.api;

public class RequestParameters {

    public static class Builder {

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}

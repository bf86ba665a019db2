/*
 * The Builder writes straight into the single instance it returns, so any field not set keeps its
 * initial value. Example: builder().setCount(3).build() gives count 3 with the default size and a
 * 5000 ms timeout.
 */
package com.qb.adsdk;

/**
 * 广告请求参数：宽高(dp，-1/-2 为不限)、条数、超时
 */
public class AdRequestParams {
    private float width = -1;
    private float height = -2;
    private int adCount = 1;
    private int timeout = 5000;

    public static Builder builder() {
        return new Builder();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public static class Builder {
        /**
         * build() returns this same object rather than a copy, so setter calls made on the Builder
         * afterwards also change params already built.
         */
        private final AdRequestParams params = new AdRequestParams();

        public Builder setSize(float width, float height) {
            params.width = width;
            params.height = height;
            return this;
        }

        public Builder setCount(int count) {
            params.adCount = count;
            return this;
        }

        public Builder setTimeout(int timeout) {
            params.timeout = timeout;
            return this;
        }

        public AdRequestParams build() {
            return params;
        }
    }
}

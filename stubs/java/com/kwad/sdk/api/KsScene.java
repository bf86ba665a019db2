// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves.
// The placeholder fills its container, so the requested size is not kept.
package com.kwad.sdk.api;

public class KsScene {
    final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            return this;
        }

        public Builder screenOrientation(int orientation) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}

// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves.
// The stand-in plays no sound, so the option is not kept.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public static class Builder {

        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}

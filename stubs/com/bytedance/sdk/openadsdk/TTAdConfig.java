// Stand-in for the ad SDK (an ad service: not rebuilt). It never shows an ad.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    public static final class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}

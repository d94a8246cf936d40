// Stand-in for the ad SDK (an ad service: not rebuilt). It never shows an ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        // Always reports failure at once in this stub, unlike the ad SDK, whose init can succeed.
        callback.fail(-1, "no ad SDK in this build");
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}

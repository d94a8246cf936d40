/*
 * Starts the ad SDK with the application context and AdConfig.appId, passing the outcome to the
 * caller's callback, and hands out the SDK's manager. init must run after App.onCreate, because it
 * reads App.getContext().
 */
package com.qualavan.frame.vseven.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qualavan.frame.vseven.App;

/**
 * Holds the ad SDK: its start and its manager.
 */
public final class AdManagerHolder {

    private AdManagerHolder() {
    }

    public static void init(TTAdSdk.InitCallback callback) {
        TTAdSdk.init(App.getContext(), new TTAdConfig.Builder().appId(AdConfig.appId).build(), callback);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}

// Stand-in for the ad SDK (an ad service: not rebuilt). It never shows an ad.
package com.bytedance.sdk.openadsdk;

public final class TTAdNative {

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        // Always reports a load failure at once in this stub, unlike the ad SDK, which loads an
        // ad.
        listener.onSplashLoadFail(new CSJAdError());
    }
}

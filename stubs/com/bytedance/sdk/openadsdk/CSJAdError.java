// Stand-in for the ad SDK (an ad service: not rebuilt). It never shows an ad.
package com.bytedance.sdk.openadsdk;

public final class CSJAdError {
}

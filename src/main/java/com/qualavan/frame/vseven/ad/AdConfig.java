/*
 * Static holders for the ad and remote-config values: the adClosed and vacation switches, the SDK
 * app id and keys, and per-store values set through the setters. adClosed starts true, so every
 * screen that checks it shows no ads until something sets it to false. The public strings start
 * empty, and the private store fields stay null until their setters run.
 */
package com.qualavan.frame.vseven.ad;

/**
 * The ad settings and what the launcher's config request stores. The app carries no ad keys:
 * with no splash code id the launcher keeps ads closed.
 */
public final class AdConfig {

    /**
     * Read by AppContext.initBannerView and BaseActivity.showVideoAd. While it is true, the
     * banners are emptied and the rewarded step goes ahead at once.
     */
    public static boolean adClosed = true;
    public static int vacation;
    public static String umengKey = "";
    public static String appId = "";
    /** The remote config key ("1" selects the fixed-key request) and the splash ad's code id. */
    public static String configKey = "";
    public static String splashCodeId = "";

    private static String appName;
    private static String huawei;
    private static String vivo;
    private static String xiaomi;
    private static String oppo;
    private static String three;

    private AdConfig() {
    }

    public static String getConfigKey() {
        return configKey;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static void setAppName(String value) {
        appName = value;
    }

    public static void setHuawei(String value) {
        huawei = value;
    }

    public static void setVivo(String value) {
        vivo = value;
    }

    public static void setXiaomi(String value) {
        xiaomi = value;
    }

    public static void setOppo(String value) {
        oppo = value;
    }

    public static void setThree(String value) {
        three = value;
    }
}

/*
 * Adds ad-timing state that all screens share, and two ad hooks that go straight to the subclass's
 * next step because no interstitial or rewarded video is shown. The fields are static, so they
 * outlive any single screen and hold across activities for the life of the process.
 */
package com.qualavan.frame.vseven.base;

import com.qualavan.frame.vseven.ad.AdConfig;

/**
 * The base of the app's screens after the splash, with the ad timing that the splash resets.
 */
public abstract class BaseActivity extends AppContext {

    /** When an interstitial was last shown or checked, in milliseconds. */
    public static long lastAdShowTime;
    public static long lastAdCheckTime;
    public static boolean firstLaunch = true;
    /** The least time between two interstitials; the server's "baidu" value in minutes sets it. */
    public static long adIntervalMillis = 60 * 1000;

    /** Goes on to onReady(); the ad SDK's stand-in shows no interstitial in between. */
    public void startProcess() {
        onReady();
    }

    /** What the screen does once startProcess() has run. */
    protected void onReady() {
    }

    /** A rewarded video before a paid step: with ads closed (the ad SDK stand-in shows none) the step follows at once. */
    public void showVideoAd() {
        // adCloseCallBack runs only in the closed case.
        if (AdConfig.adClosed) {
            adCloseCallBack();
        }
    }

    /** The step that follows the rewarded video. */
    protected void adCloseCallBack() {
    }
}

/*
 * Reads and writes one boolean, whether personalised recommendation is on, in the private
 * "settings" preferences file of the app context. It reads as true until something has been
 * stored. Writes use apply(), which saves in the background without blocking the caller. Both
 * methods need App.onCreate to have run.
 */
package com.qualavan.frame.vseven.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualavan.frame.vseven.App;

/**
 * The user's stored preferences.
 */
public final class SettingsPrefs {

    private static final String KEY_PERSONAL_RECOMMEND = "personal_recommend";

    private SettingsPrefs() {
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean isPersonalRecommendEnabled() {
        return prefs().getBoolean(KEY_PERSONAL_RECOMMEND, true);
    }

    public static void setPersonalRecommendEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_PERSONAL_RECOMMEND, enabled).apply();
    }
}

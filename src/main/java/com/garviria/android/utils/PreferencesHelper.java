/*
 * Returns the default shared preferences through the context that AppUtils stores, so
 * AppUtils.init must have run first.
 */
package com.garviria.android.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences.
 */
public class PreferencesHelper {

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppUtils.getAppContext());
    }
}

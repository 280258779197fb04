/*
 * Reads the native ad provider from the string resources once, on construction, and keeps it in a
 * Config that getConfig returns.
 */
package com.garviria.android.piccollage.lib;

import android.content.Context;

import com.garviria.android.picard.R;

/**
 * The app's configuration, read from the settings bundled in its resources (values/config.xml).
 */
public class ConfigManager {

    private final Config config;

    public ConfigManager(Context context) {
        // Read only here, so every getConfig call returns this same Config.
        config = new Config(context.getString(R.string.native_ad_provider));
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {

        private final String nativeAdProvider;

        /**
         * Package-private, so Config is built only within this package.
         */
        Config(String nativeAdProvider) {
            this.nativeAdProvider = nativeAdProvider;
        }

        public String getNativeAdProvider() {
            return nativeAdProvider;
        }
    }
}

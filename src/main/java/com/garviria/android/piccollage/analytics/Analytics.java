/*
 * Each event becomes one info line under the Analytics tag: the event name, then each value after
 * a space.
 */
package com.garviria.android.piccollage.analytics;

import android.util.Log;

/**
 * The app's analytics events. No analytics service is bundled, so each event is written to the
 * log with its values.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    private static void log(String event, String... values) {
        StringBuilder builder = new StringBuilder(event);
        // Calling logAccountAction("facebook", "login") logs "AccountAction facebook login"; an
        // event with no values logs just its name, and a null value is written as null.
        for (String value : values) {
            builder.append(' ').append(value);
        }
        Log.i(TAG, builder.toString());
    }

    public static void logAccountAction(String account, String action) {
        log("AccountAction", account, action);
    }

    public static void logFacebookLogin() {
        log("FacebookLogin");
    }

    public static void logFacebookLogout() {
        log("FacebookLogout");
    }

    public static void logFacebookLoginFrom(String from) {
        log("FacebookLoginFrom", from);
    }

    public static void logAuCloudLogin() {
        log("AuCloudLogin");
    }

    public static void logAuCloudLogout() {
        log("AuCloudLogout");
    }

    public static void logYoutubeSearch(String query) {
        log("YoutubeSearch", query);
    }

    public static void logProfileClick(String collagesCount) {
        log("ProfileClick", collagesCount);
    }
}

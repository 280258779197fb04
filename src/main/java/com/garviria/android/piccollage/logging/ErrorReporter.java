package com.garviria.android.piccollage.logging;

import android.util.Log;

/**
 * Hands caught errors to crash reporting.
 */
public class ErrorReporter {

    public static void report(Throwable throwable) {
        Log.e("ErrorReporter", "report", throwable);
    }
}

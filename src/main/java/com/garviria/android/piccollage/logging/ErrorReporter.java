package com.garviria.android.piccollage.logging;

/**
 * Reports a caught error to crash reporting.
 */
public class ErrorReporter {

    public static void report(Throwable throwable) {
        com.google.android.gms.crash.CrashReporting.report(throwable);
    }
}

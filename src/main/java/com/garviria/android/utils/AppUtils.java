/*
 * Static helpers used across the app. init must run first, because getAppContext and the
 * screen-size methods read the stored context. The network, toast and broadcast helpers take their
 * own Context instead. getDistance measures the gap between two collage items using the
 * axis-aligned box around each rotated, scaled item.
 */
package com.garviria.android.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.garviria.android.piccollage.view.CollageItem;

import java.util.concurrent.Executor;

/**
 * App-wide helpers: the application context, the screen size, the network state and toasts.
 */
public class AppUtils {

    /** The broadcast sent when a share account is connected or disconnected. */
    public static final String ACTION_ACCOUNT_CHANGED = "com.garviria.android.ACCOUNT_CHANGED";

    /** Runs commands on the main looper. */
    public static final Executor UI_THREAD_EXECUTOR = new Executor() {
        // Bound to the main looper, so commands run on the UI thread in posting order, even when
        // execute is called from a background thread.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static field never
        // holds on to an activity.
        sContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static Point getScreenSize() {
        // Reads the metrics on each call and throws NullPointerException if init has not run.
        DisplayMetrics metrics = sContext.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenWidth() {
        return getScreenSize().x;
    }

    public static int getScreenHeight() {
        return getScreenSize().y;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void notifyAccountChanged(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_ACCOUNT_CHANGED));
    }

    /**
     * The gap between two items' outlines (the boxes around the rotated items), below zero by
     * the depth of the overlap when they overlap.
     */
    public static float getDistance(CollageItem a, CollageItem b) {
        // Example: centers 100 apart in x and two unrotated items 60 wide at scale 1 give
        // half-extents of 30 each, so gapX = 100 - 30 - 30 = 40.
        float gapX = Math.abs(a.getCenterX() - b.getCenterX()) - halfExtent(a, true) - halfExtent(b, true);
        float gapY = Math.abs(a.getCenterY() - b.getCenterY()) - halfExtent(a, false) - halfExtent(b, false);
        // The boxes overlap only when both gaps are negative, so the larger gap is negative
        // exactly when they overlap.
        return Math.max(gapX, gapY);
    }

    private static float halfExtent(CollageItem item, boolean horizontal) {
        // getRotation goes straight into Math.cos and Math.sin, so it is treated as radians.
        double cos = Math.abs(Math.cos(item.getRotation()));
        double sin = Math.abs(Math.sin(item.getRotation()));
        // Size of the rotated rectangle's bounding box along one axis: w|cos|+h|sin| across and
        // w|sin|+h|cos| down. For example, a 60x20 item turned a quarter turn spans 20 across and
        // 60 down.
        double extent = horizontal ? item.getWidth() * cos + item.getHeight() * sin
                : item.getWidth() * sin + item.getHeight() * cos;
        return (float) (extent * item.getScale() / 2);
    }
}

package com.garviria.android.piccollage;

import android.app.Application;

import com.garviria.android.utils.AppUtils;

/**
 * The app: hands its context to the shared helpers.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
    }
}

package com.garviria.android.piccollage;

import android.app.Application;

import com.garviria.android.locator.ServiceLocator;
import com.garviria.android.piccollage.lib.ConfigManager;
import com.garviria.android.utils.AppUtils;

/**
 * The app: hands its context to the shared helpers and registers its services.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        ServiceLocator.register(ConfigManager.class, new ConfigManager(this));
    }
}

package com.garviria.android.piccollage.example;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;

import com.garviria.android.piccollage.activities.MainActivity;
import com.garviria.android.piccollage.logging.ErrorReporter;
import com.google.android.gms.crash.internal.provider.CrashInitContentProvider;
import com.google.android.gms.internal.CrashApiLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's crash-reporting example (not part of the test run): the running app logs a line
 * and reports a caught error, and the services it starts run as Android would run them, so the
 * report goes to the crash_upload_url setting (by default the stand-in on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportExample {

    @Test
    public void reportCaughtError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CrashInitContentProvider.class);
        Robolectric.setupActivity(MainActivity.class);

        CrashApiLoader.getInstance().getApi().logWithoutLogcat("example: Explore shown");
        ErrorReporter.report(new IllegalStateException("example: a caught error"));

        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null;
                intent = shadowOf(app).getNextStartedService()) {
            Robolectric.buildIntentService(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(IntentService.class), intent).create().handleIntent().destroy();
        }
    }
}

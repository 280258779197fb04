package com.google.android.gms.crash;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.a.ObjectWrapper;
import com.google.android.gms.internal.CrashApi;
import com.google.android.gms.internal.CrashApiLoader;
import com.google.android.gms.internal.CrashSettings;

public class CrashReporting {

	private static final String TAG = CrashReporting.class.getSimpleName();
	private static final String NAME = CrashReporting.TAG;

	private static boolean enabled;
	private static CrashApi api;

	private CrashReporting() {
	}

	public static void init(Context context) {
		Context appContext = context.getApplicationContext();
		if (appContext != null) {
			CrashSettings.load(appContext);
			enabled = CrashSettings.ENABLED.get().booleanValue();
			if (enabled) {
				// Setup runs only once; later calls keep the existing api but still refresh enabled.
				if (api == null) {
					try {
						CrashApiLoader.getInstance().load(appContext);
						api = CrashApiLoader.getInstance().getApi();
						api.init(ObjectWrapper.wrap(appContext));
						Log.i(TAG, "Crash reporting initialized " + CrashApiLoader.getInstance().toString());
					} catch (Exception e) {
						Log.e(TAG, "Failed to initialize crash reporting", e);
						// Cleared so a later init(Context) call retries, and reports log the init
						// error instead of using a partly set up api.
						api = null;
					}
				}
			} else {
			    Log.i(TAG, "Crash reporting is disabled");
			}
		} else {
		    Log.e(TAG, "Failed to get application context");
		}
	}

	public static void report(Throwable throwable) {
		// If reporting is disabled or init(Context) was never called, throwables are dropped without
		// a log.
		if (enabled) {
		    if (api != null) {
		        if (throwable != null) {
                    try {
                        api.report(ObjectWrapper.wrap(throwable));
                    } catch (RemoteException e) {
                        Log.e(TAG, "report remoting failed", e);
                    }
		        } else {
		            Log.w(TAG, "Ignoring null throwable");
		        }
			} else {
				Log.e(TAG, "Can't call " + NAME + ".report() before " + NAME + ".init()");
			}
		}
	}
}

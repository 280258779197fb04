package com.google.android.gms.crash;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.a.b;
import com.google.android.gms.internal.aw;
import com.google.android.gms.internal.az;
import com.google.android.gms.internal.ba;

public class a_2 {

	private static final String a = a_2.class.getSimpleName();
	private static final String b_3 = a_2.a;

	private static boolean c;
	private static aw d;

	private a_2() {
	}

	public static void a(Context context) {
		Context appContext = context.getApplicationContext();
		if (appContext != null) {
			ba.a(appContext);
			c = ba.a.c().booleanValue();
			if (c) {
				// Setup runs only once; later calls keep the existing d but still refresh c.
				if (d == null) {
					try {
						az.a().a(appContext);
						d = az.a().b();
						d.init(b.a(appContext));
						Log.i(a, "Crash reporting initialized " + az.a().toString());
					} catch (Exception e) {
						Log.e(a, "Failed to initialize crash reporting", e);
						// Cleared so a later a(Context) call retries, and reports log the init
						// error instead of using a partly set up d.
						d = null;
					}
				}
			} else {
			    Log.i(a, "Crash reporting is disabled");
			}
		} else {
		    Log.e(a, "Failed to get application context");
		}
	}

	public static void a(Throwable throwable) {
		// If reporting is disabled or a(Context) was never called, throwables are dropped without
		// a log.
		if (c) {
		    if (d != null) {
		        if (throwable != null) {
                    try {
                        d.report(b.a(throwable));
                    } catch (RemoteException e) {
                        Log.e(a, "report remoting failed", e);
                    }
		        } else {
		            Log.w(a, "Ignoring null throwable");
		        }
			} else {
				Log.e(a, "Can't call " + b_3 + ".report() before " + b_3 + ".init()");
			}
		}
	}
}

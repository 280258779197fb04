package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.crash.internal.api.CrashApiImpl;

/**
 * Gives the crash reporting API, created once for the application.
 */
public class az {

	private static az a;
	private aw b;

	public static synchronized az a() {
		if (a == null) {
			a = new az();
		}
		return a;
	}

	public synchronized void a(Context context) {
		if (b == null) {
			b = new CrashApiImpl();
		}
	}

	public aw b() {
		return b;
	}
}

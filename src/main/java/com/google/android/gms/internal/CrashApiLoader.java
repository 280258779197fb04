/*
 * Lazily creates one shared loader. Its first load call creates one CrashApiImpl, and later calls
 * keep it.
 */
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.crash.internal.api.CrashApiImpl;

/**
 * Gives the crash reporting API, created once for the application.
 */
public class CrashApiLoader {

	private static CrashApiLoader instance;
	private CrashApi api;

	public static synchronized CrashApiLoader getInstance() {
		if (instance == null) {
			instance = new CrashApiLoader();
		}
		return instance;
	}

	public synchronized void load(Context context) {
		if (api == null) {
			api = new CrashApiImpl();
		}
	}

	/**
	 * Returns null until load has run.
	 */
	public CrashApi getApi() {
		return api;
	}
}

/*
 * The calls CrashReporting makes: init with a wrapped context, then report with wrapped
 * throwables, plus two log methods.
 */
package com.google.android.gms.internal;

import android.os.RemoteException;

import com.google.android.gms.a.ObjectHandle;

/**
 * The crash reporting API.
 */
public interface CrashApi {

	void init(ObjectHandle context);

	void report(ObjectHandle throwable) throws RemoteException;

	void logWithLogcat(int priority, String tag, String message);

	void logWithoutLogcat(String message);

	abstract class Stub implements CrashApi {
	}
}

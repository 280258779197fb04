package com.google.android.gms.internal;

import android.os.RemoteException;

/**
 * The crash reporting API.
 */
public interface aw {

	void init(com.google.android.gms.a.a_2 context);

	void report(com.google.android.gms.a.a_2 throwable) throws RemoteException;

	void logWithLogcat(int priority, String tag, String message);

	void logWithoutLogcat(String message);

	abstract class a_2 implements aw {
	}
}

package com.google.android.gms.internal;

/**
 * A log line kept for the next crash report.
 */
public class bk {
	public final long a;
	public final String b;

	public bk(long time, String message) {
		a = time;
		b = message;
	}
}

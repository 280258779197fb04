package com.google.android.gms.internal;

/**
 * A log line kept for the next crash report.
 */
public class LogLine {
	public final long time;
	public final String message;

	public LogLine(long time, String message) {
		this.time = time;
		this.message = message;
	}
}

package com.google.android.gms.internal;

/**
 * A stored crash report: its row id, its time and its encoded content.
 */
public class bc {
	public long a;
	public long b;
	public byte[] c;
}

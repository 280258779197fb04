package com.google.android.gms.internal;

/**
 * A stored crash report: its row id, its time and its encoded content.
 */
public class StoredCrash {
	public long id;
	public long time;
	public byte[] content;
}

package com.google.android.gms.internal;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * A bounded buffer that keeps the newest entries.
 */
public class LogBuffer<T> {

	private final ArrayDeque<T> entries;
	private final int most;

	public LogBuffer(int capacity, int most) {
		entries = new ArrayDeque<>(capacity);
		this.most = most;
	}

	public synchronized void add(T entry) {
		if (entries.size() >= most) {
			entries.removeFirst();
		}
		entries.addLast(entry);
	}

	/** The entries, oldest first. */
	public synchronized List<T> getEntries() {
		return new ArrayList<>(entries);
	}
}

package com.google.android.gms.internal;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * A bounded buffer that keeps the newest entries.
 */
public class bl<T> {

	private final ArrayDeque<T> a;
	private final int b;

	public bl(int capacity, int most) {
		a = new ArrayDeque<>(capacity);
		b = most;
	}

	public synchronized void a(T entry) {
		if (a.size() >= b) {
			a.removeFirst();
		}
		a.addLast(entry);
	}

	/** The entries, oldest first. */
	public synchronized List<T> b() {
		return new ArrayList<>(a);
	}
}

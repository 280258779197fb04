package com.google.android.gms.a;

/**
 * Wraps an object into a handle and unwraps it again.
 */
public final class b implements a_2 {

	private final Object a;

	private b(Object object) {
		a = object;
	}

	public static a_2 a(Object object) {
		return new b(object);
	}

	public static Object a(a_2 wrapper) {
		return wrapper == null ? null : ((b) wrapper).a;
	}
}

package com.google.android.gms.a;

/**
 * Wraps an object into a handle and unwraps it again.
 */
public final class ObjectWrapper implements ObjectHandle {

	private final Object object;

	private ObjectWrapper(Object object) {
		this.object = object;
	}

	public static ObjectHandle wrap(Object object) {
		return new ObjectWrapper(object);
	}

	public static Object unwrap(ObjectHandle handle) {
		return handle == null ? null : ((ObjectWrapper) handle).object;
	}
}

package com.google.android.gms.a;

/**
 * A handle that carries any object across the crash reporting API.
 */
public interface ObjectHandle {
}

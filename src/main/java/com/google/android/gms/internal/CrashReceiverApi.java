/*
 * The calls CrashReceiverService forwards: its own creation and destruction, and each intent, all
 * wrapped in handles.
 */
package com.google.android.gms.internal;

import com.google.android.gms.a.ObjectHandle;

/**
 * The crash receiver service's API.
 */
public interface CrashReceiverApi {

	void onCreate(ObjectHandle service);

	void onDestroy();

	void onHandleIntent(ObjectHandle intent);

	abstract class Stub implements CrashReceiverApi {
	}
}

package com.google.android.gms.internal;

/**
 * The crash receiver service's API.
 */
public interface ax {

	void onCreate(com.google.android.gms.a.a_2 service);

	void onDestroy();

	void onHandleIntent(com.google.android.gms.a.a_2 intent);

	abstract class a_2 implements ax {
	}
}

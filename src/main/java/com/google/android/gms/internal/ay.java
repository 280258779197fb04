package com.google.android.gms.internal;

/**
 * The crash sender service's API.
 */
public interface ay {

	void onCreate(com.google.android.gms.a.a_2 service);

	void onDestroy();

	void onHandleIntent(com.google.android.gms.a.a_2 intent);

	abstract class a_2 implements ay {
	}
}

package com.google.android.gms.internal;

import android.content.Context;

/**
 * The identity of the app that reports crashes.
 */
public interface AppIdentity {

	Context getContext();

	/** The string resource google_app_id, or null where it is missing. */
	String getAppId();

	/** The string resource google_api_key, or null where it is missing. */
	String getApiKey();
}

/*
 * Gives crash reports the application context and two strings, the app id and the API key. Both
 * strings are looked up by resource name at run time, so a missing resource yields null.
 */
package com.google.android.gms.internal;

import android.app.Application;
import android.content.Context;

/**
 * The app's identity, read from the application's own string resources by name.
 */
public class ApplicationIdentity implements AppIdentity {

	private final Application application;

	public ApplicationIdentity(Application application) {
		this.application = application;
	}

	@Override
	public Context getContext() {
		return application;
	}

	@Override
	public String getAppId() {
		return getString("google_app_id");
	}

	@Override
	public String getApiKey() {
		return getString("google_api_key");
	}

	private String getString(String name) {
		int id = application.getResources().getIdentifier(name, "string", application.getPackageName());
		// getIdentifier returns 0 when no string of that name exists in the package.
		return id == 0 ? null : application.getString(id);
	}
}

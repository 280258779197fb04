package com.google.android.gms.internal;

import android.app.Application;
import android.content.Context;

/**
 * The app's identity, read from the application's own string resources by name.
 */
public class bf implements be {

	private final Application a;

	public bf(Application application) {
		a = application;
	}

	@Override
	public Context a() {
		return a;
	}

	@Override
	public String B() {
		return a("google_app_id");
	}

	@Override
	public String C() {
		return a("google_api_key");
	}

	private String a(String name) {
		int id = a.getResources().getIdentifier(name, "string", a.getPackageName());
		return id == 0 ? null : a.getString(id);
	}
}

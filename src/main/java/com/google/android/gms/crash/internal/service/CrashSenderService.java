/*
 * Forwards an IntentService's lifecycle to CrashSenderServiceImpl. onCreate hands over the service
 * wrapped in a handle. Each queued intent reaches the impl's onHandleIntent, wrapped, on the
 * worker thread. The impl's onDestroy runs before the service's own teardown.
 */
package com.google.android.gms.crash.internal.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.a.ObjectWrapper;
import com.google.android.gms.internal.CrashSenderApi;

/**
 * Uploads the stored crash reports through its Impl.
 */
public class CrashSenderService extends IntentService {

	public static final String ACTION_SEND = CrashSenderService.class.getName() + ".SEND";

	private final CrashSenderApi impl = new CrashSenderServiceImpl();

	public CrashSenderService() {
		super(CrashSenderService.class.getSimpleName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		impl.onCreate(ObjectWrapper.wrap(this));
	}

	@Override
	public void onDestroy() {
		impl.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		impl.onHandleIntent(ObjectWrapper.wrap(intent));
	}
}

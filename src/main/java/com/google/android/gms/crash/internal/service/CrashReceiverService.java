package com.google.android.gms.crash.internal.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.a.ObjectWrapper;
import com.google.android.gms.internal.CrashReceiverApi;

/**
 * Receives crash reports and hands them to its Impl, which stores them.
 */
public class CrashReceiverService extends IntentService {

	public static final String ACTION_SAVE = CrashReceiverService.class.getName() + ".SAVE";
	/** Extra: the encoded report. */
	public static final String EXTRA_REPORT = "crash_report";
	/** Extra: the report's time in ms. */
	public static final String EXTRA_TIME = "crash_time";

	private final CrashReceiverApi impl = new CrashReceiverServiceImpl();

	public CrashReceiverService() {
		super(CrashReceiverService.class.getSimpleName());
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

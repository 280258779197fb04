package com.google.android.gms.crash.internal.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.a.b;
import com.google.android.gms.internal.ax;

/**
 * Receives crash reports and hands them to its Impl, which stores them.
 */
public class CrashReceiverService extends IntentService {

	public static final String a = CrashReceiverService.class.getName() + ".SAVE";
	/** Extra: the encoded report. */
	public static final String b_3 = "crash_report";
	/** Extra: the report's time in ms. */
	public static final String c = "crash_time";

	private final ax d = new CrashReceiverServiceImpl();

	public CrashReceiverService() {
		super(CrashReceiverService.class.getSimpleName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		d.onCreate(b.a(this));
	}

	@Override
	public void onDestroy() {
		d.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		d.onHandleIntent(b.a(intent));
	}
}

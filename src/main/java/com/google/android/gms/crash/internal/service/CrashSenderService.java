package com.google.android.gms.crash.internal.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.a.b;
import com.google.android.gms.internal.ay;

/**
 * Uploads the stored crash reports through its Impl.
 */
public class CrashSenderService extends IntentService {

	public static final String a = CrashSenderService.class.getName() + ".SEND";

	private final ay d = new CrashSenderServiceImpl();

	public CrashSenderService() {
		super(CrashSenderService.class.getSimpleName());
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

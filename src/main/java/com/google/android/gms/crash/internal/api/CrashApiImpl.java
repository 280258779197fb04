package com.google.android.gms.crash.internal.api;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.crash.internal.service.CrashReceiverService;
import com.google.android.gms.internal.aw;
import com.google.android.gms.internal.ba;
import com.google.android.gms.internal.be;
import com.google.android.gms.internal.bf;
import com.google.android.gms.internal.bg;
import com.google.android.gms.internal.bh;
import com.google.android.gms.internal.bi;
import com.google.android.gms.internal.bk;
import com.google.android.gms.internal.bl;
import com.google.android.gms.internal.bn;
import com.google.android.gms.internal.c;

import java.util.Random;

public class CrashApiImpl extends aw.a_2 {
	private static final String tag = CrashApiImpl.class.getSimpleName();
	private static Random random = new Random();
	private be appConfig;
	private Application application;
	private bl<bk> logBuffer;

	/**
	 * @return random number between min and max, inclusive.
	 */
	private static int randomBetween(int min, int max) {
		// Bound is max - min + 1 so max is reachable; 5000..15000 gives nextInt(10001) + 5000. A
		// bound of zero or less, from max < min or int overflow, makes nextInt throw.
		return random.nextInt((max - min) + 1) + min;
	}

	public CrashApiImpl() {
		Log.i(tag, CrashApiImpl.class.getSimpleName() + " created by " +
				"ClassLoader " + getClass().getClassLoader());
	}

	private void verifyAppIdResource() {
		if (appConfig.B() == null) {
			throw new RuntimeException(
					"Missing an expected resource: 'R.string.google_app_id' for "
							+ "initializing Google services.  Possible causes are "
							+ "missing google-services.json or "
							+ "com.google.gms.google-services gradle plugin.");
		}
	}

	private void verifyApiKey() {
		String apiKey = appConfig.C();
		if (apiKey == null) {
			throw new RuntimeException(
					"Missing an expected resource: 'R.string.google_api_key' "
							+ "for initializing Google services.  Possible "
							+ "causes are missing google-services.json or "
							+ "com.google.gms.google-services gradle plugin.");
		}
		if (apiKey.isEmpty()) {
			throw new RuntimeException(
					"Expected resource is empty: 'R.string.google_api_key' "
							+ "for initializing Google services.");
		}
	}

	private void installExceptionHandler() {
		Thread.UncaughtExceptionHandler defaultExceptionHandler =
				Thread.getDefaultUncaughtExceptionHandler();
		// The previous default handler is passed along so it is kept rather than dropped.
		Thread.UncaughtExceptionHandler logCatExceptionHandler =
				new bi(
						defaultExceptionHandler, appConfig, logBuffer);
		Thread.setDefaultUncaughtExceptionHandler(logCatExceptionHandler);
	}

	private void scheduleReceiverStart() {
		// The service start is delayed by a random 5 to 15 seconds after init.
		new Handler().postDelayed(
				new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(application, CrashReceiverService.class);
						intent.setAction(CrashReceiverService.a);
						application.startService(intent);
					}
				},
				randomBetween(
						1000 * 5,
						1000 * 15
				));
	}

	private static boolean isOnMainThread() {
		return android.os.Looper.getMainLooper().getThread()
				.getId() == Thread.currentThread().getId();
	}

	@Override
	public void init(com.google.android.gms.a.a_2 context) {
		// Must run on the main thread: the Handler created in scheduleReceiverStart binds to the
		// calling thread's Looper, and the main thread always has one.
		if (!isOnMainThread()) {
			throw new RuntimeException(
					"Crash reporting may only be initialized on the main thread"
							+ " (preferably in your app's Application.onCreate)");
		}
		application = (Application) com.google.android.gms.a.b.a(context);
		ba.a(application);
		appConfig = new bf(application);
		// Both resource checks run before any handler is installed, so a misconfigured app fails
		// before any setup.
		verifyAppIdResource();
		verifyApiKey();
		// The buffer must exist before installExceptionHandler, which hands it to bi, and before
		// any log or report call.
		logBuffer = new bl<>(ba.c.c(), ba.d.c());
		installExceptionHandler();
		scheduleReceiverStart();
		Log.d(tag, "Crash reporting API initialized");
	}

	@Override
	public void logWithLogcat(
			int priority,
			String tag,
			String message) {
		Log.println(priority, tag, message);
		logBuffer.a(new bk(System.currentTimeMillis(), message));
	}

	@Override
	public void logWithoutLogcat(String message) {
		logBuffer.a(new bk(System.currentTimeMillis(), message));
	}

	@Override
	public void report(com.google.android.gms.a.a_2 throwableWrapper) {
		Throwable t = (Throwable) com.google.android.gms.a.b.a(throwableWrapper);
		Log.d(tag, "throwable " + t);

		// One timestamp is shared by the report, the bundle and the intent extra so all three
		// match.
		long timeMillis = System.currentTimeMillis();
		bn.h build =
				new bh(appConfig)
						.a(t, false)
						.a(timeMillis)
						.a(logBuffer)
						.a();

		Bundle anal = new Bundle();
		// Reports sent through this method are marked non-fatal.
		anal.putInt("fatal", 0);
		anal.putLong("timestamp", timeMillis);
		bg.a(
				appConfig.a().getApplicationContext(),
				anal);

		Intent intent = new Intent(application, CrashReceiverService.class)
				.setAction(CrashReceiverService.a)
				.putExtra(CrashReceiverService.b_3, c.a(build))
				.putExtra(CrashReceiverService.c, timeMillis);

		application.startService(intent);
	}
}

/*
 * Implements the crash-reporting binder API. init must run first, on the main thread. It loads
 * settings, builds the app identity from the wrapped Application, checks that the app id and API
 * key are present, creates the shared log buffer and installs an uncaught-exception handler that
 * chains to the previous default. It also schedules a delayed start of CrashReceiverService. The
 * log methods append timestamped lines to the buffer. report turns a caught throwable and that
 * buffer into a serialized report and hands it to the same service.
 */
package com.google.android.gms.crash.internal.api;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.crash.internal.service.CrashReceiverService;
import com.google.android.gms.a.ObjectHandle;
import com.google.android.gms.a.ObjectWrapper;
import com.google.android.gms.internal.AppIdentity;
import com.google.android.gms.internal.ApplicationIdentity;
import com.google.android.gms.internal.CrashAnalytics;
import com.google.android.gms.internal.CrashApi;
import com.google.android.gms.internal.CrashExceptionHandler;
import com.google.android.gms.internal.CrashMessages;
import com.google.android.gms.internal.CrashReportBuilder;
import com.google.android.gms.internal.CrashSettings;
import com.google.android.gms.internal.LogBuffer;
import com.google.android.gms.internal.LogLine;
import com.google.android.gms.internal.ProtoMessage;

import java.util.Random;

public class CrashApiImpl extends CrashApi.Stub {
	private static final String tag = CrashApiImpl.class.getSimpleName();
	/**
	 * A single static instance shared by every CrashApiImpl; only randomBetween draws from it.
	 */
	private static Random random = new Random();
	private AppIdentity appConfig;
	private Application application;
	private LogBuffer<LogLine> logBuffer;

	/**
	 * @return random number between min and max, inclusive.
	 */
	private static int randomBetween(int min, int max) {
		// Adds one so max is included, e.g. min 5000, max 15000 gives nextInt(10001), which is
		// 0..10000, plus 5000, which is 5000..15000; nextInt throws unless max is at least min.
		return random.nextInt((max - min) + 1) + min;
	}

	public CrashApiImpl() {
		Log.i(tag, CrashApiImpl.class.getSimpleName() + " created by " +
				"ClassLoader " + getClass().getClassLoader());
	}

	private void verifyAppIdResource() {
		if (appConfig.getAppId() == null) {
			throw new RuntimeException(
					"Missing an expected resource: 'R.string.google_app_id' for "
							+ "initializing Google services.  Possible causes are "
							+ "missing google-services.json or "
							+ "com.google.gms.google-services gradle plugin.");
		}
	}

	private void verifyApiKey() {
		String apiKey = appConfig.getApiKey();
		if (apiKey == null) {
			throw new RuntimeException(
					"Missing an expected resource: 'R.string.google_api_key' "
							+ "for initializing Google services.  Possible "
							+ "causes are missing google-services.json or "
							+ "com.google.gms.google-services gradle plugin.");
		}
		// A present but empty key is rejected separately from a missing one, with its own message.
		if (apiKey.isEmpty()) {
			throw new RuntimeException(
					"Expected resource is empty: 'R.string.google_api_key' "
							+ "for initializing Google services.");
		}
	}

	private void installExceptionHandler() {
		// Read before replacing so the new handler can pass exceptions on to whatever handler was
		// installed before.
		Thread.UncaughtExceptionHandler defaultExceptionHandler =
				Thread.getDefaultUncaughtExceptionHandler();
		Thread.UncaughtExceptionHandler crashExceptionHandler =
				new CrashExceptionHandler(
						defaultExceptionHandler, appConfig, logBuffer);
		Thread.setDefaultUncaughtExceptionHandler(crashExceptionHandler);
	}

	private void scheduleReceiverStart() {
		// Handler() binds to the calling thread's looper; since init is checked to run on the main
		// thread, the service start runs there too, 5 to 15 seconds later.
		new Handler().postDelayed(
				new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(application, CrashReceiverService.class);
						intent.setAction(CrashReceiverService.ACTION_SAVE);
						application.startService(intent);
					}
				},
				randomBetween(
						1000 * 5,
						1000 * 15
				));
	}

	private static boolean isOnMainThread() {
		// Compares thread ids of the main looper's thread and the current thread.
		return android.os.Looper.getMainLooper().getThread()
				.getId() == Thread.currentThread().getId();
	}

	@Override
	public void init(ObjectHandle context) {
		// Checked before any field is set, so a rejected call leaves the object untouched.
		if (!isOnMainThread()) {
			throw new RuntimeException(
					"Crash reporting may only be initialized on the main thread"
							+ " (preferably in your app's Application.onCreate)");
		}
		application = (Application) ObjectWrapper.unwrap(context);
		CrashSettings.load(application);
		appConfig = new ApplicationIdentity(application);
		verifyAppIdResource();
		verifyApiKey();
		// The buffer must exist before installExceptionHandler, which hands it to the handler, and before
		// any log or report call.
		logBuffer = new LogBuffer<>(CrashSettings.LOG_CAPACITY.get(), CrashSettings.LOG_SIZE.get());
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
		// Relies on init having created logBuffer; before init it is null and this throws.
		logBuffer.add(new LogLine(System.currentTimeMillis(), message));
	}

	@Override
	public void logWithoutLogcat(String message) {
		logBuffer.add(new LogLine(System.currentTimeMillis(), message));
	}

	@Override
	public void report(ObjectHandle throwableWrapper) {
		Throwable t = (Throwable) ObjectWrapper.unwrap(throwableWrapper);
		Log.d(tag, "throwable " + t);

		// One timestamp is reused for the report, the analytics event and the intent extra so all
		// three agree.
		long timeMillis = System.currentTimeMillis();
		CrashMessages.Report report =
				new CrashReportBuilder(appConfig)
						.setThrowable(t, false)
						.setTime(timeMillis)
						.setLog(logBuffer)
						.build();

		Bundle analyticsEvent = new Bundle();
		// 0 marks this as non-fatal, since report handles throwables the app passes in rather than
		// uncaught ones.
		analyticsEvent.putInt("fatal", 0);
		analyticsEvent.putLong("timestamp", timeMillis);
		CrashAnalytics.logEvent(
				appConfig.getContext().getApplicationContext(),
				analyticsEvent);

		// The report travels as a byte array extra, so the service receives a serialized copy
		// rather than the object.
		Intent intent = new Intent(application, CrashReceiverService.class)
				.setAction(CrashReceiverService.ACTION_SAVE)
				.putExtra(CrashReceiverService.EXTRA_REPORT, ProtoMessage.toByteArray(report))
				.putExtra(CrashReceiverService.EXTRA_TIME, timeMillis);

		application.startService(intent);
	}
}

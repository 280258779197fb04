package com.google.android.gms.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.crash.internal.service.CrashReceiverService;

/**
 * Hands an uncaught throwable to the receiver as a fatal report, then to the handler it replaced.
 */
public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previous;
	private final AppIdentity app;
	private final LogBuffer<LogLine> log;

	public CrashExceptionHandler(Thread.UncaughtExceptionHandler previous, AppIdentity app,
			LogBuffer<LogLine> log) {
		this.previous = previous;
		this.app = app;
		this.log = log;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// All reporting steps sit inside the try, so the previous handler is still reached when
		// any of them throws.
		try {
			// One timestamp is shared by the report, the analytics event and the intent extra, so
			// all three match.
			long timeMillis = System.currentTimeMillis();
			CrashMessages.Report report = new CrashReportBuilder(app).setThrowable(throwable, true)
					.setTime(timeMillis).setLog(log).build();
			Bundle event = new Bundle();
			event.putInt("fatal", 1);
			event.putLong("timestamp", timeMillis);
			Context context = app.getContext().getApplicationContext();
			CrashAnalytics.logEvent(context, event);
			// The report goes out as protobuf bytes, before the previous handler runs, since that
			// handler may end the process.
			context.startService(new Intent(context, CrashReceiverService.class)
					.setAction(CrashReceiverService.ACTION_SAVE)
					.putExtra(CrashReceiverService.EXTRA_REPORT, ProtoMessage.toByteArray(report))
					.putExtra(CrashReceiverService.EXTRA_TIME, timeMillis));
		} catch (Exception e) {
			Log.e("CrashExceptionHandler", "Failed to report an uncaught exception", e);
		}
		// A null previous handler means the throwable stops here after reporting.
		if (previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}
}

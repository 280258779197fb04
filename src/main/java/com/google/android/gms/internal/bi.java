package com.google.android.gms.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.crash.internal.service.CrashReceiverService;

/**
 * Hands an uncaught throwable to the receiver as a fatal report, then to the handler it replaced.
 */
public class bi implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler a;
	private final be b;
	private final bl<bk> c;

	public bi(Thread.UncaughtExceptionHandler previous, be app, bl<bk> log) {
		a = previous;
		b = app;
		c = log;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
			long timeMillis = System.currentTimeMillis();
			bn.h report = new bh(b).a(throwable, true).a(timeMillis).a(c).a();
			Bundle event = new Bundle();
			event.putInt("fatal", 1);
			event.putLong("timestamp", timeMillis);
			Context context = b.a().getApplicationContext();
			bg.a(context, event);
			context.startService(new Intent(context, CrashReceiverService.class)
					.setAction(CrashReceiverService.a)
					.putExtra(CrashReceiverService.b_3, com.google.android.gms.internal.c.a(report))
					.putExtra(CrashReceiverService.c, timeMillis));
		} catch (Exception e) {
			Log.e("bi", "Failed to report an uncaught exception", e);
		}
		if (a != null) {
			a.uncaughtException(thread, throwable);
		}
	}
}

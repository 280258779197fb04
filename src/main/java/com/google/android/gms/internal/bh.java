package com.google.android.gms.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Collections;

/**
 * Builds a crash report from a throwable, its time and the buffered log lines.
 */
public class bh {

	private final be a;
	private final bn.h b = new bn.h();

	public bh(be app) {
		a = app;
		b.i = Collections.emptyList();
	}

	public bh a(Throwable throwable, boolean fatal) {
		b.e = fatal;
		b.f = throwable.getClass().getName();
		b.g = throwable.getMessage();
		b.h = throwable.getStackTrace();
		return this;
	}

	public bh a(long time) {
		b.d = time;
		return this;
	}

	public bh a(bl<bk> log) {
		b.i = log.b();
		return this;
	}

	public bn.h a() {
		Context context = a.a();
		b.a = a.B();
		b.b = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(b.b, 0);
			b.c = info.versionName + " (" + info.versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
			b.c = null;
		}
		return b;
	}
}

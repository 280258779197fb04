/*
 * Fills one Report through chained setters. build then adds the app id, package name and version
 * from the AppIdentity. build returns the same report object each time, so setter calls made
 * afterwards change it too.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Collections;

/**
 * Builds a crash report from a throwable, its time and the buffered log lines.
 */
public class CrashReportBuilder {

	private final AppIdentity app;
	private final CrashMessages.Report report = new CrashMessages.Report();

	public CrashReportBuilder(AppIdentity app) {
		this.app = app;
		// Log lines start out empty, so a report built without setLog still serializes.
		report.logLines = Collections.emptyList();
	}

	/**
	 * throwable must be non-null. getMessage may return null, and the message field is then left
	 * out of the encoding.
	 */
	public CrashReportBuilder setThrowable(Throwable throwable, boolean fatal) {
		report.fatal = fatal;
		report.exceptionClass = throwable.getClass().getName();
		report.message = throwable.getMessage();
		report.stackTrace = throwable.getStackTrace();
		return this;
	}

	public CrashReportBuilder setTime(long time) {
		report.time = time;
		return this;
	}

	public CrashReportBuilder setLog(LogBuffer<LogLine> log) {
		// getEntries returns a fresh copy, so lines logged after this call don't reach the report.
		report.logLines = log.getEntries();
		return this;
	}

	public CrashMessages.Report build() {
		Context context = app.getContext();
		report.appId = app.getAppId();
		report.packageName = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(report.packageName, 0);
			// Example: versionName 2.1 with versionCode 21 gives "2.1 (21)".
			report.version = info.versionName + " (" + info.versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, the version field is left out of the encoding.
			report.version = null;
		}
		return report;
	}
}

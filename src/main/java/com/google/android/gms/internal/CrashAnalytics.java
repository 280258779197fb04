package com.google.android.gms.internal;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Hands a crash event to analytics. No analytics service is bundled, so the event is logged.
 */
public class CrashAnalytics {

	private CrashAnalytics() {
	}

	public static void logEvent(Context context, Bundle event) {
		Log.i("CrashEvent", context.getPackageName() + " fatal=" + event.getInt("fatal")
				+ " timestamp=" + event.getLong("timestamp"));
	}
}

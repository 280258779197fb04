/*
 * Starts crash reporting when Android creates this provider, which happens as the hosting app
 * process starts, before Application.onCreate. The provider serves no data: every query and change
 * method is an inert stub, so the class exists only for its onCreate hook.
 */
package com.google.android.gms.crash.internal.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.crash.CrashReporting;

/**
 * Used as a hook for crash reporting to initialize itself when the hosting
 * application starts.
 */
public final class CrashInitContentProvider extends ContentProvider {
	private static final String TAG = CrashInitContentProvider.class.getSimpleName();

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// No data is stored here, so delete and update report zero rows, and getType, insert and
		// query return null.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	/**
	 * Attempts to initialize crash reporting.
	 */
	@Override
	public boolean onCreate() {
		// The catch keeps an initialization failure from crashing the host app's startup; the
		// error is only logged.
		try {
			CrashReporting.init(getContext());
		} catch (Exception e) {
			Log.e(TAG, "Failed to initialize crash reporting", e);
		}
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

/*
 * The single SQLiteOpenHelper for crash_reports.db, created once from the application context so
 * the instance holds no activity. onCreate makes two tables: reports, which holds a time and
 * encoded content under an autoincrement id, and saved_values, which maps names to integers.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of stored crash reports and the sender's saved values.
 */
public class CrashDatabase extends SQLiteOpenHelper {

	private static CrashDatabase instance;

	private CrashDatabase(Context context) {
		super(context, "crash_reports.db", null, 1);
	}

	public static synchronized CrashDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new CrashDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE reports (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " time INTEGER NOT NULL, content BLOB NOT NULL)");
		db.execSQL("CREATE TABLE saved_values (name TEXT PRIMARY KEY, value INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

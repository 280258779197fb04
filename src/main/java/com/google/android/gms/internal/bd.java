package com.google.android.gms.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of stored crash reports and the sender's saved values.
 */
public class bd extends SQLiteOpenHelper {

	private static bd a;

	private bd(Context context) {
		super(context, "crash_reports.db", null, 1);
	}

	public static synchronized bd a(Context context) {
		if (a == null) {
			a = new bd(context.getApplicationContext());
		}
		return a;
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

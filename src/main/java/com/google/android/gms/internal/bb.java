package com.google.android.gms.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps crash reports and the sender's saved values in the database that bd opens.
 */
public class bb {

	private final SQLiteDatabase a;

	public bb(SQLiteDatabase db) {
		a = db;
	}

	public void a(bc report) {
		ContentValues values = new ContentValues();
		values.put("time", report.b);
		values.put("content", report.c);
		report.a = a.insert("reports", null, values);
	}

	/** Drops the reports older than cutoff, then all but the newest most. */
	public void a(int most, long cutoff) {
		a.delete("reports", "time < ?", new String[] {String.valueOf(cutoff)});
		a.delete("reports", "_id NOT IN (SELECT _id FROM reports ORDER BY time DESC, _id DESC"
				+ " LIMIT ?)", new String[] {String.valueOf(most)});
	}

	/** The oldest report, or null when none is stored. */
	public bc a() {
		Cursor cursor = a.query("reports", new String[] {"_id", "time", "content"}, null, null,
				null, null, "time, _id", "1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			bc report = new bc();
			report.a = cursor.getLong(0);
			report.b = cursor.getLong(1);
			report.c = cursor.getBlob(2);
			return report;
		} finally {
			cursor.close();
		}
	}

	public void a(long id) {
		a.delete("reports", "_id = ?", new String[] {String.valueOf(id)});
	}

	/** True when no report is left. */
	public boolean b() {
		return DatabaseUtils.queryNumEntries(a, "reports") == 0;
	}

	public long b(String name, long value) {
		Cursor cursor = a.query("saved_values", new String[] {"value"}, "name = ?",
				new String[] {name}, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : value;
		} finally {
			cursor.close();
		}
	}

	public int b(String name, int value) {
		return (int) b(name, (long) value);
	}

	public void a(String name, long value) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		a.insertWithOnConflict("saved_values", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void a(String name, int value) {
		a(name, (long) value);
	}
}

/*
 * Works on an open database that has the reports and saved_values tables. save inserts a report
 * and records its row id. oldest and delete let a caller walk the reports oldest first. prune
 * bounds the reports by age and by count. getValue and putValue keep named integers across
 * restarts.
 */
package com.google.android.gms.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps crash reports and the sender's saved values in the database that CrashDatabase opens.
 */
public class CrashStore {

	private final SQLiteDatabase db;

	public CrashStore(SQLiteDatabase db) {
		this.db = db;
	}

	public void save(StoredCrash report) {
		ContentValues values = new ContentValues();
		values.put("time", report.time);
		values.put("content", report.content);
		// insert returns -1 on failure, and that value then becomes the report's id.
		report.id = db.insert("reports", null, values);
	}

	/** Drops the reports older than cutoff, then all but the newest most. */
	public void prune(int most, long cutoff) {
		// The age cut runs first, so the count limit applies only to the reports that remain.
		db.delete("reports", "time < ?", new String[] {String.valueOf(cutoff)});
		// Keeps the newest most rows by time, with the id breaking ties. For example, 40 reports
		// with most 32 lose their 8 oldest, and a most of 0 deletes them all.
		db.delete("reports", "_id NOT IN (SELECT _id FROM reports ORDER BY time DESC, _id DESC"
				+ " LIMIT ?)", new String[] {String.valueOf(most)});
	}

	/** The oldest report, or null when none is stored. */
	public StoredCrash oldest() {
		Cursor cursor = db.query("reports", new String[] {"_id", "time", "content"}, null, null,
				null, null, "time, _id", "1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			StoredCrash report = new StoredCrash();
			report.id = cursor.getLong(0);
			report.time = cursor.getLong(1);
			report.content = cursor.getBlob(2);
			return report;
		} finally {
			cursor.close();
		}
	}

	public void delete(long id) {
		db.delete("reports", "_id = ?", new String[] {String.valueOf(id)});
	}

	/** True when no report is left. */
	public boolean isEmpty() {
		return DatabaseUtils.queryNumEntries(db, "reports") == 0;
	}

	public long getValue(String name, long value) {
		Cursor cursor = db.query("saved_values", new String[] {"value"}, "name = ?",
				new String[] {name}, null, null, null);
		try {
			// The value passed in is returned when no row has this name.
			return cursor.moveToFirst() ? cursor.getLong(0) : value;
		} finally {
			cursor.close();
		}
	}

	public int getValue(String name, int value) {
		// Values are stored as long; a stored value outside int range is truncated by the cast.
		return (int) getValue(name, (long) value);
	}

	public void putValue(String name, long value) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		// name is the primary key, so CONFLICT_REPLACE overwrites an existing value instead of
		// failing.
		db.insertWithOnConflict("saved_values", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void putValue(String name, int value) {
		putValue(name, (long) value);
	}
}

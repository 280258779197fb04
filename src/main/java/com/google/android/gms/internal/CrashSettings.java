/*
 * Tunable values for crash reporting, each a Setting with a key and a default. load reads the
 * default shared preferences once. Every setting in ALL then takes the stored value, converted by
 * the type of its default, or its default when the key is absent, so a removed preference reverts
 * on the next load. get can be called at any time and returns the defaults until load runs.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * The settings of crash reporting. Each has a default here; load(Context) takes an override from
 * the application's default shared preferences under the setting's key.
 */
public final class CrashSettings {

	public static final Setting<Boolean> ENABLED = new Setting<>("crash_enabled", true);
	public static final Setting<String> UPLOAD_URL =
			new Setting<>("crash_upload_url", "http://localhost:8091/crashes");
	/** The log buffer's initial capacity and its most entries. */
	public static final Setting<Integer> LOG_CAPACITY = new Setting<>("crash_log_capacity", 16);
	public static final Setting<Integer> LOG_SIZE = new Setting<>("crash_log_size", 64);
	public static final Setting<Integer> MAX_REPORTS = new Setting<>("crash_max_reports", 32);
	/**
	 * 7 x 24 x 3600 x 1000 = 604,800,000 ms, which is seven days.
	 */
	public static final Setting<Long> MAX_AGE_MS = new Setting<>("crash_max_age_ms", 7L * 24 * 3600 * 1000);
	public static final Setting<Long> RETRY_DELAY_MS = new Setting<>("crash_retry_delay_ms", 5000L);
	public static final Setting<Long> MAX_RETRY_DELAY_MS = new Setting<>("crash_max_retry_delay_ms", 60000L);
	public static final Setting<Integer> SEND_TRIES = new Setting<>("crash_send_tries", 3);
	public static final Setting<Integer> BURST_SIZE = new Setting<>("crash_burst_size", 10);
	/**
	 * 600,000 ms is ten minutes.
	 */
	public static final Setting<Long> BURST_WINDOW_MS = new Setting<>("crash_burst_window_ms", 600000L);

	/**
	 * Only settings listed here are loaded; a Setting left out of this array keeps its default.
	 */
	private static final Setting<?>[] ALL = {ENABLED, UPLOAD_URL, LOG_CAPACITY, LOG_SIZE, MAX_REPORTS,
			MAX_AGE_MS, RETRY_DELAY_MS, MAX_RETRY_DELAY_MS, SEND_TRIES, BURST_SIZE, BURST_WINDOW_MS};

	private CrashSettings() {
	}

	public static void load(Context context) {
		Map<String, ?> prefs = PreferenceManager.getDefaultSharedPreferences(
				context.getApplicationContext()).getAll();
		for (Setting<?> setting : ALL) {
			setting.load(prefs);
		}
	}

	public static final class Setting<T> {
		private final String key;
		private final T defaultValue;
		/**
		 * volatile so that a value written by load on one thread is seen by get on another.
		 */
		private volatile T value;

		Setting(String key, T value) {
			this.key = key;
			defaultValue = value;
			this.value = value;
		}

		public T get() {
			return value;
		}

		@SuppressWarnings("unchecked")
		void load(Map<String, ?> prefs) {
			Object stored = prefs.get(key);
			// Every stored type is read through toString, so for an Integer setting an int
			// preference 128 and a string preference "128" both load as 128.
			String text = stored != null ? stored.toString() : null;
			if (text == null) {
				value = defaultValue;
			} else if (defaultValue instanceof Boolean) {
				// Boolean.valueOf gives true only for "true", in any letter case; any other text
				// becomes false.
				value = (T) Boolean.valueOf(text);
			} else if (defaultValue instanceof Integer) {
				// Non-numeric text throws NumberFormatException out of load, and the settings
				// after this one in ALL are then not loaded.
				value = (T) Integer.valueOf(text);
			} else if (defaultValue instanceof Long) {
				value = (T) Long.valueOf(text);
			} else {
				value = (T) text;
			}
		}
	}
}

package com.google.android.gms.internal;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * The settings of crash reporting. Each has a default here; a(Context) takes an override from the
 * application's default shared preferences under the setting's key.
 */
public final class ba {

	public static final Setting<Boolean> a = new Setting<>("crash_enabled", true);
	public static final Setting<String> b =
			new Setting<>("crash_upload_url", "http://localhost:8091/crashes");
	/** The log buffer's initial capacity and its most entries. */
	public static final Setting<Integer> c = new Setting<>("crash_log_capacity", 16);
	public static final Setting<Integer> d = new Setting<>("crash_log_size", 64);
	public static final Setting<Integer> e = new Setting<>("crash_max_reports", 32);
	public static final Setting<Long> f = new Setting<>("crash_max_age_ms", 7L * 24 * 3600 * 1000);
	public static final Setting<Long> g = new Setting<>("crash_retry_delay_ms", 5000L);
	public static final Setting<Long> h = new Setting<>("crash_max_retry_delay_ms", 60000L);
	public static final Setting<Integer> i = new Setting<>("crash_send_tries", 3);
	public static final Setting<Integer> j = new Setting<>("crash_burst_size", 10);
	public static final Setting<Long> k = new Setting<>("crash_burst_window_ms", 600000L);

	private static final Setting<?>[] l = {a, b, c, d, e, f, g, h, i, j, k};

	private ba() {
	}

	public static void a(Context context) {
		Map<String, ?> prefs = PreferenceManager.getDefaultSharedPreferences(
				context.getApplicationContext()).getAll();
		for (Setting<?> setting : l) {
			setting.a(prefs);
		}
	}

	public static final class Setting<T> {
		private final String a;
		private final T b;
		private volatile T c;

		Setting(String key, T value) {
			a = key;
			b = value;
			c = value;
		}

		public T c() {
			return c;
		}

		@SuppressWarnings("unchecked")
		void a(Map<String, ?> prefs) {
			Object value = prefs.get(a);
			String text = value != null ? value.toString() : null;
			if (text == null) {
				c = b;
			} else if (b instanceof Boolean) {
				c = (T) Boolean.valueOf(text);
			} else if (b instanceof Integer) {
				c = (T) Integer.valueOf(text);
			} else if (b instanceof Long) {
				c = (T) Long.valueOf(text);
			} else {
				c = (T) text;
			}
		}
	}
}

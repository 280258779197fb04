package com.garviria.android.utils;

/**
 * Number formats for labels.
 */
public class NumberUtils {

    /** A short count: 999, 1.2K, 12K, 3.4M (rounded down to one decimal, ".0" left out). */
    public static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return shorten(count / 100, "K");
        }
        return shorten(count / 100000, "M");
    }

    private static String shorten(int tenths, String unit) {
        return tenths / 10 + (tenths % 10 == 0 ? "" : "." + tenths % 10) + unit;
    }
}

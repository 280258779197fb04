package com.garviria.android.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NumberUtilsTest {

    @Test
    public void countsAreShortenedToOneDecimalOfThousandsOrMillions() {
        assertEquals("999", NumberUtils.formatCount(999));
        assertEquals("1K", NumberUtils.formatCount(1000));
        assertEquals("1.2K", NumberUtils.formatCount(1299));
        assertEquals("999.9K", NumberUtils.formatCount(999999));
        assertEquals("2.5M", NumberUtils.formatCount(2500000));
    }
}

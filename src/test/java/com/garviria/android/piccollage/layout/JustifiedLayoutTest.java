package com.garviria.android.piccollage.layout;

import android.graphics.RectF;

import com.garviria.android.piccollage.CollageImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class JustifiedLayoutTest {

    private static List<CollageImage> images(int... sizes) {
        List<CollageImage> images = new ArrayList<>();
        for (int i = 0; i < sizes.length; i += 2) {
            images.add(new CollageImage(sizes[i], sizes[i + 1]));
        }
        return images;
    }

    private static List<Integer> counts(List<List<RectF>> lines) {
        List<Integer> counts = new ArrayList<>();
        for (List<RectF> line : lines) {
            counts.add(line.size());
        }
        return counts;
    }

    @Test
    public void rowsFillTheWidthAndFitCentredIntoTheBoundary() {
        JustifiedLayout layout = new JustifiedLayout(images(400, 200, 500, 200), 0, 1000, 200, 10);
        List<List<RectF>> rows = layout.layoutRows();
        assertEquals(new RectF(0, 0, 440, 220), rows.get(0).get(0));
        assertEquals(new RectF(450, 0, 1000, 220), rows.get(0).get(1));

        rows = layout.fitRows(new RectF(0, 0, 2000, 110), 200);
        assertEquals(new RectF(750, 0, 970, 110), rows.get(0).get(0));
        assertEquals(new RectF(975, 0, 1250, 110), rows.get(0).get(1));
    }

    @Test
    public void rowsAndColumnsBreakWhereTheyFillBest() {
        List<List<RectF>> rows = new JustifiedLayout(images(500, 100, 500, 100, 1000, 100,
                250, 100, 250, 100, 250, 100, 250, 100), 0, 1000, 100, 0).layoutRows();
        assertEquals(Arrays.asList(2, 1, 4), counts(rows));
        assertEquals(new RectF(0, 200, 250, 300), rows.get(2).get(0));

        List<List<RectF>> columns = new JustifiedLayout(images(100, 1000, 100, 1000,
                100, 500, 100, 500), 1, 100, 1000, 0).layoutColumns();
        assertEquals(Arrays.asList(1, 1, 2), counts(columns));
        assertEquals(new RectF(200, 500, 300, 1000), columns.get(2).get(1));
    }

    @Test
    public void badInputIsRefused() {
        final List<CollageImage> images = images(100, 100);
        assertThrows(IllegalArgumentException.class, () -> new JustifiedLayout(Collections.<CollageImage>emptyList(), 0, 1, 1, 0));
        assertThrows(IllegalArgumentException.class, () -> new JustifiedLayout(images, 2, 1, 1, 0));
        assertThrows(IllegalArgumentException.class, () -> new JustifiedLayout(images, 0, 0, 1, 0));
        assertThrows(IllegalArgumentException.class, () -> new JustifiedLayout(images, 0, 1, 1, -1));
        final JustifiedLayout rows = new JustifiedLayout(images, 0, 100, 100, 0);
        assertThrows(IllegalArgumentException.class, rows::layoutColumns);
        assertThrows(IllegalArgumentException.class, () -> rows.fitRows(null, 1));
        assertThrows(IllegalArgumentException.class, () -> rows.fitRows(new RectF(0, 0, 10, 10), -1));
        assertThrows(IllegalArgumentException.class, () -> rows.fitRows(new RectF(0, 0, 10, 10), 101));
    }
}

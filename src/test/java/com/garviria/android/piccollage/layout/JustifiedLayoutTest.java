/*
 * Checks JustifiedLayout's packing of images into rows and columns, its fit into a bounding
 * rectangle, and its refusal of bad input with IllegalArgumentException. The images helper turns a
 * flat list of width, height pairs into CollageImages. A layout built with 0 as its second
 * argument lays out rows, and one built with 1 lays out columns; asking a 0 layout for columns is
 * refused. A 20 second timeout stops a layout that never finishes.
 */
package com.garviria.android.piccollage.layout;

import android.graphics.RectF;

import com.garviria.android.piccollage.CollageImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class JustifiedLayoutTest {

    @Rule
    public final Timeout timeout = Timeout.seconds(20);

    /**
     * Reads the values in pairs, so an odd count throws ArrayIndexOutOfBoundsException on the last
     * width.
     */
    private static List<CollageImage> images(int... sizes) {
        List<CollageImage> images = new ArrayList<>();
        for (int i = 0; i < sizes.length; i += 2) {
            images.add(new CollageImage(sizes[i], sizes[i + 1]));
        }
        return images;
    }

    @Test
    public void rowsFillTheWidthAndFitCentredIntoTheBoundary() {
        JustifiedLayout layout = new JustifiedLayout(images(400, 200, 500, 200), 0, 1000, 200, 10);
        List<List<RectF>> rows = layout.layoutRows();
        // At height 200 the images are 400 and 500 wide, plus a gap of 10. Scaling by (1000 − 10)
        // / 900 = 1.1 gives widths 440 and 550 at height 220, so the second image starts at 450.
        assertEquals(new RectF(0, 0, 440, 220), rows.get(0).get(0));
        assertEquals(new RectF(450, 0, 1000, 220), rows.get(0).get(1));

        // A descent of 0 keeps the layout; one that takes the height to 0 keeps the last one.
        for (float descent : new float[]{0, 200}) {
            // Fitting into 2000 × 110 halves the 220-high row: widths 220 and 275 and a gap of 5,
            // 500 in all, centred at x = (2000 − 500) / 2 = 750.
            rows = layout.fitRows(new RectF(0, 0, 2000, 110), descent);
            assertEquals(new RectF(750, 0, 970, 110), rows.get(0).get(0));
            assertEquals(new RectF(975, 0, 1250, 110), rows.get(0).get(1));
        }
    }

    @Test
    public void rowsAndColumnsBreakWhereTheyFillBest() {
        // Seven images of height 100 at width 1000: 500 + 500 fill the first row, 1000 fills the
        // second alone, and four of 250 fill the third.
        List<List<RectF>> rows = new JustifiedLayout(images(500, 100, 500, 100, 1000, 100,
                250, 100, 250, 100, 250, 100, 250, 100), 0, 1000, 100, 0).layoutRows();
        assertEquals(3, rows.size());
        assertEquals(1, rows.get(1).size());
        assertEquals(new RectF(0, 200, 250, 300), rows.get(2).get(0));

        JustifiedLayout layout = new JustifiedLayout(images(100, 1000, 100, 1000,
                100, 500, 100, 500), 1, 100, 1000, 0);
        List<List<RectF>> columns = layout.layoutColumns();
        assertEquals(3, columns.size());
        assertEquals(new RectF(200, 500, 300, 1000), columns.get(2).get(1));
        // The three columns are 300 × 1000, and fitting into 150 × 1000 scales them by 0.5 to 150
        // × 500, moved down by 250 to centre them. The third column's second image therefore runs
        // from y 500 to 750, at x 100 to 150.
        columns = layout.fitColumns(new RectF(0, 0, 150, 1000), 0);
        assertEquals(new RectF(100, 500, 150, 750), columns.get(2).get(1));
    }

    @Test
    public void badInputIsRefused() {
        Class<IllegalArgumentException> refused = IllegalArgumentException.class;
        // Each of these is refused: no images, a second argument of 2, a width of 0, columns asked
        // of a row layout, a null boundary, and a descent of 101 against a size of 100.
        assertThrows(refused, () -> new JustifiedLayout(new ArrayList<CollageImage>(), 0, 1, 1, 0));
        assertThrows(refused, () -> new JustifiedLayout(images(1, 1), 2, 1, 1, 0));
        assertThrows(refused, () -> new JustifiedLayout(images(1, 1), 0, 0, 1, 0));
        JustifiedLayout rows = new JustifiedLayout(images(1, 1), 0, 100, 100, 0);
        assertThrows(refused, rows::layoutColumns);
        assertThrows(refused, () -> rows.fitRows(null, 1));
        assertThrows(refused, () -> rows.fitRows(new RectF(0, 0, 10, 10), 101));
    }
}

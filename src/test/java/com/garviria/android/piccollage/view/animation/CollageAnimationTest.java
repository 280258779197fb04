/*
 * Robolectric tests that run collage item animations on a PhotoProtoView against the main looper's
 * fake clock, advanced by idle. Each item is a 100 by 100 bitmap whose centre is placed at the
 * given x and y with scale 1. at maps a point in bitmap coordinates through the item's draw
 * matrix, so positions and scales can be read mid-run and at the end. The tests cover repel, crop
 * restore and shrink-into-place animations, and check that an item queues its animations and runs
 * them one at a time.
 */
package com.garviria.android.piccollage.view.animation;

import android.graphics.Bitmap;
import android.os.Looper;

import com.garviria.android.piccollage.view.CollageItem;
import com.garviria.android.piccollage.view.PhotoProtoView;
import com.garviria.android.util.ImageTransform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageAnimationTest {

    private final PhotoProtoView view = new PhotoProtoView(RuntimeEnvironment.getApplication(), null);

    private CollageItem add(float x, float y, int group, boolean locked) {
        CollageItem item = new CollageItem(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888),
                x, y, 1, 0, group, locked);
        view.addItem(item);
        return item;
    }

    /**
     * For an item centred at 100,100, the bitmap point 100,50 (middle of the right edge) maps to x
     * 150 at rest. At scale 0.7 it maps to 100 + 50 * 0.7 = 135.
     */
    private static float[] at(CollageItem item, float px, float py) {
        float[] point = {px, py};
        item.getDrawMatrix().mapPoints(point);
        return point;
    }

    /**
     * Advances the fake clock by the given time, running every frame and callback due in that
     * span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void animationsMoveItemsAndLeaveThemAsTheirEndsSay() {
        CollageItem item = add(100, 100, 1, false);
        // near shares group 1 and sits 80 to the right of item. locked and otherGroup are expected
        // to stay where they are.
        CollageItem near = add(180, 100, 1, false);
        CollageItem locked = add(100, 180, 1, true);
        CollageItem otherGroup = add(20, 100, 2, false);

        new RepelAnimation(item, view, view.getItems()).start();
        idle(250);
        assertEquals(135, at(item, 100, 50)[0], 1);      // shrunk to 0.7
        // near's centre (bitmap 50,50) is pushed from 180 to 210.
        assertEquals(210, at(near, 50, 50)[0], 1);       // pushed 30 away
        assertEquals(100, at(locked, 50, 50)[0], 0.01);
        assertEquals(20, at(otherGroup, 50, 50)[0], 0.01);
        idle(300);
        // After 550 ms in all, both items are back at their starting place and scale.
        assertEquals(150, at(item, 100, 50)[0], 0.01);
        assertEquals(180, at(near, 50, 50)[0], 0.01);

        ImageTransform.Bounds bounds = new ImageTransform.Bounds();
        bounds.endScale = 2;
        bounds.startScale = 1;
        bounds.endX = 40;
        new CropRestoreAnimation(item, view, bounds).start();
        idle(0);
        // The first frame shows the crop's end state: the centre is moved back 40 to 60, and the
        // scale is start over end, 1 / 2, so 60 + 50 * 0.5 = 85.
        assertEquals(85, at(item, 100, 50)[0], 0.01);  // moved back 40, half the size
        idle(450);
        assertEquals(150, at(item, 100, 50)[0], 0.01);

        new ShrinkIntoPlaceAnimation(item, view, 300, 200, 50, 50).start();
        idle(550);
        float[] corner = at(item, 0, 0);
        assertEquals(325, corner[0], 0.01);
        assertEquals(225, corner[1], 0.01);
        // Besides the final corner at 325,225, the item is left with alpha 150 and nothing queued.
        assertEquals(150, item.getAlpha());
        assertTrue(item.getAnimationQueue().isEmpty());
    }

    @Test
    public void anItemRunsItsAnimationsOneAtATime() {
        CollageItem item = add(100, 100, -1, false);
        ScaleBounceAnimation first = new ScaleBounceAnimation(item, view);
        ScaleBounceAnimation second = new ScaleBounceAnimation(item, view);
        first.start();
        second.start();
        idle(150);
        // The second bounce waits, paused, while the first heads the queue. At the peak scale of
        // 1.15 the edge point maps to 100 + 50 * 1.15 = 157.5.
        assertTrue(second.isPaused());
        assertSame(first, item.getAnimationQueue().peek());
        assertEquals(157.5, at(item, 100, 50)[0], 0.5);  // 1.15 at the peak

        idle(200);
        // Once the first bounce ends, the second resumes and becomes the head of the queue.
        assertFalse(second.isPaused());
        assertSame(second, item.getAnimationQueue().peek());
        idle(350);
        assertTrue(item.getAnimationQueue().isEmpty());
        assertEquals(150, at(item, 100, 50)[0], 0.01);
    }

    @Test
    public void aCropRestoreQueuedBehindAnotherAnimationIsDropped() {
        CollageItem item = add(100, 100, -1, false);
        ImageTransform.Bounds bounds = new ImageTransform.Bounds();
        bounds.startScale = 1;
        bounds.endScale = 2;
        bounds.endAngle = 30;
        bounds.endX = 40;
        bounds.endY = -20;
        new ScaleBounceAnimation(item, view).start();
        new CropRestoreAnimation(item, view, bounds).start();
        // After 2 seconds the item is back at rest with an empty queue. The crop restore's end
        // values (scale 2, angle 30, offsets 40 and -20) are expected never to show.
        idle(2000);
        assertEquals(150, at(item, 100, 50)[0], 0.01);
        assertTrue(item.getAnimationQueue().isEmpty());

        // A later bounce still runs normally, so dropping the crop restore leaves the queue
        // usable.
        new ScaleBounceAnimation(item, view).start();
        idle(150);
        assertEquals(157.5, at(item, 100, 50)[0], 0.5);
        idle(200);
        assertTrue(item.getAnimationQueue().isEmpty());
        assertEquals(150, at(item, 100, 50)[0], 0.01);
    }
}

/*
 * Frame-driven animation of one collage item, serialized per item through the item's animation
 * queue. On its first frame an animation adds itself to the queue and pauses unless it is at the
 * head. Once at the head it marks the item as animating, calls onStart and then maps elapsed time
 * to a 0 to 1 progress for applyProgress on each frame. onFinish removes it from the queue,
 * resumes the next animation and clears the item's transform.
 */
package com.garviria.android.piccollage.view.animation;

import android.view.View;

import com.garviria.android.piccollage.view.CollageItem;
import com.garviria.android.util.FrameAnimation;

import java.util.Queue;

public abstract class CollageAnimation extends FrameAnimation {
    protected CollageItem item;
    protected View view;
    protected long duration;

    /**
     * Stays true until this animation first reaches the head of the item's queue, so the queue
     * check runs until then.
     */
    private boolean waitingToStart = true;

    protected CollageAnimation(CollageItem item, View view, long duration) {
        super(duration, 33);
        this.item = item;
        this.view = view;
        this.duration = duration;

        waitingToStart = true;
    }

    /**
     * Linear interpolation, for example lerp(10, 20, 0.25) = 12.5.
     */
    public static float lerp(float start, float end, float progress) {
        return (end - start) * progress + start;
    }

    public static float easedLerp(float start, float end, float progress) {
        float easedProgress = easeInOut(progress);
        return (end - start) * easedProgress + start;
    }

    // cubic ease-in-out
    public static float easeInOut(float p) {
        float ep;
        p *= 2;
        if (p <= 1) {
            ep = (p * p * p) / 2;
        } else {
            p = p - 2;
            ep = ((p * p * p) + 2) / 2;
        }
        return ep;
    }

    @Override
    public synchronized boolean onFrame(long remainingTime) {
        if (waitingToStart) {
            Queue queue = item.getAnimationQueue();
            synchronized (queue) {
                if (!queue.contains(this)) {
                    queue.add(CollageAnimation.this);
                }
                // only the animation at the head of the item's queue runs
                if (queue.peek() != this) {
                    if (!isPaused()) {
                        pause();
                    }
                    // No progress is applied while waiting; the paused animation is resumed by
                    // advanceQueue when the one ahead of it finishes.
                    return false;
                }
            }
            item.setAnimating(true);
            waitingToStart = false;
            onStart();
        }

        // Progress is the elapsed fraction; with duration 500 and 375 ms remaining it is 0.25.
        applyProgress((float) (duration - remainingTime) / duration);
        view.postInvalidate();
        return true;
    }

    public void onStart() {

    }

    protected void advanceQueue() {
        item.setAnimating(false);
        Queue queue = item.getAnimationQueue();
        synchronized (queue) {
            // Also drops any CropRestoreAnimation that follows, so such entries are discarded
            // unrun once they reach the head here.
            while (queue.peek() == this
                    || queue.peek() instanceof CropRestoreAnimation) {
                queue.poll();
            }
            if (queue.peek() != null) {
                ((CollageAnimation) queue.peek()).resume();
            }
        }
    }

    @Override
    public synchronized void onFinish() {
        advanceQueue();

        item.resetAnimationTransform();
        view.postInvalidate();
    }

    public abstract void applyProgress(float progress);

}

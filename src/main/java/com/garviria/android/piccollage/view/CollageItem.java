package com.garviria.android.piccollage.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.garviria.android.piccollage.view.animation.CollageAnimation;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A photo placed on a collage: centred at (centerX, centerY), scaled and rotated (radians) about
 * its centre. An animation transform is drawn on top of that placement: the first matrix in the
 * item's own space, the second in the collage's. Its animations run one at a time through its
 * queue.
 */
public class CollageItem {

    private final Bitmap bitmap;
    private final float centerX;
    private final float centerY;
    private final float scale;
    private final float rotation;
    private final int groupId;
    private final boolean locked;
    private final Queue<CollageAnimation> animationQueue = new LinkedList<>();
    private final Matrix itemTransform = new Matrix();
    private final Matrix collageTransform = new Matrix();
    private int alpha = 255;
    private boolean animating;
    private boolean shrinking;

    /**
     * @param groupId the item's group, -1 for none
     */
    public CollageItem(Bitmap bitmap, float centerX, float centerY, float scale, float rotation,
                       int groupId, boolean locked) {
        this.bitmap = bitmap;
        this.centerX = centerX;
        this.centerY = centerY;
        this.scale = scale;
        this.rotation = rotation;
        this.groupId = groupId;
        this.locked = locked;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScale() {
        return scale;
    }

    public float getRotation() {
        return rotation;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean isLocked() {
        return locked;
    }

    public Queue<CollageAnimation> getAnimationQueue() {
        return animationQueue;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void setShrinking(boolean shrinking) {
        this.shrinking = shrinking;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** A null matrix stands for no change. */
    public void setAnimationTransform(Matrix itemMatrix, Matrix collageMatrix) {
        itemTransform.set(itemMatrix);
        collageTransform.set(collageMatrix);
    }

    public void resetAnimationTransform() {
        itemTransform.reset();
        collageTransform.reset();
    }

    /** The matrix that draws the bitmap where the item is, its animation transform included. */
    public Matrix getDrawMatrix() {
        Matrix matrix = new Matrix();
        matrix.setTranslate(-getWidth() / 2f, -getHeight() / 2f);
        matrix.postConcat(itemTransform);
        matrix.postScale(scale, scale);
        matrix.postRotate((float) Math.toDegrees(rotation));
        matrix.postTranslate(centerX, centerY);
        matrix.postConcat(collageTransform);
        return matrix;
    }
}

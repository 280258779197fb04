/*
 * Plays a crop change as a transition from the old bounds to the new. The constructor stores the
 * angle, scale ratio and offset between the start and end bounds. Each frame applies the inverse
 * of that change, eased toward the identity, so the item starts looking as it did and ends at the
 * new bounds.
 */
package com.garviria.android.piccollage.view.animation;

import android.graphics.Matrix;

import com.garviria.android.piccollage.view.CollageItem;
import com.garviria.android.piccollage.view.PhotoProtoView;
import com.garviria.android.util.ImageTransform;

public class CropRestoreAnimation extends CollageAnimation {
    private ImageTransform.Bounds bounds;
    private Matrix scaleMatrix;
    private Matrix translateMatrix;

    private float angle;
    private float scale;
    private float offsetX;
    private float offsetY;

    public CropRestoreAnimation(CollageItem item, PhotoProtoView view, ImageTransform.Bounds newBounds) {
        super(item, view, 400);
        bounds = newBounds;

        // Deltas from start to end bounds; scale is a ratio, so the start and end scales of 1 and
        // 2 give 2.
        angle = bounds.endAngle - bounds.startAngle;
        scale = bounds.endScale / bounds.startScale;
        offsetX = bounds.endX - bounds.startX;
        offsetY = bounds.endY - bounds.startY;
    }

    @Override
    public void applyProgress(float progress) {
        progress = easeInOut(progress);
        // The two matrices are created once and reset on later frames instead of being allocated
        // per frame.
        if (scaleMatrix == null) {
            scaleMatrix = new Matrix();
        } else {
            scaleMatrix.reset();
        }
        if (translateMatrix == null) {
            translateMatrix = new Matrix();
        } else {
            translateMatrix.reset();
        }

        // With angle 30 and eased progress 0.5 the rotation is -15; scale runs from 1/scale to 1,
        // so a ratio of 2 gives 0.5 then 1.
        float rotate = lerp(-angle, 0, progress);
        float scale = lerp(1 / this.scale, 1, progress);
        float translateX = lerp(-offsetX, 0, progress);
        float translateY = lerp(-offsetY, 0, progress);

        scaleMatrix.postScale(scale, scale);
        scaleMatrix.postRotate(rotate);
        translateMatrix.postTranslate(translateX, translateY);
        item.setAnimationTransform(scaleMatrix, translateMatrix);
    }
}

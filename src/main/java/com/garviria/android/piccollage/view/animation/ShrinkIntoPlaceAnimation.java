/*
 * Over 500 ms, moves an item to a target spot while shrinking, spinning and fading it. The
 * constructor works out the offset and scale from the target box and sets the item's shrinking
 * flag, and each frame eases toward them. onFinish leaves the item holding the final transform at
 * alpha 150 and clears the shrinking flag.
 */
package com.garviria.android.piccollage.view.animation;

import android.graphics.Matrix;
import android.view.View;

import com.garviria.android.piccollage.view.CollageItem;

public class ShrinkIntoPlaceAnimation extends CollageAnimation {
    private static int maxAlpha = 255;

    private float offsetX;
    private float offsetY;
    private float targetScale;


    public ShrinkIntoPlaceAnimation(CollageItem item, View view, float targetPositionX, float targetPositionY, float targetWidth, float targetHeight) {
        super(item, view, 500);

        // Set as soon as the animation is built, before it is queued, and cleared only in
        // onFinish.
        item.setShrinking(true);

        offsetX = targetPositionX - item.getCenterX();
        offsetY = targetPositionY - item.getCenterY();

        float scaleX = targetWidth / (float) item.getWidth();
        float scaleY = targetHeight / (float) item.getHeight();
        // The smaller ratio fits the item inside the target box; for a 100x50 target, a 200x200
        // item and item scale 0.5, this gives min(0.5, 0.25) / 0.5 = 0.5.
        targetScale = Math.min(scaleX, scaleY) / item.getScale();
    }

    @Override
    public void applyProgress(float progress) {
        float progressFrac = easeInOut(progress);
        Matrix matrixSR = new Matrix();
        Matrix matrixT = new Matrix();

        float scale = lerp(1.0f, targetScale, progressFrac);
        matrixSR.postScale(scale, scale);
        // 900 degrees is two and a half turns, so the item ends upside down, matching the 180
        // degree rotation that onFinish sets.
        matrixSR.postRotate(lerp(0.0f, 720.0f + 180.0f, progressFrac));
        matrixT.postTranslate(lerp(0, offsetX, progressFrac), lerp(0, offsetY, progressFrac));

        // Alpha fades from 255 to 150 along the same eased curve.
        item.setAlpha((int) lerp(maxAlpha, 150, progressFrac));
        item.setAnimationTransform(matrixSR, matrixT);
    }

    @Override
    public void onFinish() {
        // super.onFinish clears the item's transform, so the final transform must be set again
        // afterward or the item would jump back to where it started.
        super.onFinish();

        Matrix matrixSR = new Matrix();
        Matrix matrixT = new Matrix();

        float scale = targetScale;
        matrixSR.postScale(scale, scale);
        matrixSR.postRotate(180.0f);
        matrixT.postTranslate(offsetX, offsetY);

        item.setAnimationTransform(matrixSR, matrixT);
        item.setAlpha(150);
        item.setShrinking(false);
    }
}

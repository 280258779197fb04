/*
 * Over 300 ms, scales the item up to 1.15 and back to 1 with easing, redrawing the view on each
 * frame.
 */
package com.garviria.android.piccollage.view.animation;

import android.graphics.Matrix;

import com.garviria.android.piccollage.view.CollageItem;
import com.garviria.android.piccollage.view.PhotoProtoView;

public class ScaleBounceAnimation extends CollageAnimation {

    public ScaleBounceAnimation(CollageItem item, PhotoProtoView view) {
        super(item, view, 300);
    }

    @Override
    public void applyProgress(float progress) {
        // The same out-and-back mapping as the repel animation: 0.25 becomes 0.5, 0.5 becomes 1
        // and 1 becomes 0.
        if (progress <= 0.5f) {
            progress = progress / 0.5f;
        } else {
            progress = (1 - progress) / 0.5f;
        }

        // easedLerp applies the cubic easing, so the scale peaks at 1.15 at the midpoint.
        float scale = easedLerp(1, 1.15f, progress);

        Matrix matrix = new Matrix();

        matrix.setScale(scale, scale);
        item.setAnimationTransform(matrix, null);

        view.postInvalidate();
    }
}

/*
 * Over 500 ms, shrinks the item to 70% and back while pushing nearby items aside and back. The
 * constructor picks unlocked items of the same group, or of group -1, whose distance from the item
 * minus 10 is negative, and stores a push offset for each. applyProgress plays one out-and-back
 * pass, and onFinish clears the transforms of all pushed items as well as the item's own.
 */
package com.garviria.android.piccollage.view.animation;

import android.graphics.Matrix;

import com.garviria.android.piccollage.view.CollageItem;
import com.garviria.android.piccollage.view.PhotoProtoView;
import com.garviria.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RepelAnimation extends CollageAnimation {
    private static class RepelTarget {
        public CollageItem item;
        public float offsetX;
        public float offsetY;

        public RepelTarget(CollageItem item, float offsetX, float offsetY) {
            this.item = item;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    private ArrayList<RepelTarget> repelTargets = new ArrayList<>();


    public RepelAnimation(CollageItem item, PhotoProtoView view, List<CollageItem> itemList) {
        super(item, view, 500);
        for (CollageItem other : itemList) {
            // Depth is negative only when the distance reported by AppUtils.getDistance is under
            // 10, and more negative the closer the items are.
            float depth = AppUtils.getDistance(item, other) - 10;
            // overlapping, unlocked items of the same group are pushed away from the item
            if (other != item && depth < 0 && !other.isLocked() && (other.getGroupId() == item.getGroupId() || other.getGroupId() == -1)) {
                float r = other.getScale();
                // theta points from the other item toward this one and is made relative to the
                // other item's rotation; the negative depth below reverses it, so the push moves
                // the other item away.
                float theta = (float) Math.atan2(item.getCenterY() - other.getCenterY(), item.getCenterX() - other.getCenterX());
                theta -= other.getRotation();
                // A NaN angle is replaced with a random direction so the offset is still finite.
                if (Float.isNaN(theta)) {
                    theta = (float) (Math.random() * Math.PI * 2);
                }
                // Dividing by the other item's scale expresses the push in its unscaled units; for
                // example, depth -6 at scale 2 gives a length of 3.
                float offsetX = (float) Math.cos(theta) * depth / r;
                float offsetY = (float) Math.sin(theta) * depth / r;
                repelTargets.add(new RepelTarget(other, offsetX, offsetY));
            }
        }
    }

    private void applyScale(float progress) {
        // Scale goes from 1 at progress 0 to 0.7 at progress 1, the peak of the out-and-back pass.
        float scale = lerp(1, 0.7f, progress);
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scale, scale);
        item.setAnimationTransform(scaleMatrix, null);
    }

    private void applyRepel(float progress) {
        for (RepelTarget target : repelTargets) {
            float offsetX = lerp(0, target.offsetX, progress);
            float offsetY = lerp(0, target.offsetY, progress);
            Matrix translateMatrix = new Matrix();
            translateMatrix.setTranslate(offsetX, offsetY);
            target.item.setAnimationTransform(translateMatrix, null);
        }
    }

    @Override
    public void applyProgress(float progress) {
        // runs forward in the first half and back in the second half
        if (progress <= 0.5f) {
            // Progress 0.25 becomes 0.5, 0.5 becomes 1 and 0.75 becomes 0.5, so everything returns
            // to rest by the end.
            progress = progress / 0.5f;
        } else {
            progress = (1 - progress) / 0.5f;
        }
        progress = easeInOut(progress);

        applyScale(progress);
        applyRepel(progress);
    }

    @Override
    public void onFinish() {
        // super.onFinish resets only the animated item, so the pushed items are reset here.
        super.onFinish();
        for (RepelTarget target : repelTargets) {
            target.item.resetAnimationTransform();
        }
    }

}

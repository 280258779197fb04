package com.garviria.android.util;

/**
 * Transforms of an image in a collage.
 */
public class ImageTransform {

    /**
     * An image's placement before and after a change: angle (degrees), scale and position.
     */
    public static class Bounds {
        public float startAngle;
        public float endAngle;
        public float startScale;
        public float endScale;
        public float startX;
        public float endX;
        public float startY;
        public float endY;
    }
}

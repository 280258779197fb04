package com.garviria.android.piccollage;

/**
 * An image to be placed in a collage, by its size in pixels.
 */
public class CollageImage {

    private final int width;
    private final int height;

    public CollageImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

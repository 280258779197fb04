package com.garviria.android.piccollage.model;

/**
 * A collage being edited; the frames are made for its size.
 */
public class Collage {

    private final int width;
    private final int height;

    public Collage(int width, int height) {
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

package com.garviria.android.piccollage.model;

/**
 * A collage frame: the outlines of its photo slots as SVG path data, in collage pixels.
 */
public class CollageFrame {

    private final String path;

    public CollageFrame(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

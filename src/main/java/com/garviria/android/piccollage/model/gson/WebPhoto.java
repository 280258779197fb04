package com.garviria.android.piccollage.model.gson;

/**
 * A photo from the web feeds (area C writes the full model; this holds what the pickers read).
 */
public class WebPhoto {

    private String thumbnailImageUrl;
    private String mediumImageUrl;
    private int width;
    private int height;

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public String getMediumImageUrl() {
        return mediumImageUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

package com.garviria.android.piccollage.model;

/**
 * A photo that can be picked: where the full image is, its thumbnail and its size (0 until known).
 * Two infos are the same photo when their paths match.
 */
public class PhotoInfo {

    private final String path;
    private final String thumbnailUrl;
    private int width;
    private int height;

    public PhotoInfo(String path, String thumbnailUrl, int width, int height) {
        this.path = path;
        this.thumbnailUrl = thumbnailUrl;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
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

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoInfo && path.equals(((PhotoInfo) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}

package com.garviria.android.piccollage.model.gson;

/**
 * A background image kept on the device, shown in the picker by its thumbnail.
 */
public class DownloadedBackground implements IBackground {

    private final String path;
    private final String thumbnailPath;

    public DownloadedBackground(String path, String thumbnailPath) {
        this.path = path;
        this.thumbnailPath = thumbnailPath;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getThumbnailPath() {
        return thumbnailPath;
    }
}

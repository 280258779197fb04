package com.garviria.android.piccollage.model.gson;

import android.graphics.Bitmap;

/**
 * An au Cloud photo: its thumbnail and whether it is selected.
 */
public class Media {

    private final transient Bitmap thumbnail;
    private final boolean selected;

    public Media(Bitmap thumbnail, boolean selected) {
        this.thumbnail = thumbnail;
        this.selected = selected;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public boolean isSelected() {
        return selected;
    }
}

package com.garviria.android.piccollage.model.gson;

/**
 * A collage background offered in the background picker.
 */
public interface IBackground {

    String getPath();

    String getThumbnailPath();
}

/*
 * Holds a promotion banner's image URL, which Gson fills from the image_url key.
 */
package com.garviria.android.piccollage.model.gson;

import com.google.gson.annotations.SerializedName;

/**
 * A promotion banner: its image.
 */
public class WebPromotionData {

    @SerializedName("image_url")
    private String mImageUrl;

    public String getImageUrl() {
        return mImageUrl;
    }
}

package com.garviria.android.piccollage.model.gson;

import com.google.gson.annotations.SerializedName;

/**
 * A promotion banner: its image and the link it leads to.
 */
public class WebPromotionData {

    @SerializedName("image_url")
    private String mImageUrl;
    @SerializedName("link")
    private String mLink;

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getLink() {
        return mLink;
    }
}

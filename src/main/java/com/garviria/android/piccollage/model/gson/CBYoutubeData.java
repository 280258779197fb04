package com.garviria.android.piccollage.model.gson;

import com.google.gson.annotations.SerializedName;

/**
 * One video of the video search service.
 */
public class CBYoutubeData {

    @SerializedName("title")
    private String mTitle;

    public String getTitle() {
        return mTitle;
    }
}

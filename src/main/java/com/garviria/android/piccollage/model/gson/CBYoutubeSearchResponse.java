package com.garviria.android.piccollage.model.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of videos, with the URL of the next page (none on the last page).
 */
public class CBYoutubeSearchResponse {

    @SerializedName("videos")
    private List<CBYoutubeData> mVideos;
    @SerializedName("next_page_url")
    private String mNextPageUrl;

    public List<CBYoutubeData> getVideos() {
        return mVideos;
    }

    public String getNextPageUrl() {
        return mNextPageUrl;
    }
}

package com.garviria.android.piccollage.model.gson;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A page of a collage feed: its collages, the next page's URL and an optional promotion.
 */
public class CBCollagesResponse {

    @SerializedName("collages")
    private List<WebPhoto> mPhotos = new ArrayList<WebPhoto>();
    @SerializedName("next_page_url")
    private String mNextPageUrl;
    @SerializedName("promotion")
    private WebPromotionData mPromotion;
    @SerializedName("downloaded_date")
    private Date mDownloadedDate;

    public List<WebPhoto> getPhotos() {
        return mPhotos;
    }

    public String getNextPageUrl() {
        return mNextPageUrl;
    }

    public Date getDownloadedDate() {
        return mDownloadedDate;
    }

    public void setDownloadedDate(Date downloadedDate) {
        mDownloadedDate = downloadedDate;
    }

    public WebPromotionData getPromotion() {
        return mPromotion;
    }

    public void setPromotion(WebPromotionData promotion) {
        mPromotion = promotion;
    }

    /** Appends the next page's collages and takes its next-page URL. */
    public void addMoreCollage(CBCollagesResponse more) {
        mPhotos.addAll(more.getPhotos());
        mNextPageUrl = more.getNextPageUrl();
    }
}

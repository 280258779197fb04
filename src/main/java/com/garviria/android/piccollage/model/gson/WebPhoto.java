/*
 * Maps one collage entry of a web feed from JSON through Gson, by the keys on its fields,
 * including the nested user and the ad flag. Identity rests on the id alone: equals and hashCode
 * both read only mId, so two entries with the same id but other fields differing count as one
 * photo in sets and maps.
 */
package com.garviria.android.piccollage.model.gson;

import com.google.gson.annotations.SerializedName;

/**
 * A collage as the web feeds list it. Two photos are equal when their ids are.
 */
public class WebPhoto {

    @SerializedName("id")
    private String mId;
    @SerializedName("is_ad")
    private boolean mAd;
    @SerializedName("width")
    private int mWidth;
    @SerializedName("height")
    private int mHeight;
    @SerializedName("thumbnail_image_url")
    private String mThumbnailImageUrl;
    @SerializedName("medium_image_url")
    private String mMediumImageUrl;
    @SerializedName("like_num")
    private int mLikeNum;
    @SerializedName("user")
    private PicUser mUser;

    public boolean isAd() {
        return mAd;
    }

    /** True for a collage whose known width and height are the same. */
    public boolean isSquare() {
        // A width of 0 means the size is not known, so 0x0 does not count as square; e.g. 640x640
        // is square, 640x480 is not.
        return mWidth > 0 && mWidth == mHeight;
    }

    public String getThumbnailImageUrl() {
        return mThumbnailImageUrl;
    }

    public String getMediumImageUrl() {
        return mMediumImageUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getLikeNum() {
        return mLikeNum;
    }

    public PicUser getUser() {
        return mUser;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WebPhoto && mId != null && mId.equals(((WebPhoto) o).mId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps hashCode in line with equals.
        return mId == null ? 0 : mId.hashCode();
    }
}

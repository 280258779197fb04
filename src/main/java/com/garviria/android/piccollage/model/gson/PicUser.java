/*
 * Carries a user of the collage service, which Gson fills from the JSON keys on its fields and
 * which moves between Android components as a Parcelable. The parcel holds the four fields in one
 * fixed order: id, name, profile image URL, collage count.
 */
package com.garviria.android.piccollage.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user of the collage service.
 */
public class PicUser implements Parcelable {

    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("profile_image_url")
    private String mProfileImageUrl;
    @SerializedName("collages_count")
    private int mCollagesCount;

    /**
     * A Parcel is read back by position, so this must read in the exact order writeToParcel
     * writes; adding a field means changing both.
     */
    protected PicUser(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mProfileImageUrl = in.readString();
        mCollagesCount = in.readInt();
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getProfileImageUrl() {
        return mProfileImageUrl;
    }

    public int getCollagesCount() {
        return mCollagesCount;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mProfileImageUrl);
        dest.writeInt(mCollagesCount);
    }

    public static final Creator<PicUser> CREATOR = new Creator<PicUser>() {
        @Override
        public PicUser createFromParcel(Parcel in) {
            return new PicUser(in);
        }

        @Override
        public PicUser[] newArray(int size) {
            return new PicUser[size];
        }
    };
}

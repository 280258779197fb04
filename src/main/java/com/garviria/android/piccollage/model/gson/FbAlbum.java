package com.garviria.android.piccollage.model.gson;

/**
 * A Facebook album: id, name, photo count and cover URL (empty for the friends'-albums entry).
 */
public class FbAlbum {

    private final String id;
    private final String name;
    private final int count;
    private final String coverPhotoUrl;

    public FbAlbum(String id, String name, int count, String coverPhotoUrl) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.coverPhotoUrl = coverPhotoUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }
}

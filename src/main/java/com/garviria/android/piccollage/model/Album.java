package com.garviria.android.piccollage.model;

/**
 * A device photo album: its title and the path of its cover photo.
 */
public class Album {

    private final String title;
    private final String coverPath;

    public Album(String title, String coverPath) {
        this.title = title;
        this.coverPath = coverPath;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverPath() {
        return coverPath;
    }
}

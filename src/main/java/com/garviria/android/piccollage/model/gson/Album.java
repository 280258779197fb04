/*
 * Holds an album's title, set once at construction and only read afterwards.
 */
package com.garviria.android.piccollage.model.gson;

/**
 * An au Cloud album.
 */
public class Album {

    private final String title;

    public Album(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

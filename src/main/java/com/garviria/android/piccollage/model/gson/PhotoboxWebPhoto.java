package com.garviria.android.piccollage.model.gson;

/**
 * A photobox entry of a collage feed: shown as a banner row rather than a collage.
 */
public class PhotoboxWebPhoto extends WebPhoto {
}

package com.garviria.android.piccollage.lib.image;

/**
 * Where an image comes from, by its URI scheme.
 */
public enum ImageFileType {
    FILE("file://");

    private final String scheme;

    ImageFileType(String scheme) {
        this.scheme = scheme;
    }

    /** The file path of a URI of this type, or the path itself when it has no scheme. */
    public String getFilePath(String uri) {
        return uri.startsWith(scheme) ? uri.substring(scheme.length()) : uri;
    }
}

/*
 * from turns a plain path or file URI into a file path, rejecting empty input and any other
 * scheme. into decodes the whole file on the calling thread and sets the bitmap on the view.
 */
package com.garviria.android.piccollage.lib.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an image file, given as a plain path or a file URI, into an ImageView.
 */
public class ImageLoader {

    private final String filePath;

    private ImageLoader(String filePath) {
        this.filePath = filePath;
    }

    public static ImageLoader from(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("No path");
        }
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            return new ImageLoader(path);
        } else if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new ImageLoader(uri.getPath());
        }
        throw new IllegalArgumentException("Can not load " + path);
    }

    public void into(ImageView view) throws IOException {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(filePath)) {
            // decodeStream returns null for data it can't decode, so that case is raised as
            // IOException below and the view keeps its old image.
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Can not decode " + filePath);
        }
        view.setImageBitmap(bitmap);
    }
}

package com.garviria.android.piccollage.utils;

import android.database.Cursor;
import android.provider.MediaStore;

import com.garviria.android.piccollage.model.PhotoInfo;

/**
 * Reads photos from MediaStore images cursors.
 */
public class PhotoInfoReader {

    /**
     * Reads the cursor's current row. The size is read only when readSize is set; else it stays 0
     * until the image is loaded.
     */
    public static PhotoInfo readPhotoInfo(Cursor cursor, boolean readSize) {
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        PhotoInfo photo = new PhotoInfo(path, path, 0, 0);
        if (readSize) {
            photo.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)));
            photo.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)));
        }
        return photo;
    }
}

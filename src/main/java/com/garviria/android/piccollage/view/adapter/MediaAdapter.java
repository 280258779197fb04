/*
 * Shows Media items as a grid of checkable thumbnails whose check state mirrors each item's own
 * selected flag, and counts how many are selected. The list starts empty and is filled through the
 * inherited ArrayAdapter methods.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.model.gson.Media;
import com.garviria.android.piccollage.view.CheckableImageView;

import java.util.ArrayList;

public class MediaAdapter extends ArrayAdapter<Media> {

    public MediaAdapter(Context context) {
        super(context, 0, new ArrayList<Media>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final CheckableImageView imageView;
        if (convertView == null) {
            // The row layout's root must be a CheckableImageView, or this cast fails.
            imageView = (CheckableImageView) LayoutInflater.from(getContext()).inflate(R.layout.grid_item_photo, parent, false);
        }
        else {
            imageView = (CheckableImageView) convertView;
        }

        Bitmap thumbnail = getItem(position).getThumbnail();
        imageView.setImageBitmap(thumbnail);

        imageView.setChecked(getItem(position).isSelected());

        return imageView;
    }

    public int getSelectedCount() {

        int selectedCount = 0;

        // Scans every item; with 5 items of which 2 are selected it returns 2, and an empty
        // adapter gives 0.
        for (int i=0, size=getCount(); i<size; i++) {
            if (getItem(i).isSelected()) {
                selectedCount++;
            }
        }

        return selectedCount;
    }



}

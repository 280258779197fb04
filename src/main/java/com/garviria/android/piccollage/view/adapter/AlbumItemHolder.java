/*
 * Holds the cover image view and the title and count text views of one album item, each looked up
 * once by layout id from the view given to the constructor.
 */
package com.garviria.android.piccollage.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviria.android.picard.R;

public class AlbumItemHolder {

    public ImageView coverImage;
    public TextView titleView;
    public TextView countView;

    public AlbumItemHolder(View view) {
        coverImage = (ImageView) view.findViewById(R.id.imageview_cover);
        titleView = (TextView) view.findViewById(R.id.textview_album_title);
        countView = (TextView) view.findViewById(R.id.textview_album_count);
    }
}

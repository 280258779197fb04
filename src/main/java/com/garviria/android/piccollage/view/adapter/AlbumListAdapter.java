/*
 * Shows Album items as single-line rows holding each album's title. The list starts empty and is
 * filled through the inherited ArrayAdapter methods; getView reuses the recycled row when one is
 * passed and otherwise inflates a fresh one from a fixed row layout.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.model.gson.Album;

import java.util.ArrayList;

public class AlbumListAdapter extends ArrayAdapter<Album> {

    private LayoutInflater inflater;

    public AlbumListAdapter(Context context, int layoutId) {
        super(context, layoutId, new ArrayList<Album>());

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View resultView = convertView;

        if (resultView == null) {
            resultView = inflater.inflate(R.layout.kddi_album_row, parent, false);
        }

        Album album = getItem(position);
        TextView textView = (TextView) resultView.findViewById(R.id.textview);
        // getItem(position) must not be null here, or reading the title throws.
        textView.setText(album.getTitle());

        return resultView;
    }

}

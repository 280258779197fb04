/*
 * Supplies albums to a spinner. The closed spinner and its drop-down each inflate their own
 * layout, but both go through one shared method. That method reuses a recycled view's tagged
 * holder, loads the album's cover file with Glide and sets the title. setAlbums replaces the whole
 * list through ArrayAdapter's clear and addAll.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garviria.android.picard.R;
import com.garviria.android.piccollage.model.Album;

import java.io.File;
import java.util.List;

public class AlbumSpinnerAdapter extends ArrayAdapter<Album> {

    private LayoutInflater inflater;

    public AlbumSpinnerAdapter(Context context, List<Album> objects) {
        // The layout and text view id handed to ArrayAdapter match the closed-spinner row. Both
        // view methods are overridden, so ArrayAdapter's own rendering is bypassed.
        super(context, R.layout.spinner_album_item, R.id.textview_album_title, objects);

        inflater = LayoutInflater.from(context);
    }

    public void setAlbums(List<Album> items) {
        // Under ArrayAdapter's default notify-on-change setting, clear and addAll each notify
        // observers, so no explicit refresh is needed.
        clear();
        addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, R.layout.spinner_album_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, R.layout.spinner_dropdown_album_item);
    }

    private View createView(int position, View convertView, ViewGroup parent, int layoutId) {
        SpinnerItemHolder holder;
        // A view is inflated only when none is offered for reuse. Its holder is stored as the tag,
        // so the else branch can cast it back without searching the view tree again.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new SpinnerItemHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.imageview_album_cover);
            holder.titleView = (TextView) convertView.findViewById(R.id.textview_album_title);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerItemHolder) convertView.getTag();
        }

        final Album album = getItem(position);
        // The cover path is read as a local file path, and Glide loads it asynchronously into the
        // row's image view.
        File file = new File(album.getCoverPath());
        Glide.with(getContext()).load(file).into(holder.coverImage);

        holder.titleView.setText(album.getTitle());
        return convertView;
    }

    private class SpinnerItemHolder {
        ImageView coverImage;
        TextView titleView;
    }
}

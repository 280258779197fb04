package com.garviria.android.piccollage.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garviria.android.piccollage.model.gson.WebPhoto;

/**
 * A row of a collage feed, bound to the photo at its position (null for a header).
 */
public abstract class CollageViewHolder extends RecyclerView.ViewHolder {

    public CollageViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(WebPhoto photo);
}

/*
 * Binds a photobox row by loading the entry's thumbnail URL into the banner image with Glide,
 * showing a placeholder until the image arrives.
 */
package com.garviria.android.piccollage.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garviria.android.picard.R;
import com.garviria.android.piccollage.model.gson.WebPhoto;

/**
 * A photobox row: the entry's image in the banner layout.
 */
public class PhotoboxViewHolder extends CollageViewHolder {

    private final Context context;
    private final ImageView bannerView;

    public PhotoboxViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // The layout is expected to contain an ImageView with the promotion_banner id, which every
        // bind draws into.
        bannerView = (ImageView) itemView.findViewById(R.id.promotion_banner);
    }

    @Override
    public void bind(WebPhoto photo) {
        Glide.with(context)
                .load(photo.getThumbnailImageUrl())
                .placeholder(R.drawable.im_empty_post)
                .into(bannerView);
    }
}

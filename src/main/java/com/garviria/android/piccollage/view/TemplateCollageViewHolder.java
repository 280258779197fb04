/*
 * Binds a collage row by loading the photo's thumbnail URL with Glide and, when the layout has a
 * like-count view, showing the like number formatted by NumberUtils. NativeAdFactory reuses this
 * holder for ad rows with an ad layout.
 */
package com.garviria.android.piccollage.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garviria.android.picard.R;
import com.garviria.android.piccollage.model.gson.WebPhoto;
import com.garviria.android.utils.NumberUtils;

/**
 * A collage row: the collage's thumbnail and, where the layout has it, its like count.
 */
public class TemplateCollageViewHolder extends CollageViewHolder {

    private final Context context;
    private final ImageView thumbnailView;
    private final TextView likeCountView;

    public TemplateCollageViewHolder(Context context, View itemView, String sourceTag) {
        super(itemView);
        this.context = context;
        thumbnailView = (ImageView) itemView.findViewById(R.id.collage_thumbnail);
        likeCountView = (TextView) itemView.findViewById(R.id.textview_like_number);
    }

    @Override
    public void bind(WebPhoto photo) {
        Glide.with(context)
                .load(photo.getThumbnailImageUrl())
                .placeholder(R.drawable.im_empty_post)
                .into(thumbnailView);
        // findViewById gives null when the layout has no like-count view, so layouts without one
        // skip the count.
        if (likeCountView != null) {
            likeCountView.setText(NumberUtils.formatCount(photo.getLikeNum()));
        }
    }
}

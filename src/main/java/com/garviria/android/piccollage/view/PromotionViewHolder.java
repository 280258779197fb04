/*
 * Binds the promotion header by loading the promotion's image URL into its banner with Glide, with
 * a placeholder until it loads. The promotion is fixed at construction, so showing another one
 * takes a new holder.
 */
package com.garviria.android.piccollage.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garviria.android.picard.R;
import com.garviria.android.piccollage.model.gson.WebPhoto;
import com.garviria.android.piccollage.model.gson.WebPromotionData;

/**
 * The promotion header: shows the promotion's banner image. The header has no photo.
 */
public class PromotionViewHolder extends CollageViewHolder {

    private final Context context;
    private final WebPromotionData promotion;
    private final ImageView bannerView;

    public PromotionViewHolder(Context context, View itemView, WebPromotionData promotion) {
        super(itemView);
        this.context = context;
        this.promotion = promotion;
        bannerView = (ImageView) itemView.findViewById(R.id.promotion_banner);
    }

    @Override
    public void bind(WebPhoto photo) {
        // The photo argument is not read, since the header has no photo and may be bound with
        // null.
        Glide.with(context)
                .load(promotion.getImageUrl())
                .placeholder(R.drawable.im_empty_post)
                .into(bannerView);
    }
}

/*
 * Feeds collage items to a RecyclerView grid whose column count comes from a resource. View type 2
 * is inflated from the template item layout with a square thumbnail area, and every other type
 * uses the parent adapter's holder.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.model.gson.CBCollagesResponse;
import com.garviria.android.piccollage.view.CollageViewHolder;
import com.garviria.android.piccollage.view.TemplateCollageViewHolder;

public class CollageTemplateFeedAdapter extends CollageFeedAdapter {
    public CollageTemplateFeedAdapter(Context context, CBCollagesResponse feed) {
        // The column count is read from the web_collages_grid_column_number integer resource.
        super(context, feed, R.layout.collage_feed_item_style_template, context.getResources().getInteger(R.integer.web_collages_grid_column_number));
    }

    /**
     * Every holder comes from createCollageViewHolder below, so the type 2 branch there takes
     * effect.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCollageViewHolder(parent, viewType);
    }

    @Override
    public CollageViewHolder createCollageViewHolder(ViewGroup parent, int viewType) {
        CollageViewHolder holder;
        switch (viewType) {
            // view type 2 is inflated from the template item layout
            case 2:
                View itemView = inflater.inflate(layoutResId, parent, false);
                itemView.setLayoutParams(itemLayoutParams);
                View collageContainer = itemView.findViewById(R.id.collage_container);
                View thumbnailView = itemView.findViewById(R.id.collage_thumbnail);
                ViewGroup.LayoutParams thumbnailParams = thumbnailView.getLayoutParams();
                // Inside this case viewType is always 2, so the height is itemWidth, which makes
                // the thumbnail area as tall as the item is wide.
                thumbnailParams.height = viewType == 2 ? itemWidth : itemHeight;
                // The thumbnail's LayoutParams object is set on the container, so the container
                // takes the height set just above.
                collageContainer.setLayoutParams(thumbnailParams);
                holder = new TemplateCollageViewHolder(context, itemView, sourceTag);
                break;
            default:
                holder = super.createCollageViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

}

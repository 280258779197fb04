/*
 * Shows a grid of photo thumbnails for FbPhotoListActivity and asks it for more pages. Once 25 or
 * more photos are held and a query is set, getCount adds one extra last cell, the shared progress
 * view; binding that cell calls activity.loadPhotos(query) to fetch the next page. Thumbnails load
 * through Glide with check marks read from PhotoSelectionManager, and pauseLoading, resumeLoading
 * and destroyLoading let the caller drive the Glide requests from its lifecycle.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garviria.android.picard.R;
import com.garviria.android.piccollage.activities.FbPhotoListActivity;
import com.garviria.android.piccollage.controller.selection.PhotoSelectionManager;
import com.garviria.android.piccollage.model.PhotoInfo;
import com.garviria.android.piccollage.view.CheckableImageView;
import com.garviria.android.utils.AppUtils;

import java.util.ArrayList;

public class PhotoGridAdapter extends ArrayAdapter<PhotoInfo> {
    // For the progressView related
    private LinearLayout progressView;
    private FbPhotoListActivity activity;
    /**
     * A non-empty query means more pages can be requested; clear() resets it to null.
     */
    private String query;

    private final RequestManager imageLoader;

    public PhotoGridAdapter(Context context, FbPhotoListActivity activity) {
        super(context, 0, new ArrayList<PhotoInfo>());
        this.activity = activity;

        int column = getContext().getResources().getInteger(R.integer.adder_fragment_gridview_column_num);

        float horizontalSpacing = getContext().getResources().getDimension(R.dimen.adder_fragment_gridview_vertical_spacing);
        int horizontalSpacingInt = Math.round((column - 1) * horizontalSpacing);
        // Screen width minus the gaps, split evenly: 3 columns with 4.0 px spacing give a gap of
        // round(2 * 4.0) = 8, so a 1080 px screen yields (1080 - 8) / 3 = 357.
        int widthOnEachColumn = (AppUtils.getScreenWidth() - horizontalSpacingInt) / column;

        progressView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.grid_item_progress, null);

        // Height equals the column width, so the progress cell is as tall as one column is wide.
        progressView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                widthOnEachColumn));

        progressView.setPadding(0, 0, 0, 0);
        progressView.setGravity(Gravity.CENTER);
        progressView.setVisibility(View.VISIBLE);

        imageLoader = Glide.with(context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        if (isLoadMoreItem(position)) {
            boolean hasMorePhoto = !TextUtils.isEmpty(query);
            if (hasMorePhoto) {
                progressView.setVisibility(View.VISIBLE);
                // This runs each time the last cell is bound, so scrolling it into view again asks
                // for the next page again.
                activity.loadPhotos(query);
            } else {
                progressView.setVisibility(View.GONE);
            }
            return progressView;
        } else {

            final CheckableImageView imageView;
            // A recycled view may be the progress view rather than an image view, so only
            // CheckableImageView instances are reused.
            if (convertView == null || !(convertView instanceof CheckableImageView)) {
                imageView = (CheckableImageView) LayoutInflater.from(getContext()).inflate(R.layout.grid_item_photo, parent, false);
            } else {
                imageView = (CheckableImageView) convertView;
            }

            final PhotoInfo photo = getItem(position);

            // Centered while loading, switched to center crop once the image is ready.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setCheckable(false);
            imageView.setChecked(PhotoSelectionManager.getInstance().isSelected(photo));

            imageLoader
                    .load(photo.getThumbnailUrl())
                    .placeholder(R.drawable.im_adder_downloading_dark)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String url, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    })
                    .into(imageView);
            return imageView;
        }
    }

    public void setQuery(String query){
        this.query = query;
    }

    private boolean hasMorePages() {
        // 24 photos give no extra cell; 25 photos with a query give a count of 26, and position 25
        // is the load-more cell.
        return super.getCount() >= 25 && !TextUtils.isEmpty(query);
    }

    public boolean isLoadMoreItem(int position) {
        return hasMorePages() && (position == (getCount() - 1));
    }

    @Override
    public int getCount() {
        return hasMorePages() ?
                super.getCount() + 1: super.getCount();
    }

    @Override
    public void clear() {
        // Clearing the query first removes the load-more cell from the count.
        query = null;
        super.clear();
    }

    public void resumeLoading() {
        imageLoader.resumeRequests();
    }

    public void pauseLoading() {
        imageLoader.pauseRequests();
    }

    public void destroyLoading() {
        // Cancels and clears this manager's requests; meant for when the owner is being destroyed.
        imageLoader.onDestroy();
    }
}

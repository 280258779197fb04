/*
 * Shows web photos as a grid of checkable thumbnails and routes selection through a
 * PhotoSelectionListener. Glide loads each thumbnail center-cropped and, once ready, stores the
 * image size on the WebPhoto; taps are ignored until then. Check marks are read from the listener
 * on every bind and after each accepted tap, and setPhotos replaces the list and refreshes the
 * grid.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garviria.android.picard.R;
import com.garviria.android.piccollage.activities.PhotoSelectionListener;
import com.garviria.android.piccollage.model.gson.WebPhoto;
import com.garviria.android.piccollage.view.CheckableImageView;

import java.util.ArrayList;
import java.util.List;

public class WebPhotoAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final PhotoSelectionListener listener;
    /**
     * The adapter's own list; setPhotos copies into it, so later changes to the caller's list do
     * not show here.
     */
    private final List<WebPhoto> photos = new ArrayList<WebPhoto>();
    private final RequestManager imageLoader;

    public WebPhotoAdapter(Context context, PhotoSelectionListener listener) {
        this.context = context;
        this.listener = listener;
        imageLoader = Glide.with(context);
    }

    private Context getContext() {
        return context;
    }

    /**
     * Throws for a position outside the list.
     */
    private WebPhoto getPhoto(int position) {
        return photos.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(getContext()).inflate(R.layout.grid_item_photo, parent, false);

        return new WebPhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final WebPhoto photo = getPhoto(position);
        String url = photo.getThumbnailImageUrl();

        final CheckableImageView imageView = (CheckableImageView) holder.itemView;

        // Each bind starts a new request into the same view, so a recycled view ends up showing
        // this photo rather than the one it held before.
        imageLoader
                .load(url)
                .centerCrop()
                .placeholder(R.drawable.im_adder_downloading_dark)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String url, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        // A failed load still gets center crop; no size is recorded, so taps stay
                        // ignored unless a size was set earlier.
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String url, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // These sizes unblock the click handler below.
                        photo.setWidth(resource.getIntrinsicWidth());
                        photo.setHeight(resource.getIntrinsicHeight());
                        return false;
                    }
                }).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wait for resource ready
                if (photo.getWidth() <= 0 || photo.getHeight() <= 0) {
                    return;
                }
                // The view does not toggle itself: after canSelect accepts the tap, the check mark
                // is re-read from isSelected.
                if (listener != null && listener.canSelect(photo)) {
                    imageView.setChecked(listener.isSelected(getPhoto(position)));
                }
            }
        });
        // Without a listener every item shows unchecked and taps do nothing.
        imageView.setChecked(listener != null && listener.isSelected(getPhoto(position)));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public void setPhotos(List<WebPhoto> photos) {
        this.photos.clear();
        // photos must not be null; the old contents are dropped before the new ones are added.
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }


    static class WebPhotoViewHolder extends RecyclerView.ViewHolder {
        public WebPhotoViewHolder(View itemView) {
            super(itemView);
        }
    }
}

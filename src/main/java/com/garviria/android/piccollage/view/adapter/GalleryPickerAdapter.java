/*
 * Shows photos from a media cursor as a grid of checkable images and lets the user pick them. Each
 * position's PhotoInfo is read from the cursor once and cached in photos; selection lives in the
 * shared PhotoSelectionManager, and any observed change rebinds the grid so check marks follow it.
 * swapCursor must run before items show, releaseCursor pauses Glide and closes the cursor, and
 * resumeLoading restarts the paused requests.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garviria.android.picard.R;
import com.garviria.android.piccollage.controller.selection.PhotoSelectionManager;
import com.garviria.android.piccollage.lib.image.ImageFileType;
import com.garviria.android.piccollage.model.PhotoInfo;
import com.garviria.android.piccollage.logging.ErrorReporter;
import com.garviria.android.piccollage.utils.PhotoInfoReader;
import com.garviria.android.piccollage.view.CheckableImageView;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class GalleryPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Observer {


    protected final RequestManager glideManager;
    private final PhotoSelectionManager selectionManager;
    private final Context context;

    /**
     * Owned by the adapter once passed in: swapCursor and releaseCursor close it.
     */
    protected Cursor cursor;
    /**
     * Cache of PhotoInfo keyed by adapter position, valid only for the current cursor.
     */
    protected SparseArray<PhotoInfo> photos;

    public GalleryPickerAdapter(Context context) {
        super();
        glideManager = Glide.with(context);
        selectionManager = PhotoSelectionManager.getInstance();
        this.context = context;
    }

    public void swapCursor(Cursor cursor) {
        if (this.cursor != null && !this.cursor.isClosed()) {
            this.cursor.close();
        }
        this.cursor = cursor;
        // A fresh cache is needed because the old entries describe rows of the old cursor.
        photos = new SparseArray<PhotoInfo>();
        notifyDataSetChanged();
    }

    public void resumeLoading() {
        glideManager.resumeRequests();
    }

    /**
     * Does not notify the view; getItemCount becomes 0 and the photos cache stays until the next
     * swapCursor.
     */
    public void releaseCursor() {
        glideManager.pauseRequests();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        this.cursor = null;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so onCreateViewHolder always builds a
        // PhotoViewHolder.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Loading holders only get a click listener that ignores taps; nothing else is bound.
        if (holder instanceof LoadingViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // do nothing
                }
            });
            return;
        }

        final CheckableImageView itemView = (CheckableImageView) holder.itemView;

        final PhotoInfo photo;
        // photos is keyed by position, so positions may be bound in any order. The count is 0
        // until swapCursor, which also creates photos.
        if (photos.get(position) != null) {
            // Cached entries keep the sizes set by earlier loads, so a rebound photo stays
            // clickable.
            photo = photos.get(position);
        } else {
            cursor.moveToPosition(position);  // this call move cursor. careful with it
            photo = PhotoInfoReader.readPhotoInfo(cursor, false);
            photos.put(position, photo);
        }


        // Built from the photo's stored path and handed to Glide as the load model.
        final File file = new File(ImageFileType.FILE.getFilePath(photo.getPath()));

        // Centered until the image loads, then switched to center crop by onResourceReady; a
        // failed load stays centered.
        itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        itemView.setChecked(selectionManager.isSelected(photo));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wait for resource ready
                if (photo.getWidth() <= 0 || photo.getHeight() <= 0) {
                    return;
                }
                CheckableImageView view = (CheckableImageView) v;
                // Unchecking is always allowed; checking a photo also needs
                // selectionManager.canSelect to agree.
                if (view.isChecked() || selectionManager.canSelect(context)) {
                    view.toggle();
                    if (view.isChecked()) {
                        selectionManager.select(photo);
                    } else {
                        selectionManager.deselect(photo);
                    }
                }
            }
        });
        glideManager.load(file)
                .placeholder(R.drawable.im_empty_post)
                .listener(new RequestListener<File, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                        itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // Stored in the cached PhotoInfo, which unblocks the click handler above
                        // for this photo.
                        photo.setWidth(resource.getIntrinsicWidth());
                        photo.setHeight(resource.getIntrinsicHeight());
                        // A zero or negative size is only reported; the image is still shown.
                        if (resource.getIntrinsicWidth() <= 0 || resource.getIntrinsicHeight() <= 0) {
                            ErrorReporter.report(new IllegalArgumentException("GalleryPickerAdapter::onResourceReady with wrong size : "
                                    + resource.getIntrinsicWidth() + ", " + resource.getIntrinsicHeight()));
                        }
                        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Returning false lets Glide set the drawable on the view itself.
                        return false;
                    }
                }).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        // A null or closed cursor gives an empty grid.
        return cursor != null && !cursor.isClosed()?
                cursor.getCount():0;

    }

    @Override
    public void update(Observable observable, Object data) {
        // Rebinds everything, since the change is not tied to any one position.
        notifyDataSetChanged();
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        protected LoadingViewHolder() {
            super(null);
        }

    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public PhotoViewHolder(View itemView) {
            super(itemView);
        }

    }
}

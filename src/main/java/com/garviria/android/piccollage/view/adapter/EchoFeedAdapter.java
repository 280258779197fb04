/*
 * Shows a grid whose position 0 is always a create-echo header, followed by the held photos. Photo
 * i therefore sits at adapter position i + 1, and getItemCount is one more than the photo count.
 * Cell width and height are computed once from the screen size and a column count resource; the
 * header gets both, photo cells only the height. Binding sets click listeners that report the
 * header or a photo index and loads avatar and thumbnail with Glide. Tapping an avatar opens the
 * creator's profile through PathRouteService. addPhotos skips duplicates but sends no refresh,
 * while clearPhotos does.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.bumptech.glide.Glide;
import com.garviria.android.picard.R;
import com.garviria.android.piccollage.helpers.PathRouteService;
import com.garviria.android.piccollage.model.gson.PicUser;
import com.garviria.android.piccollage.model.gson.WebPhoto;
import com.garviria.android.utils.AppUtils;
import com.garviria.android.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EchoFeedAdapter extends RecyclerView.Adapter {

    private final Context context;
    protected final LayoutInflater inflater;

    private int itemHeight;
    private int columnWidth;
    private EchoListener listener;

    /**
     * Synchronized wrapper. addPhotos compares entries with equals to reject duplicates.
     */
    private List<WebPhoto> photos = Collections.synchronizedList(new ArrayList<WebPhoto>());

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((EchoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEchoViewHolder(parent, viewType);
    }

    public EchoFeedAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.computeSize();
    }

    private Context getContext() {
        return this.context;
    }

    /**
     * For a 1080x1920 screen, 3 columns and a 16 px margin: columnWidth = (1080 - 16 * 4) / 3 =
     * 338, and itemHeight = 1920 * 338 / 1080 = 600 by integer division, so cells keep the
     * screen's aspect ratio.
     */
    protected void computeSize() {
        Point size = AppUtils.getScreenSize();
        int screenWidth = size.x;
        int screenHeight = size.y;

        int columns = getContext().getResources().getInteger(R.integer.echoes_collage_grid_column_number);
        int margin =
                getContext().getResources().getDimensionPixelSize(R.dimen.collage_item_container_margin);

        this.columnWidth = (screenWidth - margin * (columns + 1)) / columns;
        this.itemHeight = screenHeight * columnWidth / screenWidth;
    }

    public EchoViewHolder createEchoViewHolder(ViewGroup parent, int viewType) {
        final EchoViewHolder viewHolder;
        // Type 100 marks the header; every other position uses RecyclerView's default type.
        if (viewType == 100) { // create echo header
            final View headerView = inflater.inflate(R.layout.list_item_create_echo, parent, false);
            // The header is fixed to exactly one grid cell, columnWidth by itemHeight.
            headerView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, itemHeight));
            viewHolder = new EchoViewHolder(headerView, true);

        } else {
            final View itemView = inflater.inflate(R.layout.collage_feed_item_style_less_no_resp, parent, false);
            // Inflating with a parent gives the root the parent's layout params, so they are
            // non-null here. Photo cells keep the layout's width and take only the computed
            // height.
            final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = itemHeight;
            itemView.setLayoutParams(layoutParams);
            viewHolder = new EchoViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 100 : super.getItemViewType(position);
    }

    public void bindViewHolder(final EchoViewHolder holder, final int position) {
        if (position == 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeaderClicked();
                    }
                }
            });
        } else {
            // Skips past the header: adapter position 1 reads photo 0.
            final WebPhoto photo = this.photos.get(position - 1);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the photo index captured at bind time, not the adapter position.
                        listener.onPhotoClicked(position - 1);
                    }
                }
            });
            holder.bindLikeCount(photo.getLikeNum());

            final String url = photo.getUser().getProfileImageUrl();
            // The default profile picture shows while loading and whenever loading fails.
            Glide.with(getContext())
                    .load(url)
                    .placeholder(R.drawable.im_default_profilepic)
                    .error(R.drawable.im_default_profilepic)
                    .into(holder.avatarView);

            // Builds the user's route path and resolves it to an Intent asynchronously. The
            // activity starts on the UI thread, and only if that task succeeds, using the
            // adapter's context rather than the tapped view's.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Context ctx = v.getContext();
                    if (ctx == null) return;
                    if (photo != null) {
                        final PicUser user = photo.getUser();
                        if (user == null) return;
                        final Bundle args = new Bundle();
                        args.putParcelable("user", user);
                        final String action = PathRouteService.buildUserPath(user);
                        PathRouteService.createIntent(ctx, action, args)
                                .onSuccess(new Continuation<Intent, Void>() {
                                    @Override
                                    public Void then(Task<Intent> task) throws Exception {
                                        getContext().startActivity(task.getResult());
                                        return null;
                                    }
                                }, Task.UI_THREAD_EXECUTOR);
                    }
                }
            });

            // The placeholder shows while loading; the fallback shows when the image URL is null.
            Glide.with(getContext())
                    .load(photo.getMediumImageUrl())
                    .placeholder(R.drawable.im_empty_post)
                    .fallback(R.drawable.im_empty_post)
                    .into(holder.thumbnailView);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header, which shows even when there are no photos.
        return photos.size() + 1;
    }

    public int getPhotoCount() {
        return photos.size();
    }

    /**
     * A null list is ignored. Photos not already present are appended in order. No change
     * notification is sent, so the caller has to refresh the adapter afterwards for them to
     * appear.
     */
    public void addPhotos(List<WebPhoto> webPhotos) {
        if (webPhotos == null) return;

        for (WebPhoto photo : webPhotos) {
            if (!photos.contains(photo)) {
                photos.add(photo);
            }
        }
    }

    public void clearPhotos() {
        photos.clear();
        notifyDataSetChanged();
    }

    public void setListener(EchoListener listener) {
        this.listener = listener;
    }

    public interface EchoListener {
        void onPhotoClicked(int index);
        void onHeaderClicked();
    }

    public static class EchoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnailView;

        ImageView avatarView;

        ImageView likeIconView;
        TextView likeCountView;

        public EchoViewHolder(View itemView) {
            this(itemView, false);
        }

        /**
         * The header layout has none of these child views, so for the header they stay null.
         */
        public EchoViewHolder(View itemView, boolean isEchoButton) {
            super(itemView);
            if (!isEchoButton) {
                avatarView = (ImageView) itemView.findViewById(R.id.creator_avatar);
                thumbnailView = (ImageView) itemView.findViewById(R.id.collage_thumbnail);

                likeIconView = (ImageView) itemView.findViewById(R.id.ic_like_number);
                likeCountView = (TextView) itemView.findViewById(R.id.textview_like_number);
            }
        }

        /**
         * The icon and count are hidden for a count of zero or less. The text is still set every
         * time, so a recycled row never keeps an old number.
         */
        private void bindLikeCount(int likeCount) {
            boolean likeCountVisible = likeCount > 0;
            if (likeIconView != null) {
                likeIconView.setVisibility(likeCountVisible ? View.VISIBLE : View.GONE);
            }
            if (likeCountView != null) {
                likeCountView.setText(NumberUtils.formatCount(likeCount));
                likeCountView.setVisibility(likeCountVisible ? View.VISIBLE : View.GONE);
            }
        }
    }
}

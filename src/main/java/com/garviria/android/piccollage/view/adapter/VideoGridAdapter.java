/*
 * Holds, in arrival order, only the videos the filter accepts, and shows each one's title in a
 * grid cell. setVideos clears the list and then goes through addVideos, so both paths filter the
 * same way; addVideos alone does not notify, so a caller appending a page must notify the adapter
 * itself. A tap hands the listener the video at the holder's current position.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.controller.YoutubeSearchPanel;
import com.garviria.android.piccollage.model.gson.CBYoutubeData;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of videos, keeping only those the filter accepts. A tap on a video goes to the listener.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.ViewHolder> {

    private final Context context;
    /**
     * A null filter accepts every video.
     */
    private final YoutubeSearchPanel.VideoFilter filter;
    private final List<CBYoutubeData> videos = new ArrayList<>();
    /**
     * May be null or set after items are shown; a click with no listener is dropped.
     */
    private YoutubeSearchPanel.SearchListener listener;

    public VideoGridAdapter(Context context, YoutubeSearchPanel.VideoFilter filter) {
        this.context = context;
        this.filter = filter;
    }

    public void setListener(YoutubeSearchPanel.SearchListener listener) {
        this.listener = listener;
    }

    /** Replaces the videos and refreshes the grid. */
    public void setVideos(List<CBYoutubeData> videos) {
        this.videos.clear();
        addVideos(videos);
        notifyDataSetChanged();
    }

    /** Appends the videos; the caller refreshes the grid. */
    public void addVideos(List<CBYoutubeData> videos) {
        // e.g. a page of 10 videos of which the filter rejects 3 adds 7, so positions count only
        // accepted videos.
        for (CBYoutubeData video : videos) {
            if (filter == null || filter.accept(video)) {
                this.videos.add(video);
            }
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.grid_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(videos.get(position).getTitle());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            // The inflated item's root must itself be a TextView, as this cast assumes.
            title = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the video matches the holder's
                    // current place; NO_POSITION, given while the data is changing, drops the
                    // click instead of indexing the list.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onVideoClicked(videos.get(position));
                    }
                }
            });
        }
    }
}

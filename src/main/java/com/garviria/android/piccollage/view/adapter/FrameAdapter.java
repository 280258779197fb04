/*
 * Shows collage frame choices in a RecyclerView and tracks one selected position. Each bind sizes
 * the FrameView to the current frame aspect ratio, draws the frame's path at frameWidth by
 * frameHeight and checks it if it is the selected one; a tap records the position, rebinds every
 * item and tells the listener. updateFrames rebuilds frames for a new collage size while leaving
 * the selected entry in place.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.model.Collage;
import com.garviria.android.piccollage.model.CollageFrame;
import com.garviria.android.piccollage.model.CollageFrameUtils;
import com.garviria.android.piccollage.view.FrameView;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List<CollageFrame> frames;

    /**
     * Desired frame size.
     */
    private int frameWidth;
    /**
     * Both start from dimension resources and change only through setFrameSize.
     */
    private int frameHeight;

    /**
     * -1 means nothing is selected, so no item starts checked.
     */
    private int selectedPosition = -1;
    private final OnFrameSelectedListener listener;

    public FrameAdapter(Context context,
                        List<CollageFrame> frames,
                        OnFrameSelectedListener listener) {
        this.context = context;
        frameWidth = context.getResources().getDimensionPixelSize(R.dimen.frame_item_width);
        frameHeight = context.getResources().getDimensionPixelSize(R.dimen.frame_item_height);

        this.frames = frames;
        this.listener = listener;
    }

    /**
     * Set the frame size and refresh the list when it changes.
     *
     * @param width  intended width for the frame drawable
     * @param height intended height for the frame drawable
     */
    public void setFrameSize(int width, int height) {
        // Refreshes only on a real change, avoiding a full rebind for repeated equal sizes.
        if (width != frameWidth || height != frameHeight) {
            frameWidth = width;
            frameHeight = height;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.list_item_frame, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FrameView frameView = (FrameView) holder.itemView.findViewById(R.id.image_frame);
        // Height over width: a 100 by 150 frame gives 1.5; the layout is redone only when this
        // differs from the view's current ratio.
        float ratio = ((float) frameHeight) / frameWidth;
        if (ratio != frameView.getAspectRatio()) {
            frameView.setAspectRatio(ratio);
            frameView.requestLayout();
        }

        final CollageFrame frame = frames.get(position);
        frameView.setFrame(frame.getPath(), frameWidth, frameHeight);
        frameView.setChecked(selectedPosition == position);

        // handle frame selection
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; the full refresh is needed so the
                // previously checked item is redrawn unchecked.
                selectedPosition = position;
                notifyDataSetChanged();
                // listener may be null, in which case only the check mark moves.
                if (listener != null) {
                    listener.onFrameSelected(frame);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    /**
     * Replaces the frames in the adapter, except the selected one, with frames created
     * for the given collage's dimension.
     *
     * @param collage collage with new dimension
     */
    public void updateFrames(Collage collage) {
        // The list is updated in place, index by index: with 5 frames, selected position 2 and 5
        // new frames, indices 0, 1, 3 and 4 are replaced. Indices past the end of newList keep
        // their old frames, and extra new frames are dropped.
        List<CollageFrame> newList = CollageFrameUtils.createFrames(collage.getWidth(), collage.getHeight());
        for (int i = 0; i < frames.size(); i++) {
            if (i != selectedPosition && i < newList.size()) {
                frames.set(i, newList.get(i));
            }
        }

        notifyDataSetChanged();
    }

    static class FrameViewHolder extends RecyclerView.ViewHolder {
        public FrameViewHolder(View itemView) {
            super(itemView);
        }


    }

    public interface OnFrameSelectedListener {
        void onFrameSelected(CollageFrame frame);
    }
}

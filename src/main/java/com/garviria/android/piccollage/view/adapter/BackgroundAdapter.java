/*
 * Lists backgrounds in a RecyclerView, choosing a row layout for each kind of background and
 * routing clicks to a BackgroundListener. getItemViewType maps each background's runtime class to
 * a type constant. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder binds by the holder's class. The adapter keeps its own list, replaced wholesale
 * by setBackgrounds, and a selectedPosition that color rows read to draw their checked state. The
 * two select methods only update that index and issue no refresh themselves.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garviria.android.picard.R;
import com.garviria.android.piccollage.lib.image.ImageLoader;
import com.garviria.android.piccollage.logging.ErrorReporter;
import com.garviria.android.piccollage.model.PurchasableStickerBundle;
import com.garviria.android.piccollage.model.gson.ActionableBackground;
import com.garviria.android.piccollage.model.gson.DownloadedBackground;
import com.garviria.android.piccollage.model.gson.IBackground;
import com.garviria.android.piccollage.model.gson.PurchasableBackground;
import com.garviria.android.piccollage.view.CheckableCircleView;
import com.garviria.android.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; only their distinctness matters. The photo type has no case of its own in
     * onCreateViewHolder, so downloaded backgrounds get the plain-color layout and holder through
     * its default branch.
     */
    private static final int ITEM_TYPE_PHOTO_BG = 300;
    private static final int ITEM_TYPE_PURCHASABLE = 200;
    private static final int ITEM_TYPE_ACTIONABLE = 100;
    private static final int ITEM_TYPE_PLAIN_COLOR = 400;

    private final Context context;
    private final BackgroundListener listener;
    private final List<IBackground> backgrounds = new ArrayList<>();
    /**
     * -1 matches no bind position, so no row is drawn checked until a select method finds a match.
     */
    private int selectedPosition = -1;

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * are not seen until setBackgrounds is called.
     */
    public BackgroundAdapter(Context context, List<IBackground> backgrounds, BackgroundListener listener) {
        this.context = context;
        this.backgrounds.addAll(backgrounds);
        this.listener = listener;
    }

    /**
     * Replaces every entry and redraws all rows. selectedPosition is kept as is, so it now indexes
     * into the new list.
     */
    public void setBackgrounds(List<IBackground> backgrounds) {
        this.backgrounds.clear();
        this.backgrounds.addAll(backgrounds);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final RecyclerView.ViewHolder viewHolder;
        // Each case pairs a layout with the holder class that onBindViewHolder tests for. The
        // holders receive their colors here, resolved once per holder rather than once per bind.
        switch (viewType) {
            case ITEM_TYPE_PURCHASABLE:
                final View iapView = inflater.inflate(R.layout.list_item_iap_background, parent, false);
                viewHolder = new IapBackgroundViewHolder(iapView);
                break;
            case ITEM_TYPE_ACTIONABLE:
                final View actionableView = inflater.inflate(R.layout.list_item_background_search, parent, false);
                int circleColor = context.getResources().getColor(R.color.frame_background_color);
                viewHolder = new ActionableViewHolder(actionableView, circleColor);
                break;
            case ITEM_TYPE_PLAIN_COLOR:
            default:
                final View backgroundView = inflater.inflate(R.layout.list_item_background, parent, false);
                int backgroundColor = context.getResources().getColor(R.color.dark_gray_solid);
                int accentColor = context.getResources().getColor(R.color.bluegreen_solid);
                viewHolder = new ColorBackgroundViewHolder(backgroundView, backgroundColor, accentColor);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final IBackground background = backgrounds.get(position);

        // The holder class stands for the view type chosen in getItemViewType, so an actionable
        // holder always comes from an ActionableBackground and the cast below matches.
        if (holder instanceof ActionableViewHolder) {
            final ActionableViewHolder actionableViewHolder = (ActionableViewHolder) holder;
            ActionableBackground actionable = (ActionableBackground) background;
            actionableViewHolder.bindIcon(actionable.getIconId());
        } else if (holder instanceof ColorBackgroundViewHolder) {
            // Loading failures stay inside this branch, so the click listener below is still set.
            // A bad thumbnail path is reported together with that path, an out-of-memory error
            // shows a short toast instead of a report, and an IOException is reported as is.
            try {
                final ColorBackgroundViewHolder colorViewHolder = (ColorBackgroundViewHolder) holder;
                final CheckableCircleView circleView = (CheckableCircleView) colorViewHolder.itemView.findViewById(R.id.background_image);
                // Holders are recycled, so the checked state is set on every bind: true only for
                // the row at selectedPosition.
                circleView.setChecked(position == selectedPosition);
                ImageLoader.from(background.getThumbnailPath()).into(circleView);
            } catch (final IllegalArgumentException e) {
                ErrorReporter.report(new IllegalArgumentException("Can not create ImageLoader from uri [" + background.getThumbnailPath() + "]"));
            } catch (final OutOfMemoryError e) {
                // prompt message to user
                AppUtils.showToast(context, R.string.memory_exhausted, Toast.LENGTH_SHORT);
            } catch (final IOException e) {
                ErrorReporter.report(e);
            }
        } else if (holder instanceof IapBackgroundViewHolder) {
            // Purchasable rows load their thumbnail through Glide instead of ImageLoader.
            final ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.background_image);
            Glide.with(context)
                    .load(background.getThumbnailPath())
                    .into(imageView);
        }

        // set click listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A new listener is set on each bind, so it captures this row's background.
                // Actionable entries dispatch by action type: 1 and 2 call their own callbacks,
                // and any other type does nothing. Purchasable entries pass their purchase info.
                // Every other entry, downloaded ones included, is reported as a plain selection.
                // Nothing happens when no listener was given.
                if (listener != null) {
                    if (background instanceof ActionableBackground) {
                        final ActionableBackground actionable = (ActionableBackground) background;
                        switch (actionable.getActionType()) {
                            case 1:
                                listener.onActionOneClicked();
                                break;
                            case 2:
                                listener.onActionTwoClicked();
                                break;
                        }
                    } else if (background instanceof PurchasableBackground) {
                        final PurchasableBackground purchasable = (PurchasableBackground) background;
                        listener.onPurchasableClicked(purchasable.getPurchaseInfo());
                    } else {
                        listener.onBackgroundClicked(background);
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(final int position) {
        // The checks run in this order, and the first match wins. Any other background, a null
        // entry included, becomes a plain-color row.
        final IBackground background = backgrounds.get(position);
        final int viewType;
        if (background instanceof ActionableBackground) {
            viewType = ITEM_TYPE_ACTIONABLE;
        } else if (background instanceof DownloadedBackground) {
            viewType = ITEM_TYPE_PHOTO_BG;
        } else if (background instanceof PurchasableBackground) {
            viewType = ITEM_TYPE_PURCHASABLE;
        } else {
            viewType = ITEM_TYPE_PLAIN_COLOR;
        }
        return viewType;
    }

    @Override
    public long getItemId(final int position) {
        // Ids are simply positions, so a row's id changes whenever setBackgrounds reorders the
        // list.
        return position;
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    /**
     * Matching uses equals through contains and indexOf. For a background listed twice the first
     * index wins. An absent background leaves the previous selection in place.
     */
    public void selectBackground(IBackground background) {
        if (backgrounds.contains(background)) {
            selectedPosition = backgrounds.indexOf(background);
        }
    }

    /**
     * A null or empty path leaves the selection unchanged. The loop does not stop at a match, so
     * when several backgrounds share the path the last one is selected. Null entries are skipped.
     */
    public void selectByPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            for (int i = 0, len = backgrounds.size(); i < len; i++) {
                final IBackground background = backgrounds.get(i);
                if (background != null && path.equals(background.getPath())) {
                    selectedPosition = i;
                }
            }
        }
    }

    /**
     * Targets of the click dispatch in onBindViewHolder. The first and second actions correspond
     * to actionable types 1 and 2.
     */
    public interface BackgroundListener {
        void onPurchasableClicked(PurchasableStickerBundle purchaseInfo);
        void onBackgroundClicked(IBackground background);
        void onActionOneClicked();
        void onActionTwoClicked();
    }

    /**
     * Shows an action row as its icon over a circle filled with the color given at creation.
     */
    public static class ActionableViewHolder extends RecyclerView.ViewHolder {

        private int circleColor;

        public ActionableViewHolder(View itemView, int circleColor) {
            super(itemView);
            this.circleColor = circleColor;
        }

        public void bindIcon(int iconId) {
            // Every pixel of this 2x2 bitmap is erased to the same circle color, so its size
            // carries no detail; it only supplies a solid fill for the circle view.
            final Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(circleColor);
            final ImageView circleView = (ImageView) itemView.findViewById(R.id.background_circle);
            circleView.setImageBitmap(bitmap);

            final ImageView iconView = (ImageView) itemView.findViewById(R.id.image_actionable);
            iconView.setImageResource(iconId);
        }
    }

    public static class IapBackgroundViewHolder extends RecyclerView.ViewHolder {

        public IapBackgroundViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The circle colors are the same for every row, so they are applied once here. Binding then
     * only changes the checked state and the image.
     */
    public static class ColorBackgroundViewHolder extends RecyclerView.ViewHolder {

        private int backgroundColor;
        private int accentColor;

        public ColorBackgroundViewHolder(View itemView, int backgroundColor, int accentColor) {
            super(itemView);
            this.backgroundColor = backgroundColor;
            this.accentColor = accentColor;
            CheckableCircleView circleView = (CheckableCircleView) itemView.findViewById(R.id.background_image);
            circleView.setColors(backgroundColor, accentColor);
        }
    }
}

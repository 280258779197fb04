/*
 * Feeds a grid of collages from a CBCollagesResponse, optionally preceded by a promotion header at
 * position 0. While a promotion is set, each later adapter position maps to photo index position -
 * 1. getItemCount, getPhoto, bindViewHolder and isHeaderPosition all apply that same shift.
 * getItemViewType sorts rows into header, native ad, photobox, square or plain collage, and
 * createCollageViewHolder builds the matching holder. Collage containers are sized from the screen
 * size and column count, computed once in the constructor. The response can be replaced, appended
 * to, cleared or swapped for a non-empty one, and each change is followed by a full refresh.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.garviria.android.locator.ServiceLocator;
import com.garviria.android.picard.R;
import com.garviria.android.piccollage.lib.ConfigManager;
import com.garviria.android.piccollage.model.gson.CBCollagesResponse;
import com.garviria.android.piccollage.model.gson.NativeAdFactory;
import com.garviria.android.piccollage.model.gson.PhotoboxWebPhoto;
import com.garviria.android.piccollage.model.gson.WebPhoto;
import com.garviria.android.piccollage.model.gson.WebPromotionData;
import com.garviria.android.piccollage.view.CollageViewHolder;
import com.garviria.android.piccollage.view.PhotoboxViewHolder;
import com.garviria.android.piccollage.view.PromotionViewHolder;
import com.garviria.android.piccollage.view.TemplateCollageViewHolder;
import com.garviria.android.utils.AppUtils;

import java.util.Date;
import java.util.List;

public class CollageFeedAdapter extends RecyclerView.Adapter {

    /**
     * Pixel size of each collage container. Both values are fixed at construction and are not
     * recomputed if the screen size changes.
     */
    protected final int itemWidth;
    protected final int itemHeight;
    protected final int layoutResId;

    protected final LayoutInflater inflater;

    /**
     * May stay null; clicks are then ignored.
     */
    protected CollageItemListener listener;

    protected CBCollagesResponse response;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CollageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCollageViewHolder(parent, viewType);
    }

    /**
     * Read only when a template holder is created, so setSourceTag reaches only holders built
     * after it is called.
     */
    protected String sourceTag;
    protected Context context;

    /**
     * One params instance is shared by every created item view: full width, wrapped height.
     */
    protected AbsListView.LayoutParams itemLayoutParams = new AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public CollageFeedAdapter(Context context, CBCollagesResponse response, int layoutResId,
            int columns) {
        this.context = context;

        this.layoutResId = layoutResId;

        this.response = response;

        this.inflater = LayoutInflater.from(context);

        float margin =
                getContext().getResources().getDimension(R.dimen.collage_item_container_margin);
        int screenWidth = AppUtils.getScreenWidth();
        int screenHeight = AppUtils.getScreenHeight();

        // The cast applies to the floored value before dividing, so the division is integer
        // division. For a 1080 px wide screen, a 16 px margin and 2 columns: 1080 - 16 * 3 = 1032,
        // then 1032 / 2 = 516.
        this.itemWidth = (int) Math.floor(screenWidth - margin * (columns + 1)) / columns;
        int actionHeight;
        // Only the "more" layout gets the taller action area; every other layout uses the "less"
        // height.
        if (this.layoutResId == R.layout.collage_feed_item_style_more) {
            actionHeight = Math.round(getContext().getResources()
                    .getDimension(R.dimen.collage_item_style_more_action_container_height));
        } else {
            actionHeight = Math.round(getContext().getResources()
                    .getDimension(R.dimen.collage_item_style_less_action_container_height));
        }
        // The collage area keeps the screen's aspect ratio at itemWidth, plus the action area
        // height. For a 1080x1920 screen and itemWidth 516: 1920 * 516 / 1080 = 917 by integer
        // division, and actionHeight is added to that.
        this.itemHeight = actionHeight + (screenHeight * itemWidth / screenWidth);
    }

    public void setListener(CollageItemListener listener) {
        this.listener = listener;
    }

    protected Context getContext() {
        return this.context;
    }

    public CBCollagesResponse getResponse() {
        return this.response;
    }

    public String getNextPageUrl() {
        return this.response.getNextPageUrl();
    }

    public Date getDownloadedDate() {
        return this.response.getDownloadedDate();
    }

    /**
     * Counts photos only; the header row, when present, is added in getItemCount.
     */
    public int getPhotoCount() {
        return this.response.getPhotos().size();
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Returns null for the header row. With a promotion, every other position shifts back by one,
     * so adapter position 3 reads photo 2.
     */
    protected WebPhoto getPhoto(int position) {
        int photoPosition = position;
        if (hasPromotion()) {
            if (isHeaderPosition(position)) {
                return null;
            } else {
                photoPosition--;
            }
        }
        return this.response.getPhotos().get(photoPosition);
    }

    // 0: promotion header, 3: native ad, 4: photobox, others: collage
    @Override
    public int getItemViewType(final int position) {
        // A null photo falls back to type 1. Types 1 and 2 both reach the default template holder
        // in createCollageViewHolder. Photobox is tested before isAd, so a photobox entry never
        // becomes an ad row.
        final int viewType;
        if (isHeaderPosition(position)) {
            viewType = 0;
        } else {
            final WebPhoto photo = getPhoto(position);
            if (photo == null) {
                viewType = 1;
            } else {
                if (photo instanceof PhotoboxWebPhoto) {
                    viewType = 4;
                } else if (photo.isAd()) {
                    viewType = 3;
                } else if (photo.isSquare()) {
                    viewType = 2;
                } else {
                    viewType = 1;
                }
            }
        }
        return viewType;
    }

    public CollageViewHolder createCollageViewHolder(ViewGroup parent, int viewType) {
        final CollageViewHolder viewHolder;
        switch (viewType) {
            case 3:
                // The native ad provider named in the app config decides which holder
                // NativeAdFactory builds.
                final ConfigManager appConfig = ServiceLocator.get(ConfigManager.class);
                final String provider = appConfig.getConfig().getNativeAdProvider();
                viewHolder = NativeAdFactory.createViewHolder(context, provider, inflater, parent);
                break;
            // Header and photobox holders return early, so they keep the banner layout's own size;
            // only ad and template rows get resized below. The promotion passed to the holder is
            // the one set at creation time.
            case 0:
                final View promotionView = inflater.inflate(R.layout.header_promotion_banner, parent, false);
                viewHolder = new PromotionViewHolder(context, promotionView, promotion);
                return viewHolder; // no need to do anything else
            case 4:
                final View photoboxView = inflater.inflate(R.layout.header_promotion_banner, parent, false);
                viewHolder = new PhotoboxViewHolder(context, photoboxView);
                return viewHolder; // no need to do anything else
            default:
                final View inflate = inflater.inflate(layoutResId, parent, false);
                viewHolder = new TemplateCollageViewHolder(context, inflate, sourceTag);
        }

        // The created view must contain a collage_container child. That child's height is forced
        // to itemHeight so all collage rows match.
        viewHolder.itemView.setLayoutParams(itemLayoutParams);
        final ViewGroup.LayoutParams params = viewHolder.itemView.findViewById(R.id.collage_container)
                .getLayoutParams();
        params.height = itemHeight;
        viewHolder.itemView.findViewById(R.id.collage_container).setLayoutParams(params);

        return viewHolder;
    }

    public void bindViewHolder(final CollageViewHolder holder, final int position) {
        final WebPhoto photo = getPhoto(position);
        final int clickIndex;
        // clickIndex is the photo index rather than the adapter position, so it lines up with the
        // response's photo list. The header gets -1, but its click goes to onPromotionClicked
        // instead.
        if (hasPromotion()) {
            clickIndex = position - 1;
        } else {
            clickIndex = position;
        }
        holder.bind(photo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener == null) return;
                // Native ad holders match none of these branches, so their clicks do nothing here.
                if (holder instanceof TemplateCollageViewHolder) {
                    listener.onItemClicked(v, clickIndex);
                } else if (holder instanceof PromotionViewHolder) {
                    // The promotion field is read at click time, not at bind time.
                    listener.onPromotionClicked(promotion);
                } else if (holder instanceof PhotoboxViewHolder) {
                    // A photobox holder is built only for a PhotoboxWebPhoto, so this cast matches
                    // the bound photo.
                    listener.onPhotoboxClicked((PhotoboxWebPhoto)photo);
                }
            }
        });
    }

    private boolean hasPromotion() {
        return promotion != null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The promotion header takes position 0 ahead of the photos.
        return hasPromotion() ? getPhotoCount() + 1 : getPhotoCount();
    }

    public void setResponse(CBCollagesResponse response) {
        this.response = response;
        // Stamps the new response with the current time, which getDownloadedDate then reports. The
        // adapter's promotion field is not touched.
        this.response.setDownloadedDate(new Date());

        notifyDataSetChanged();
    }

    public void appendResponse(CBCollagesResponse response) {
        // Merges the next page into the current response and copies that page's promotion onto it.
        // The adapter's own promotion field, which drives the header, is separate and stays
        // unchanged.
        this.response.addMoreCollage(response);
        this.response.setPromotion(response.getPromotion());
        notifyDataSetChanged();
    }

    public void clearResponse() {
        // A promotion header, if one is set, still shows after the feed is cleared.
        this.response = new CBCollagesResponse();
        notifyDataSetChanged();
    }

    public void replaceResponse(CBCollagesResponse response) {
        // Null responses and responses without photos are ignored, and the current feed stays.
        // Unlike setResponse, no downloaded date is stamped.
        if (response == null || response.getPhotos() == null) return;

        List<WebPhoto> photos = response.getPhotos();
        if (photos == null || photos.size() == 0) return;

        this.response = response;

        notifyDataSetChanged();
    }

    public interface CollageItemListener {
        void onItemClicked(View v, int position);
        void onPromotionClicked(WebPromotionData promotion);
        void onPhotoboxClicked(PhotoboxWebPhoto photo);
    }

    /**
     * Null means no header row; any non-null value shifts every photo position by one.
     */
    private WebPromotionData promotion;
    public void setPromotion(WebPromotionData promotion) {
        this.promotion = promotion;
        notifyDataSetChanged();
    }

    public boolean isHeaderPosition(int position) {
        return hasPromotion() && position == 0;
    }

    public boolean hasMorePages() {
        // True when the current response names a next page URL that is neither null nor empty.
        return !TextUtils.isEmpty(response.getNextPageUrl());
    }
}

package com.garviria.android.piccollage.model.gson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.view.CollageViewHolder;
import com.garviria.android.piccollage.view.TemplateCollageViewHolder;

/**
 * Stand-in for the native ad services, which are not rebuilt here: whatever the provider, an ad
 * row is a collage row marked as an ad that shows the ad photo's own fields.
 */
public class NativeAdFactory {

    public static CollageViewHolder createViewHolder(Context context, String provider,
            LayoutInflater inflater, ViewGroup parent) {
        return new TemplateCollageViewHolder(context,
                inflater.inflate(R.layout.list_item_native_ad, parent, false), provider);
    }
}

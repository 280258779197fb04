package com.garviria.android.piccollage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * The video search panel's pages: the loading and hint page, the suggestions and the results.
 */
public class SearchWebViewSwitcher extends ViewAnimator {

    public SearchWebViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

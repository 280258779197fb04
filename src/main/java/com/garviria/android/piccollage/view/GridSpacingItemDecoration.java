/*
 * Gives every cell half the spacing on each side, so neighbouring cells end up a full spacing
 * apart and the grid's outer edge gets half.
 */
package com.garviria.android.piccollage.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same spacing between the cells of a grid.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division drops an odd remainder: spacing 5 gives 2 per side and 4 between cells.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}

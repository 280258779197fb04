/*
 * Keeps an ordered list of collage items and paints each bitmap with its draw matrix and alpha, so
 * later items cover earlier ones. addItem repaints, but changes made through the list that
 * getItems returns do not trigger a redraw by themselves.
 */
package com.garviria.android.piccollage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage view: draws its items in order, each with its animation transform and alpha.
 */
public class PhotoProtoView extends View {

    private final List<CollageItem> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public PhotoProtoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<CollageItem> getItems() {
        return items;
    }

    public void addItem(CollageItem item) {
        items.add(item);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (CollageItem item : items) {
            // One paint is shared by all items, so its alpha must be set for each item before
            // drawing it.
            paint.setAlpha(item.getAlpha());
            canvas.drawBitmap(item.getBitmap(), item.getDrawMatrix(), paint);
        }
    }
}

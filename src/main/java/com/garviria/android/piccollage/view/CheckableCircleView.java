/*
 * Draws its image clipped to a circle inset from the view's edge, over a filled disc of the
 * background colour, and when activated adds an accent ring in the margin left outside that
 * circle. setChecked and setColors both invalidate, so the next onDraw shows the change.
 */
package com.garviria.android.piccollage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image cut to a circle on a background colour; the checked one gets a ring in the accent
 * colour. The checked state is kept as the view's activated state.
 */
public class CheckableCircleView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int backgroundColor = Color.DKGRAY;
    private int accentColor = Color.CYAN;

    public CheckableCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        setActivated(checked);
        invalidate();
    }

    public void setColors(int background, int accent) {
        backgroundColor = background;
        accentColor = accent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the shorter side and the ring is an eighth of its radius; e.g. an 80x100
        // view gives radius 40, ring 5, image circle radius 35.
        float radius = Math.min(cx, cy);
        float ring = radius / 8;
        clip.reset();
        clip.addCircle(cx, cy, radius - ring, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawPath(clip, paint);
        // save and restore confine the clip to the image draw, so the ring drawn afterwards is not
        // cut away.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (isActivated()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring);
            paint.setColor(accentColor);
            // A stroke of width ring centred at radius - ring / 2 fills exactly the band from
            // radius - ring to radius, e.g. 35 to 40.
            canvas.drawCircle(cx, cy, radius - ring / 2, paint);
        }
    }
}

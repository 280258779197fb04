/*
 * Parses path data into a Path, stretches its bounds to fill a width x height box, and draws it
 * scaled from that box to the view's width. The view's height comes from the aspect ratio, not
 * from the parent's height spec. setFrame must run before anything is drawn; until then, or while
 * the frame width is not positive, onDraw draws nothing. Activation picks the stroke colour and
 * thickness.
 */
package com.garviria.android.piccollage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.PathParser;
import android.util.AttributeSet;
import android.view.View;

import com.garviria.android.picard.R;

/**
 * Draws a collage frame's slots at the frame size, scaled to the view. Its height follows the
 * aspect ratio (height / width). The checked state is kept as the view's activated state.
 */
public class FrameView extends View {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float aspectRatio = 1;
    private Path frame;
    private int frameWidth;

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(ContextCompat.getColor(context, R.color.frame_background_color));
        line.setStyle(Paint.Style.STROKE);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Only stores the ratio; it takes effect at the next measure pass.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setFrame(String path, int width, int height) {
        frame = PathParser.createPathFromPathData(path);
        RectF bounds = new RectF();
        frame.computeBounds(bounds, true);
        Matrix matrix = new Matrix();
        // FILL scales x and y separately, so the path's bounds land exactly on 0..width and
        // 0..height even when their proportions differ.
        matrix.setRectToRect(bounds, new RectF(0, 0, width, height), Matrix.ScaleToFit.FILL);
        frame.transform(matrix);
        frameWidth = width;
        invalidate();
    }

    public void setChecked(boolean checked) {
        setActivated(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // e.g. a width of 300 with ratio 1.5 measures 300x450; the height spec is not read.
        setMeasuredDimension(width, Math.round(width * aspectRatio));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame == null || frameWidth <= 0) {
            return;
        }
        line.setColor(ContextCompat.getColor(getContext(),
                isActivated() ? R.color.bluegreen_solid : R.color.dark_gray_solid));
        // The stroke is divided by the canvas scale so it stays 4 or 2 px on screen; e.g. frame
        // width 600 in a 300 px view gives scale 0.5 and a stroke of 8 or 4 in frame units.
        float scale = (float) getWidth() / frameWidth;
        line.setStrokeWidth((isActivated() ? 4 : 2) / scale);
        canvas.save();
        canvas.scale(scale, scale);
        canvas.drawPath(frame, fill);
        canvas.drawPath(frame, line);
        canvas.restore();
    }
}

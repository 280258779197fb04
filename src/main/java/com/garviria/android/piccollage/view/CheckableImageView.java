/*
 * A photo cell whose height is forced to its width and whose checked flag is drawn as a frame plus
 * a filled corner dot. setChecked repaints only when the state really changes. toggle is the only
 * method that honours the checkable flag; setChecked applies whatever the flag.
 */
package com.garviria.android.piccollage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.garviria.android.picard.R;

/**
 * A square photo cell that can be checked; a checked cell is framed and marked in its corner.
 * While it is not checkable, toggle() leaves it as it is.
 */
public class CheckableImageView extends ImageView implements Checkable {

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private boolean checkable = true;

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(ContextCompat.getColor(context, R.color.bluegreen_solid));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the cell square whatever height the
        // parent offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        if (checkable) {
            setChecked(!checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            // Sizes follow the width: e.g. 200 px gives border 10, a 20 px stroke centred on the
            // edge so 10 px shows inside, and a dot of radius 20 centred 30 px from the top and
            // right.
            float border = getWidth() / 20f;
            markPaint.setStyle(Paint.Style.STROKE);
            markPaint.setStrokeWidth(border * 2);
            canvas.drawRect(0, 0, getWidth(), getHeight(), markPaint);
            markPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(getWidth() - border * 3, border * 3, border * 2, markPaint);
        }
    }
}

/*
 * Draws a gray full ring, a white arc for the remaining value starting at the top, and the value
 * as text in the centre; the two setters only store the value and post a redraw.
 */
package com.ralvovan.phoneface.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The countdown ring: the arc shows the seconds left out of the maximum, with the number in the
 * middle. It may be set from any thread.
 */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private volatile int maxProgress = 100;
    private volatile int progress;

    public CircleProgressBar(Context context) {
        super(context);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width, at least 4 px, and the oval is inset by it; a 120
        // px view gives a 10 px ring.
        float stroke = Math.max(4, getWidth() / 12f);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        int max = maxProgress > 0 ? maxProgress : 1;
        int left = Math.max(0, Math.min(progress, max));
        // With 3 left of 10 the arc sweeps 108 degrees clockwise from the top; a max of 0 or less
        // counts as 1, and the value is clamped to 0..max.
        canvas.drawArc(oval, -90, 360f * left / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of ascent plus descent centres the digits vertically on the middle.
        canvas.drawText(String.valueOf(left), getWidth() / 2f,
                getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}

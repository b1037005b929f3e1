package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the CircleProgressBar library (com.dinuscxj.progressbar), which no registry serves:
 * a determinate ProgressBar that draws its progress as a ring, a grey track with the done part in
 * orange clockwise from the top. Only what the app uses: inflation from a layout and the inherited
 * setProgress/getProgress.
 */
public class CircleProgressBar extends ProgressBar {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        // The horizontal style is the framework's determinate one, so setProgress takes effect.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.LTGRAY);
        ring.set(track);
        ring.setColor(0xFFFF9800);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float half = ring.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(bounds, 0, 360, false, track);
        // No percentage text is drawn in the middle here, unlike the library's default ring.
        canvas.drawArc(bounds, -90, 360f * getProgress() / getMax(), false, ring);
    }
}

/*
 * Draws a translucent grey full circle as the track and an orange arc over it, both with the same
 * stroke. setProgress clamps its input and redraws only when the stored value changes. The ring
 * starts full at 100.
 */
package com.callenia.plugin.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Countdown ring drawn around the splash skip label: the arc covers progress percent of the circle
 * (100 = full ring, 0 = none), starting at twelve o'clock.
 */
public class ProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 100;

    public ProgressView(Context context) {
        super(context);
        // The stroke is 3 dp converted to pixels; for example, a density of 2 gives a 6 px stroke.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#33000000"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FF6A00"));
    }

    public void setProgress(int progress) {
        // Clamps the input to 0..100, so 150 becomes 100 and -5 becomes 0. An unchanged value
        // skips invalidate().
        int value = Math.max(0, Math.min(100, progress));
        if (value != this.progress) {
            this.progress = value;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke width because the stroke is centred on the path;
        // without the inset, its outer half would be clipped at the view's edges.
        float inset = arcPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, trackPaint);
        // The sweep starts at -90 degrees, which is twelve o'clock. For example, progress 25 gives
        // 360 * 25 / 100, a 90-degree sweep drawn clockwise.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, arcPaint);
    }
}

/*
 * Draws a gauge as a light gray 270° track with a rounded progress arc on top, whose sweep follows
 * a value clamped to 0..100. setCompleteDegree sets the value at once, and
 * setCompleteDegreeWithAddReduce animates to it over 200 ms by calling setCompleteDegree on each
 * frame. onDraw reads the shared completeDegree field.
 */
package com.qb.mon.internal.wifi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 测速表盘：270° 的弧，进度 0~100（超出按 100 画）
 */
public class DownloadLock extends View {
    /**
     * Android arc angles run clockwise from 3 o'clock, so starting at 135° and sweeping 270°
     * leaves a 90° gap centered at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final float MAX = 100f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float completeDegree;
    private ValueAnimator animator;

    public DownloadLock(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 12 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.BLUE);
    }

    public void setCompleteDegree(float degree) {
        // Out-of-range input is clamped, e.g. 130 becomes 100 and -5 becomes 0.
        completeDegree = Math.max(0f, Math.min(MAX, degree));
        invalidate();
    }

    /**
     * 从当前进度动画地升或降到新值
     */
    public void setCompleteDegreeWithAddReduce(float degree) {
        if (animator != null) {
            // Cancelling first keeps two animators from writing completeDegree at the same time.
            animator.cancel();
        }
        // The animation starts from the current value, which may be partway through an earlier
        // animation.
        animator = ValueAnimator.ofFloat(completeDegree, Math.max(0f, Math.min(MAX, degree)));
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setCompleteDegree((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void reset() {
        if (animator != null) {
            // Without the cancel, a running animator would keep overwriting the zero.
            animator.cancel();
        }
        setCompleteDegree(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = trackPaint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke so the stroke stays inside the view, e.g. at
        // density 2 the stroke is 24 px and the inset is 12 px.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // A value of 50 gives a sweep of 270 * 50 / 100 = 135°.
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * completeDegree / MAX, false, progressPaint);
    }
}

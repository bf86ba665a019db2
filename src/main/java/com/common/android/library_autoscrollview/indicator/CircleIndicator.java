/*
 * Custom View sized and drawn from three values given to setPage: page count, current page and
 * scroll offset. Each page gets a cell 4 × radius wide. onMeasure asks for count cells plus
 * padding, one dot high, and onDraw draws a dot per cell then a fill marker at the fractional
 * position current + offset.
 */
package com.common.android.library_autoscrollview.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 页码指示：每页一个圆点，当前页实心；lineStyle 时当前页画成一段短线，随翻页滑动。
 */
public class CircleIndicator extends View
{
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final boolean lineStyle;
    private boolean centered;
    private int count;
    private int current;
    private float offset;

    public CircleIndicator(Context context, boolean lineStyle)
    {
        super(context);
        this.lineStyle = lineStyle;
        // A 3dp radius converted to pixels.
        radius = 3 * context.getResources().getDisplayMetrics().density;
        pagePaint.setColor(0x80FFFFFF);
        pagePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setCentered(boolean centered)
    {
        this.centered = centered;
        invalidate();
    }

    public void setPageColor(int color)
    {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color)
    {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width)
    {
        pagePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setPage(int count, int current, float offset)
    {
        this.count = count;
        this.current = current;
        this.offset = offset;
        // Layout is requested as well as a redraw because the measured width depends on count.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Draws nothing for zero or one page.
        if (count <= 1) return;
        float step = radius * 4;
        // centered places the row in the middle of the view's width; otherwise it starts at the
        // left padding.
        float left = centered ? (getWidth() - count * step) / 2f : getPaddingLeft();
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + step * i + step / 2, cy, radius, pagePaint);
        }
        // Example: radius 9, step 36, current 1, offset 0.5 gives cx = left + 54 + 18 = left + 72,
        // halfway between dots 1 and 2. The modulo keeps the position below count.
        float cx = left + step * ((current + offset) % count) + step / 2;
        if (lineStyle) {
            // The line marker is 4 × radius wide and 2 × radius tall, with corners rounded by
            // radius so the ends are semicircles.
            canvas.drawRoundRect(cx - radius * 2, cy - radius, cx + radius * 2, cy + radius, radius, radius, fillPaint);
        } else {
            canvas.drawCircle(cx, cy, radius, fillPaint);
        }
    }
}

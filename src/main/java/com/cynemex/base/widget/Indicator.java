/*
 * Draws a row of grey dots with one coloured dot marking the current page, and slides that dot
 * smoothly during page scrolls. setCount fixes the number of dots and the measured width.
 * setCurrent jumps to a page, and scrollTo sets a page plus a fractional offset. Each setter
 * invalidates so onDraw recomputes positions from count, current and offset.
 */
package com.cynemex.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器（引导页）：count个圆点，选中点随翻页滑动
 */
public class Indicator extends View {
    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF21B36C;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel sizes from dp: at density 2 the radius is 8 px and the gap 20 px.
     */
    private final float dotRadius;
    private final float dotGap;
    private int count;
    private int current;
    private float offset;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 4 * density;
        dotGap = 10 * density;
    }

    public void setCount(int count) {
        // Negative counts become 0, and current is pulled back onto the last dot, e.g. count 3
        // with current 5 gives current 2. requestLayout is needed because the width depends on
        // count.
        this.count = Math.max(0, count);
        if (current >= this.count) {
            current = Math.max(0, this.count - 1);
        }
        offset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 设置选中的位置
     */
    public void setCurrent(int position) {
        current = position;
        offset = 0;
        invalidate();
    }

    /**
     * 翻页过程中：position为当前页，offset为向下一页滑过的比例(0~1)
     */
    public void scrollTo(int position, float offset) {
        current = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dots plus gaps: count 3 at density 2 gives 3*16 + 2*20 = 88 px plus horizontal padding;
        // resolveSize applies the parent's limits.
        int w = (int) (count * dotRadius * 2 + Math.max(0, count - 1) * dotGap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (dotRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float step = dotRadius * 2 + dotGap;
        float total = count * dotRadius * 2 + (count - 1) * dotGap;
        // Centre of the first dot, with the whole row centred inside the padded width.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + dotRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setColor(COLOR_NORMAL);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, dotRadius, paint);
        }
        // The selected dot sits at a fractional index, e.g. current 1 with offset 0.5 draws at 1.5
        // steps, halfway between the second and third dots. min keeps it on the last dot when
        // scrolling past the end.
        float pos = Math.min(current + offset, count - 1);
        paint.setColor(COLOR_SELECTED);
        canvas.drawCircle(left + pos * step, cy, dotRadius, paint);
    }
}

/*
 * Draws a filled bar one cell wide, where the view width is split into segmentCount cells.
 * setPosition stores a cell index and a fractional progress, then redraws. onDraw eases the
 * progress and slides the bar from that cell toward the next.
 */
package com.elsara.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elsara.driver.R;

/**
 * 自定义指示条
 * 
 */
public class MyIndicatorLine extends View {
    private Paint paint;
    private int color;
    private int segmentCount;

    private int viewWidth;
    private int viewHeight;
    private int cellWidth;

    private int segmentIndex;
    private float progress;

    private float easedScratch;

    private float indicatorX;

    public MyIndicatorLine(Context context) {
        this(context, null);
    }

    public MyIndicatorLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyIndicatorLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.MyIndicatorLine);
        // Index 0 of the styleable is the number of cells (default 3), and index 1 is the bar
        // colour (default the white colour resource).
        segmentCount = types.getInt(0, 3);
        color = types.getColor(1, getResources().getColor(R.color.clr_white));
        types.recycle();

        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        // segmentCount divides the width, so it has to be above zero. Pixels left over from the
        // integer division are never covered by the bar.
        cellWidth = viewWidth / segmentCount;
    }

    public void setPosition(int index, float progress) {
        this.segmentIndex = index;
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With a 300px width and 3 cells, index 1 with progress 0.25 eases to 0.0625 and puts the
        // bar's left edge at x 106.25.
        indicatorX = (segmentIndex + easeProgress(progress)) * cellWidth;
        canvas.drawRect(indicatorX, 0, indicatorX + cellWidth, viewHeight, paint);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private float easeProgress(float progress) {
        // Cubic ease-in-out over 0..1: slow near both ends and fastest around 0.5, which maps to
        // itself. For example, 0.75 maps to 0.9375. easedScratch only holds intermediate results.
        float newProgress = progress;
        if (progress < 0.5f) {
            easedScratch = progress * 2;
            easedScratch = easedScratch * easedScratch * easedScratch;
            easedScratch = easedScratch / 2;

            newProgress = easedScratch;
        } else {
            easedScratch = (1 - progress) * 2;
            easedScratch = easedScratch * easedScratch * easedScratch;
            easedScratch = easedScratch / 2;

            newProgress = 1 - easedScratch;
        }

        return newProgress;
    }

}

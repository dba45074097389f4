/*
 * Draws a small line chart of integers. setNumbers copies the list and records its minimum,
 * maximum and span, and onMeasure caches the view size. onDraw then places one dot and text label
 * per value at the centre of equal-width columns, joins neighbouring dots with line segments, and
 * draws a baseline along the bottom edge. Colours, sizes and widths come from styled attributes
 * with dp defaults and are fixed into four Paint objects in the constructor.
 */
package com.elsara.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cynemex.base.util.ScreenUtils;
import com.elsara.driver.R;

import java.util.ArrayList;
import java.util.List;

public class MyIncomeGraph extends View {
    private Paint textPaint;
    private Paint baselinePaint;
    private Paint linePaint;
    private Paint circlePaint;

    private int baselineColor;
    private int lineColor;
    private int dotColor;

    private int textSize;

    private int dotRadius;
    private int lineWidth;
    private int baselineWidth;

    private List<Integer> values = new ArrayList<Integer>();

    private int count;
    private int valueRange;
    private int maxValue;
    private int minValue;

    private int viewWidth;
    private int viewHeight;

    public MyIncomeGraph(Context context) {
        this(context, null);
    }

    public MyIncomeGraph(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyIncomeGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by index in the MyIncomeGraph styleable: 0 is dot colour, 1 dot
        // radius, 2 line colour, 3 line width, 4 baseline colour, 5 baseline width and 6 text
        // size.
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.MyIncomeGraph);
        dotColor = types.getColor(0, 0xffeebf53);
        dotRadius = (int) types.getDimension(1, ScreenUtils.dp2px(3.0f, context));

        lineColor = types.getColor(2, 0x80ffffff);
        lineWidth = (int) types.getDimension(3, ScreenUtils.dp2px(2.0f, context));

        baselineColor = types.getColor(4, 0xffffffff);
        baselineWidth = (int) types.getDimension(5, ScreenUtils.dp2px(0.5f, context));

        textSize = (int) types.getDimension(6, ScreenUtils.dp2px(11.0f, context));
        types.recycle();

        initPaints();
    }

    private void initPaints() {
        baselinePaint = new Paint();
        baselinePaint.setStyle(Paint.Style.FILL);
        baselinePaint.setColor(baselineColor);
        baselinePaint.setStrokeWidth(baselineWidth);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(dotColor);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(textSize);
    }

    public void setNumbers(List<Integer> numbers) {
        values.clear();
        values.addAll(numbers);

        // Starting from the opposite extremes lets the first element replace both bounds. With an
        // empty list count is 0, so onDraw draws nothing at all.
        minValue = Integer.MAX_VALUE;
        maxValue = Integer.MIN_VALUE;

        count = values.size();

        for (int i = 0; i < count; i++) {
            minValue = Math.min(numbers.get(i), minValue);
            maxValue = Math.max(numbers.get(i), maxValue);
        }

        valueRange = maxValue - minValue;

        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A single value gets only its dot and label at the centre, with no connecting line. With
        // two or more values, each segment runs from the previous point to the current one.
        if (count > 0) {
            if (count == 1) {
                drawLabel(canvas, viewWidth / 2, viewHeight / 2, values.get(0) + "");
            } else {
                for (int i = 0; i < count; i++) {
                    // x is the centre of column i: with a 300px width and three values, the dots
                    // land at 50, 150 and 250.
                    drawLabel(canvas, (int) (viewWidth * (i + 0.5f) / count), yForValue(values.get(i) - minValue), values.get(i) + "");
                    if (i > 0) {
                        canvas.drawLine(xForIndex(i - 1), yForValue(values.get(i - 1) - minValue), xForIndex(i), yForValue(values.get(i) - minValue), linePaint);
                    }
                }
            }

            int baseLineHeight = baselineWidth;
            // Placed at viewHeight minus the stroke width, so the whole stroke stays inside the
            // view.
            canvas.drawLine(0, viewHeight - baseLineHeight, viewWidth, viewHeight - baseLineHeight, baselinePaint);
        }
    }

    private void drawLabel(Canvas canvas, int x, int y, String text) {
        canvas.drawCircle(x, y, dotRadius, circlePaint);
        // The text is shifted left by half of an estimate of 5dp per character, and its baseline
        // sits 5dp above the dot centre.
        canvas.drawText(text, x - text.length() * ScreenUtils.dp2px(5.0f, getContext()) / 2, y - ScreenUtils.dp2px(5.0f, getContext()), textPaint);
    }

    private int xForIndex(int index) {
        return (int) (viewWidth * (index + 0.5f) / count);
    }

    private int yForValue(int value) {
        if (valueRange == 0) {
            return viewHeight / 2;
        } else {
            // Maps the offset from minValue into a band from 90% of the height (lowest value) up
            // to 30% (highest). With height 200 and span 20, offsets 0, 10 and 20 give y values
            // 180, 120 and 60. The first division is integer division.
            return (int) (viewHeight - viewHeight * value / valueRange * 0.6f - viewHeight * 0.1);
        }
    }
}

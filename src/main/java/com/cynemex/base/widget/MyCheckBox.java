/*
 * Checkbox built on an ImageView whose checked state is the view's selected flag, starting
 * checked. A click toggles it through setChecked, which notifies a single listener only on a real
 * change. With an image set, measuring and drawing fall back to ImageView so a state_selected
 * selector can supply the look; without one it measures an 18dp square and paints a box, filled
 * with a tick when checked and outlined when not.
 */
package com.cynemex.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 勾选框：点击切换，选中状态即View的selected（图片用state_selected选择器）；
 * 默认选中。未设置图片时自己画一个方框和对勾
 */
public class MyCheckBox extends ImageView {
    private static final int COLOR_CHECKED = 0xFF21B36C;
    private static final int COLOR_UNCHECKED = 0xFF999999;

    public interface OnCheckedChangedListener {
        void onCheckedChanged(boolean checked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path checkPath = new Path();
    private OnCheckedChangedListener listener;

    public MyCheckBox(Context context) {
        this(context, null);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // This is set before any listener can exist, so the initial checked state is never
        // reported.
        setSelected(true);
    }

    public boolean isChecked() {
        return isSelected();
    }

    public void setChecked(boolean checked) {
        // Returning on an unchanged state means repeated calls with the same value neither redraw
        // nor call the listener.
        if (checked == isSelected()) {
            return;
        }
        setSelected(checked);
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(checked);
        }
    }

    public void setCheckedChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick lets a click listener already read the new state.
        setChecked(!isChecked());
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The fallback size is 18dp in pixels, e.g. 36px at density 2, plus padding, then
        // reconciled with the parent's measure specs.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            super.onDraw(canvas);
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of the side and the square is inset by half a stroke on each edge
        // so the outline stays inside the view; e.g. size 36 gives stroke 3.6 and inner side 32.4.
        float stroke = size / 10;
        float l = getPaddingLeft() + (w - size) / 2 + stroke / 2;
        float t = getPaddingTop() + (h - size) / 2 + stroke / 2;
        float s = size - stroke;
        paint.setStrokeWidth(stroke);
        if (isChecked()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_CHECKED);
            canvas.drawRect(l, t, l + s, t + s, paint);
            checkPath.reset();
            // Tick points are fractions of the inner side s, so the mark scales with the box.
            checkPath.moveTo(l + s * 0.2f, t + s * 0.5f);
            checkPath.lineTo(l + s * 0.42f, t + s * 0.72f);
            checkPath.lineTo(l + s * 0.8f, t + s * 0.3f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFFFFFFF);
            canvas.drawPath(checkPath, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(COLOR_UNCHECKED);
            canvas.drawRect(l, t, l + s, t + s, paint);
        }
    }
}

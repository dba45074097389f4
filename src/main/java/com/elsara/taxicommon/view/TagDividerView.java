/*
 * Builds, all in code, a horizontal row of two equal-weight lines with a text view between them.
 * The lines stretch to fill whatever width the text leaves. The label's first text is read from
 * android:text in the layout, and setText replaces it later.
 */
package com.elsara.taxicommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsara.taxicommon.R;

/**
 * 分隔线中间的标签：——— 文字 ———，文字取自布局中的android:text
 */
public class TagDividerView extends LinearLayout {

    private TextView tagText;

    public TagDividerView(Context context) {
        this(context, null);
    }

    public TagDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int lineColor = getResources().getColor(R.color.clr_grey_aaa);
        // 0.5dp can round down to 0 on low-density screens, for example 0.5 × 1.5 = 0.75 → 0, so
        // the line height is held to at least 1 pixel.
        int lineHeight = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                getResources().getDisplayMetrics()));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());

        tagText = new TextView(context);
        tagText.setTextColor(getResources().getColor(R.color.clr_grey_888));
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tagText.setPadding(padding, 0, padding, 0);

        // Zero width with weight 1 on both sides splits the leftover width evenly between the two
        // lines.
        addView(newLine(context, lineColor), new LayoutParams(0, lineHeight, 1));
        addView(tagText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(newLine(context, lineColor), new LayoutParams(0, lineHeight, 1));

        if (attrs != null) {
            // android:text is read by hand because LinearLayout does not apply it to a child
            // TextView.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = a.getText(0);
            a.recycle();
            if (text != null) {
                tagText.setText(text);
            }
        }
    }

    private static View newLine(Context context, int color) {
        View line = new View(context);
        line.setBackgroundColor(color);
        return line;
    }

    public void setText(int textRes) {
        tagText.setText(textRes);
    }

    public void setText(CharSequence text) {
        tagText.setText(text);
    }
}

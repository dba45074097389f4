/*
 * Lays out a title that takes the remaining width and a right-aligned value that wraps its
 * content, both grey and 14sp by default. The title comes from android:text in the layout or from
 * setTitle. setTextColorAndSize and setTitleStyle restyle the value or the title through
 * applyStyle.
 */
package com.elsara.taxicommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsara.taxicommon.R;

/**
 * 一行“标题 …… 数值”，标题取自布局中的android:text
 */
public class TagValueView extends LinearLayout {

    private TextView titleText;
    private TextView valueText;

    public TagValueView(Context context) {
        this(context, null);
    }

    public TagValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        titleText = new TextView(context);
        valueText = new TextView(context);
        int grey = getResources().getColor(R.color.clr_grey_666);
        titleText.setTextColor(grey);
        valueText.setTextColor(grey);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        valueText.setGravity(Gravity.RIGHT);
        // Weight 1 with zero width lets the title absorb the spare space, which pushes the value
        // to the right edge.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            // LinearLayout ignores android:text, so it is read here and used for the title, not
            // the value.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            a.recycle();
            if (title != null) {
                titleText.setText(title);
            }
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setText(String text) {
        valueText.setText(text);
    }

    /**
     * @param text     为空时不改变数值
     * @param colorRes 颜色资源
     * @param sizeSp   字号（sp）
     */
    public void setTextColorAndSize(String text, int colorRes, int sizeSp) {
        applyStyle(valueText, text, colorRes, sizeSp);
    }

    /**
     * @param title 为空时不改变标题
     */
    public void setTitleStyle(String title, int colorRes, int sizeSp) {
        applyStyle(titleText, title, colorRes, sizeSp);
    }

    private void applyStyle(TextView view, String text, int colorRes, int sizeSp) {
        // Empty or null text keeps the current text, but the color and size are applied in every
        // case.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
        view.setTextColor(getResources().getColor(colorRes));
        // The size is set in sp, so it scales with the user's font setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }
}

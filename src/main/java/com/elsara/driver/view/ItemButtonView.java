/*
 * Square TextView: it measures as usual, then forces the height to equal the measured width.
 */
package com.elsara.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 控制长宽相等的TextView
 * 
 */
public class ItemButtonView extends TextView {

	public ItemButtonView(Context context) {
		super(context);
	}

	public ItemButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = this.getMeasuredWidth();
		// The parent's height constraint is ignored, so a view measured 120px wide also ends up
		// 120px tall.
		setMeasuredDimension(width, width);
	}
}

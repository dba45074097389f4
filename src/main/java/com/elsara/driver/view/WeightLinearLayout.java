/*
 * LinearLayout whose height is its measured width times the weight read from its own layout_weight
 * attribute, which defaults to 1.
 */
package com.elsara.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 高度按宽度乘以layout_weight设置的LinearLayout
 * 
 */
public class WeightLinearLayout extends LinearLayout {
	private static final int[] LAYOUT_WEIGHT_ATTRS = new int[] { android.R.attr.layout_weight };
	public float weight = 1;

	public WeightLinearLayout(Context context, AttributeSet set) {
		super(context, set);
		TypedArray arr = context.obtainStyledAttributes(set,
				LAYOUT_WEIGHT_ATTRS);
		weight = arr.getFloat(0, 1);
		arr.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The parent's height constraint is overridden: width 300 with weight 0.5 gives height
		// 150. Children were already measured against the original height spec.
		setMeasuredDimension(getMeasuredWidth(),
				(int) (getMeasuredWidth() * weight));
		
	}
}

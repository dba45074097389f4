/*
 * TextView whose compound drawables can be given explicit pixel sizes per side through eight
 * styled attributes. The sizes are parsed in the constructor and applied both to drawables set in
 * XML and to those passed to setDrawablesFromResources. A side keeps the drawable's own bounds
 * unless both its width and height are set.
 */
package com.elsara.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elsara.driver.R;

public class TextViewPlus extends TextView {
	/**
	 * -1 marks a size as unset. The one-argument constructor reads no attributes, so with it all
	 * eight sizes stay -1.
	 */
	private int leftHeight = -1;
	private int leftWidth = -1;
	private int rightHeight = -1;
	private int rightWidth = -1;
	private int topHeight = -1;
	private int topWidth = -1;
	private int bottomHeight = -1;
	private int bottomWidth = -1;

	public TextViewPlus(Context context) {
		super(context);
	}

	public TextViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs, 0);
	}

	public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs, defStyle);
	}

	private void applyAttributes(Context context, AttributeSet attrs,
			int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TextViewPlus, defStyle, 0);
		if (a == null) {
			return;
		}

		final int size = a.getIndexCount();
		for (int i = 0; i < size; i++) {
			int attr = a.getIndex(i);
			// Styleable indices: 0/1 are left height/width, 2/3 right, 4/5 top, 6/7 bottom. This
			// order differs from the left, top, right, bottom order used for drawables.
			switch (attr) {
			case 0:
				leftHeight = a.getDimensionPixelSize(attr, -1);
				break;
			case 1:
				leftWidth = a.getDimensionPixelSize(attr, -1);
				break;
			case 2:
				rightHeight = a.getDimensionPixelSize(attr, -1);
				break;
			case 3:
				rightWidth = a.getDimensionPixelSize(attr, -1);
				break;
			case 4:
				topHeight = a.getDimensionPixelSize(attr, -1);
				break;
			case 5:
				topWidth = a.getDimensionPixelSize(attr, -1);
				break;
			case 6:
				bottomHeight = a.getDimensionPixelSize(attr, -1);
				break;
			case 7:
				bottomWidth = a.getDimensionPixelSize(attr, -1);
				break;
			default:
				break;
			}
		}

		a.recycle();

		// Drawables from the XML drawable attributes are already in place after the super
		// constructor, so they are resized here.
		Drawable[] drawables = getCompoundDrawables();
		setDrawables(drawables);
	}

	public void setDrawablesFromResources(int leftResId, int topResId,
			int rightResId, int bottomResId) {
		// Uses the same left, top, right, bottom order as setCompoundDrawables; an id of 0 leaves
		// that side empty.
		int[] ids = new int[] { leftResId, topResId, rightResId, bottomResId };

		Drawable[] drawables = new Drawable[ids.length];
		for (int i = 0; i < ids.length; i++) {
			drawables[i] = ids[i] == 0 ? null : getContext().getResources()
					.getDrawable(ids[i]);
			if (drawables[i] != null) { // 没有设置大小时按图片原大小显示
				drawables[i].setBounds(0, 0, drawables[i].getIntrinsicWidth(), drawables[i].getIntrinsicHeight());
			}
		}

		setDrawables(drawables);
	}

	private void setDrawables(Drawable[] drawables) {
		int i = 0;
		for (Drawable d : drawables) {
			setDrawableBounds(d, i);
			i++;
		}

		// Expects exactly four entries. Sides without configured sizes keep whatever bounds the
		// drawable already had, and setCompoundDrawables relies on those bounds to draw it.
		setCompoundDrawables(drawables[0], drawables[1], drawables[2],
				drawables[3]);
	}

	// direction: 0 left, 1 top, 2 right, 3 bottom
	private void setDrawableBounds(Drawable drawable, int direction) {
		if (drawable == null) {
			return;
		}

		int height = -1;
		int width = -1;

		switch (direction) {
		case 0:
			height = leftHeight;
			width = leftWidth;
			break;

		case 1:
			height = topHeight;
			width = topWidth;
			break;

		case 2:
			height = rightHeight;
			width = rightWidth;
			break;

		case 3:
			height = bottomHeight;
			width = bottomWidth;
			break;

		default:
			break;
		}
		// Example: a 24px left width with no left height leaves the left drawable's bounds
		// unchanged.
		if (width == -1 || height == -1) {
			return;
		}

		drawable.setBounds(0, 0, width, height);
	}
}

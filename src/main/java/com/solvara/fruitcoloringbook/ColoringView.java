package com.solvara.fruitcoloringbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The coloring page's frame, holding the canvas and the tool buttons.
 */
public class ColoringView extends RelativeLayout {

	public ColoringView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Enables or disables every view inside this one, the canvas included.
	 */
	public void setEnableAllView(boolean enable) {
		setEnableAll(this, enable);
	}

	private void setEnableAll(ViewGroup group, boolean enable) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			child.setEnabled(enable);
			if (child instanceof ViewGroup)
				setEnableAll((ViewGroup) child, enable);
		}
	}
}

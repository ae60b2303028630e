package com.solvara.fruitcoloringbook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The workbook's cover flow: a Gallery of the saved pages.
 */
public class FancyCoverFlow extends Gallery {

	public FancyCoverFlow(Context context) {
		super(context);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

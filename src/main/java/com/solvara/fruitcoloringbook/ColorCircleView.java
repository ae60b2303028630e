/*
 * Shows a color swatch as a filled, anti-aliased circle drawn into a square bitmap set as this
 * ImageView's image. init stores the diameter and color, draws the circle and sets LinearLayout
 * params with a top margin. setColor redraws at the stored diameter, so init must come first, or
 * createBitmap gets a width of 0.
 */
package com.solvara.fruitcoloringbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvara.fruitcoloringbook.util.ColoringConfig;

public class ColorCircleView extends ImageView {


	private int mColor; 
	private int mWidth;
	
	public ColorCircleView(Context context) {
		super(context);
	}

	public void setColor (int color)
	{
		mColor = color;
		Bitmap bmp = Bitmap.createBitmap(mWidth,mWidth,ColoringConfig.BITMAP_TYPE);
		Canvas c = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Centre and radius use integer halves: a width of 40 gives centre (20,20) and radius 20,
		// so the circle touches all four edges.
		c.drawCircle(mWidth/2, mWidth/2, mWidth/2, paint);			
		this.setImageBitmap(bmp);
		
	}
	
	public void init(int width, int color) {
		init(width, color, false);
	}
	public void init(int width, int color, boolean first) {
		mWidth = width;
		mColor = color;
		Bitmap bmp = Bitmap.createBitmap(width,width,ColoringConfig.BITMAP_TYPE);
		Canvas c = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		c.drawCircle(width/2, width/2, width/2, paint);		
		
		this.setImageBitmap(bmp);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if(first){
			// The first swatch gets three times the usual top margin, which sets the column apart
			// from what sits above it.
			lp.setMargins(0, (int)getResources().getDimension(R.dimen.color_circle_margin) * 3, 0, 0);
		}else{
			lp.setMargins(0, (int)getResources().getDimension(R.dimen.color_circle_margin), 0, 0);	
		}
		this.setLayoutParams(lp);
	}

	public int getColor() {
		return mColor;

	}


}

package com.solvara.fruitcoloringbook;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Construct a button class for app use only.
 * To construct the button with icon at left and text at right.
 */
public class IconButton extends LinearLayout {

	// Use attributes array for customs all attributes parameters of the button.
	private static final int[] ATTRS_ARRAY = { android.R.attr.background, android.R.attr.text };
	// Initialize a button and a text view for button.
	private Button mBtnImage;
	private TextView mBtnText;

	/**
	 * Constructor for initialize a customer button class.
	 * 
	 * @param context
	 *            Link to parents
	 * @param attrs
	 *            Define parameters of the button.
	 */
	public IconButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set the layout and center parameters.
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		// Set the layout parameters.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mBtnImage = new Button(context);
		mBtnText = new TextView(context);
		
		// Get the attributes from the attributes array.
		TypedArray attr = context.obtainStyledAttributes(attrs, ATTRS_ARRAY);
		Drawable background = attr.getDrawable(0);
		
		// Set the parameters to button if the background is acceptable.
		if (background != null) {
			setBackground(null);
			mBtnImage.setLayoutParams(params);
			mBtnImage.setBackground(background);
			mBtnImage.setGravity(Gravity.CENTER_VERTICAL);
			// Add the touch listener to the button, on touch the call the super function.
			mBtnImage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					IconButton.this.onTouchEvent(arg1);
					return false;
				}
			});
		}
		
		CharSequence text = attr.getText(1);
		// Set the parameters to the text view if the text is not empty.
		if (text != null) {
			mBtnText.setLayoutParams(params);
			mBtnText.setText(text);
			mBtnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.text_size));
			mBtnText.setTypeface(mBtnText.getTypeface(), android.graphics.Typeface.BOLD);
			mBtnText.setGravity(Gravity.CENTER_VERTICAL);
			mBtnText.setTextColor(Color.WHITE);
		}
		// Add the button and text view to the linear layout.
		addView(mBtnImage);
		addView(mBtnText);
		
		attr.recycle();
	}
	
	public void setIconBackGround(int resID)
	{
		if(mBtnImage != null)
			mBtnImage.setBackgroundResource(resID);
	}
	
	/**
	 * Set the button text to view.
	 * @param id string resource id
	 */
	public void setButtonText(int id)
	{
		String title = getResources().getString(id);
		if(mBtnText != null)
			mBtnText.setText(title);
	}
	
	/**
	 * Set the button to defined style.
	 */
	public void setButtonStyle()
	{
		setGravity(Gravity.CENTER);
		mBtnText.setTypeface(mBtnText.getTypeface(), android.graphics.Typeface.BOLD);
		mBtnText.setGravity(Gravity.CENTER_VERTICAL);
		mBtnText.setTextColor(Color.WHITE);
	}
}
